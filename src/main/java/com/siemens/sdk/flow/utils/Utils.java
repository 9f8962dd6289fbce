package com.siemens.sdk.flow.utils;

import android.util.Log;

import com.google.gson.Gson;
import com.siemens.sdk.flow.loyalty.data.LoyaltyCampaignInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's shared state and helpers: the JSON codec, the campaign the user opened, named values
 * handed between screens, and the campaigns the user subscribed to.
 */
public class Utils {
    private static Utils instance;

    /** The campaigns whose row has played its entry animation. */
    public final List<Integer> alreadyAnimatedCon = new ArrayList<>();

    private final Gson gson = new Gson();
    private final Map<String, String> tempNvp = new HashMap<>();
    private final Set<Integer> subscribedCampaigns = new HashSet<>();
    private LoyaltyCampaignInfo loyalty;

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }

    public void setLoyalty(LoyaltyCampaignInfo loyalty) {
        this.loyalty = loyalty;
    }

    public void setTempNvp(String name, String value) {
        tempNvp.put(name, value);
    }

    /** A label as shown: the text itself, or empty for none. */
    public String getLabel(String label) {
        return label != null ? label : "";
    }

    /** Subscribes the user to the campaign. */
    public void subscribeToLoyalty(int campaignId) {
        subscribedCampaigns.add(campaignId);
        Log.i("Utils", "subscribed to loyalty campaign " + campaignId);
    }
}
