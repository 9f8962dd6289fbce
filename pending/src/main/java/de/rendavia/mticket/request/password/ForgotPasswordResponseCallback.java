package de.rendavia.mticket.request.password;

import haf.ApiResult;
import haf.ForgotPasswordResponse;

/**
 * Only successful results reach this callback, because its parameter type is ApiResult.Success.
 */
public interface ForgotPasswordResponseCallback {
    void onForgotPasswordResponse(ApiResult.Success<ForgotPasswordResponse> response);
}
