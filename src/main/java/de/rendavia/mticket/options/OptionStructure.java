/*
 * Top-level result of parsing an options file: three descriptive strings and the ordered list of
 * option groups, mapped by Gson from the vu, instance, language and groups keys.
 */
package de.rendavia.mticket.options;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OptionStructure {

    @SerializedName("vu")
    private String vu;

    @SerializedName("instance")
    private String instance;

    @SerializedName("language")
    private String language;

    /**
     * Starts empty, so adding groups works on a new instance, and JSON without a groups key still
     * yields a list.
     */
    @SerializedName("groups")
    private List<OptionGroup> groups = new ArrayList<>();


    public String getVU()
    {
        return vu;
    }

    public void setVU(String vu)
    {
        this.vu = vu;
    }

    public String getInstance()
    {
        return instance;
    }

    public void setInstance(String instance)
    {
        this.instance = instance;
    }

    public String getLanguage()
    {
        return language;
    }

    public void setLanguage(String language)
    {
        this.language = language;
    }

    /**
     * Returns the live list, so changes made by callers alter this structure.
     */
    public List<OptionGroup> getOptionGroups() {
        return groups;
    }

    public void addOptionGroup(OptionGroup group){
        groups.add(group);
    }

    public void addAllOptionGroups(Collection<OptionGroup> groups){
        this.groups.addAll(groups);
    }

    /**
     * Swaps in the given list by reference; later add calls modify that same list.
     */
    public void replaceOptionGroups(List<OptionGroup> newGroups){
        groups = newGroups;
    }

    @Override
    public String toString() {
        return "OptionStructure{" +
                "vu='" + vu + '\'' +
                ", instance='" + instance + '\'' +
                ", language='" + language + '\'' +
                ", groups=" + groups +
                '}';
    }
}
