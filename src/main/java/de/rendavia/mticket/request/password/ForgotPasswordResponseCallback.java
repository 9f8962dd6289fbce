package de.rendavia.mticket.request.password;

import haf.ApiResult;
import haf.ForgotPasswordResponse;

/**
 * Receives the answer to a forgot-password request with its status code, whatever the status.
 */
public interface ForgotPasswordResponseCallback {
    void onForgotPasswordResponse(ApiResult.Response<ForgotPasswordResponse> response);
}
