/*
 * Carries a single access token string, exposed by getAccessToken and printed in full by toString.
 */
package de.rendavia.mticket.model.tconnect;

public class TClientAuthResponse {

    private String access_token;

    @Override
    public String toString() {
        return "TClientAuthResponse{" +
                "access_token='" + access_token + '\'' +
                '}';
    }

    public String getAccessToken() {
        return access_token;
    }
}
