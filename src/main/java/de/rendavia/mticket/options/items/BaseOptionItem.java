/*
 * Abstract base for every entry in an options group, holding the shared display fields and the
 * runtime links to a context and the owning fragment. Subclasses decide availability per backend
 * through isRequiredLicenceActive and their behaviour through onAction. They may also override
 * isVisible and getCheckboxState. Text and info are shown in resolved form once resolveTextAndInfo
 * has run, and raw before that.
 */
package de.rendavia.mticket.options.items;

import android.content.Context;
import android.content.res.Resources;

import de.rendavia.mticket.backend.structure.Backend;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.options.InfoOptionFragment;
import de.rendavia.mticket.session.MobileShopAuthType;

import java.util.Objects;

public abstract class BaseOptionItem {

    protected String type;

    protected String text;

    protected String info;

    /**
     * Unless set otherwise, the icon is empty rather than null and tinting is on.
     */
    protected String icon = "";

    protected boolean iconTint = true;

    /**
     * Transient, so Gson neither reads nor writes these runtime values; the same holds for the
     * fragment and context fields.
     */
    private transient CharSequence mResolvedText;

    private transient CharSequence mResolvedInfo;

    protected String requiredBackend;

    private transient InfoOptionFragment mFragment;

    private transient Context mContext;

    public boolean getCheckboxState() {
        return false;
    }

    public String getType() {
        return type;
    }

    //initialized in runtime
    public void setContext(Context context) {
        // Must be set before using subclasses that read getContext for permission, session or
        // preference checks.
        mContext = context;
    }

    public void setOptionFragment(InfoOptionFragment fragment) {
        mFragment = fragment;
    }

    public InfoOptionFragment getOptionFragment() {
        return mFragment;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Prefers the resolved value and falls back to the raw string; getInfo works the same way for
     * info.
     */
    public CharSequence getText() {
        return mResolvedText != null ? mResolvedText : text;
    }

    public CharSequence getInfo() {
        return mResolvedInfo != null ? mResolvedInfo : info;
    }

    public String getRequiredBackend()
    {
        return requiredBackend;
    }

    public String getIcon() {
        return icon;
    }

    public boolean hasIconTint() {
        return iconTint;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setRequiredBackend(String requiredBackendTmp)
    {
        this.requiredBackend = requiredBackendTmp;
    }

    /*
        It is necessary to check if a option is visible for the given Authorization-Type
     */
    public boolean isVisible(MobileShopAuthType authType)
    {
        return true;
    }


    /*
        It is necessary to check a option is available for the current Backend
     */
    public abstract boolean isRequiredLicenceActive(Backend backendTmp);

    /*
        It is necessary that a option has an action.
     */
    public abstract void onAction(InfoOptionFragment fragment);

    @Override
    public int hashCode() {
        // Leaves out iconTint, which equals does compare. Objects that are equal still share a
        // hash, because the hashed fields are a subset of the compared ones.
        return Objects.hash(type, text, info, icon, requiredBackend);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }

        // Compares exact classes, so two different subclasses never match, even with identical
        // fields.
        if (obj == null || getClass() != obj.getClass())
        {
            return false;
        }

        BaseOptionItem other = (BaseOptionItem) obj;

        return !(!Objects.equals(type, other.type) ||
                !Objects.equals(text, other.text) ||
                !Objects.equals(info, other.info) ||
                !Objects.equals(icon, other.icon) ||
                !Objects.equals(iconTint, other.iconTint) ||
                !Objects.equals(requiredBackend, other.requiredBackend));
    }

    /**
     * Call once resources are available; until then getText and getInfo return the raw strings.
     */
    public void resolveTextAndInfo(Resources resources) {
        mResolvedText = ResourceUtils.resolveStringOrCopy(resources, text);
        mResolvedInfo = ResourceUtils.resolveStringOrCopy(resources, info);
    }

    @Override
    public String toString()
    {
        return "BaseOptionItem{" +
                ", text=" + text +
                ", info=" + info +
                ", icon='" + icon + '\'' +
                '}';
    }
}
