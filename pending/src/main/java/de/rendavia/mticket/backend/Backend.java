/*
 * Holds the settings for one server backend and builds the strings and URLs used to reach it.
 * Subclasses supply host, locale, client credentials, brand and app id. The base class fixes the
 * protocol and resource paths, and defaults every feature flag to off except logging. From these
 * values it builds the User-Agent header, service URLs under the fixed mobileService route, and
 * signatures over the brand.
 */
package de.rendavia.mticket.backend;

import android.os.Build;

import app.shop.core.common.Signature;

import java.net.MalformedURLException;
import java.net.URL;

public abstract class Backend {

    /** name of layout block "default"*/
    public String layoutBlockDefault       = "tickeos_layoutblock_default";
    /** name of layout block "default no background"*/
    public String layoutBlockDefaultNoBg   = "tickeos_layoutblock_default_no_bg";

    public int mode          = 0;
    public String protocol   = "https";
    public String manifestPath   = "manifest";
    public String productPath    = "product";
    public String messagesPath   = "messages";

    public abstract String getHost();
    public abstract String getLocale();
    public abstract void setLocale(String locale);
    public abstract String getClientId();
    public abstract String getApiKey();
    public abstract String getBrand();
    public abstract String getAppId();
    public abstract void setAccessToken(String token);
    /**
     * Defaults below may be overridden per backend; only logging is on by default.
     */
    public boolean isCacheEnabled() {
        return false;
    }
    public boolean isLoggingEnabled() { return true; }
    public boolean requiresLogin(){
        return false;
    }
    public boolean supportsOffline() { return false; }
    public boolean isDebug() { return false; }
    public boolean isTestMode() { return false; }




    /**
     * Joins manufacturer, device and model, e.g. "Maker dev - 'Model'".
     */
    public static String describeDevice() {
        return Build.MANUFACTURER +" "+Build.DEVICE+" - '"+Build.MODEL+"'";
    }

    public static String describeOsVersion() {
        return Build.VERSION.RELEASE+", SDK: "+ Build.VERSION.SDK_INT;
    }

    /**
     * Result has the form brand/1.0/2018.03/appId (device; Android; release, SDK: n). For example,
     * brand "B" and app id "A" give "B/1.0/2018.03/A (...)".
     */
    public final String userAgent() {
        String app_version = "1.0";
        return this.getBrand()+"/"+app_version+"/2018.03/" + this.getAppId() + " ("+Backend.describeDevice()+"; Android; "+Backend.describeOsVersion()+")";
    }

    /**
     * Returns null when the URL cannot be built, so callers must check the result.
     */
    public final URL getUrl2(String path) {
        URL url_path = null;
        try {
            url_path = new URL(protocol, this.getHost(), "/index.php/mobileService/"+path);
        }
        catch (MalformedURLException e) {
            new StringBuilder("getUrl() failed for path \"").append(path).append("\": ").append(e.getMessage());
        }
        return url_path;
    }

    /**
     * creates a signature over brand, API version and the given id
     *
     * @param localAuthId id included in the signature
     * @return digital signature
     */
    public final String sign(String localAuthId) {
        // Brand "B" and id "42" give the input "B|2018.03|42", which is passed to
        // Signature.create.
        String sign_String = this.getBrand() + "|2018.03|"
                + localAuthId;
        return Signature.create(sign_String);
    }

}
