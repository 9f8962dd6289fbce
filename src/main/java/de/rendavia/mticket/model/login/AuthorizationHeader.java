package de.rendavia.mticket.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * The HTTP header of an authorization; type and value describe the token it carries (a JWT for
 * the type "TICKeos").
 */
public class AuthorizationHeader {

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private String value;

    @SerializedName("http_header_name")
    private String httpHeaderName;

    @SerializedName("http_header_value")
    private String httpHeaderValue;

    public AuthorizationHeader() {
    }

    public AuthorizationHeader(String type, String value, String httpHeaderName, String httpHeaderValue) {
        this.type = type;
        this.value = value;
        this.httpHeaderName = httpHeaderName;
        this.httpHeaderValue = httpHeaderValue;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getHttpHeaderName() {
        return httpHeaderName;
    }

    public String getHttpHeaderValue() {
        return httpHeaderValue;
    }
}
