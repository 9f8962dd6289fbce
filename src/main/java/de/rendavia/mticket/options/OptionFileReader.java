/*
 * Loads the options screen layout from a raw JSON resource and turns it into an OptionStructure.
 * getOptionStructure picks the resource id (the primary name first, then the fallback) and reads
 * its text. It parses that text with Gson, using a BaseOptionItemDeserializer built from the
 * stored context and fragment for each BaseOptionItem. It then resolves every group name against
 * the app resources. A parse failure, a missing resource or an empty read all end in an empty
 * OptionStructure rather than null.
 */
package de.rendavia.mticket.options;

import android.content.Context;
import android.content.res.Resources;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.helper.ResourceUtils;
import de.rendavia.mticket.options.items.BaseOptionItem;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class OptionFileReader {

    private static final String TAG = "OptionFileReader";

    private String mFilename;
    private String mFallbackFilename;
    private Context mContext;
    private InfoOptionFragment mFragment;
    private static final String ENCODING = "UTF-8";

    public OptionFileReader(Context context, String filename, String fallbackFilename, InfoOptionFragment fragment) {
        mContext = context;
        mFilename = filename;
        mFallbackFilename = fallbackFilename;
        mFragment = fragment;
    }

    /**
     * Looks the name up among raw resources, where 0 means not found. For example, if the primary
     * name is absent but the fallback exists, the fallback's id is returned; if both are absent,
     * the result is 0.
     */
    private int getResourceId() {
        Resources resources = mContext.getResources();
        int resId = ResourceUtils.getIdentifier(resources, mFilename, "raw");

        if (resId == 0)
        {
            LogCat.e(TAG, "resource file " + mFilename + " not found");
            resId = ResourceUtils.getIdentifier(resources, mFallbackFilename, "raw");

            if (resId == 0)
                LogCat.e(TAG, "fallback resource file " + mFallbackFilename + " not found");
            else
                LogCat.e(TAG, "using fallback resource file " + mFallbackFilename);
        }

        return resId;
    }

    /**
     * Used only for the log line. When no entry matches, the placeholder ResourceNotFound is
     * returned instead of throwing.
     */
    private String getResourceName(int resid) {
        String resourceName = "";
        Resources resources = mContext.getResources();
        try {
            resourceName = resources.getResourceEntryName(resid);
        } catch (Resources.NotFoundException e) {
            LogCat.e(TAG, "No Resource found machting the resid " + resid + ": " + e.getMessage());
            resourceName = "ResourceNotFound";
        }
        return resourceName;
    }

    /**
     * Reads the resource as UTF-8 line by line and joins the lines with no separator, which JSON
     * tolerates between tokens. On an I/O error, whatever text was read so far, possibly an empty
     * string, is returned.
     */
    private String readFile(int resid) {
        String resultString = "";
        try {
            Resources resources = mContext.getResources();

            InputStream inputStream = resources.openRawResource(resid);
            InputStreamReader  reader = new InputStreamReader(inputStream, ENCODING);
            BufferedReader bufferedReader = new BufferedReader(reader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                resultString += line;
            }
            bufferedReader.close();
            reader.close();
            inputStream.close();
        } catch (FileNotFoundException e) {
            LogCat.e(TAG, "ResourceId " + resid + " not found: "+ e.getMessage());
        } catch (IOException e) {
            LogCat.e(TAG, "IOException: " + e.getMessage());
        }
        return resultString;
    }

    public OptionStructure getOptionStructure() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseOptionItem.class, new BaseOptionItemDeserializer(mContext, mFragment));
        Gson gson = gsonBuilder.create();
        try {
            int resid = getResourceId();
            // A missing resource is parsed as an empty object, which gives a structure with null
            // vu, instance and language and an empty group list.
            String json = resid != 0 ? readFile(resid) : "{}";
            OptionStructure optionStructure = gson.fromJson(json, OptionStructure.class);
            // fromJson yields null for empty input, for example when readFile failed and returned
            // an empty string.
            if (optionStructure != null) {
                LogCat.d(TAG, "Read option structure from \"" + getResourceName(resid) + "\" " +
                        "VU: " + optionStructure.getVU() +
                        " INSTANCE: " + optionStructure.getInstance() +
                        " LANG: " + optionStructure.getLanguage() + " finished");
                for(OptionGroup optionGroup: optionStructure.getOptionGroups() ) {
                    if (optionGroup != null) {
                        // resolveName stores the resolved form, which getName later prefers over
                        // the raw name.
                        optionGroup.resolveName(mContext.getResources());
                    }
                }
                return optionStructure;
            }
            else {
                return new OptionStructure();
            }
        } catch (JsonParseException jsonParserException) {
            LogCat.e(TAG, "JsonSyntaxException while reading file " + mFilename + ": " + jsonParserException.getMessage());
        }
        return new OptionStructure();
    }
}
