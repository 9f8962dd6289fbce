/*
 * Declares the Retrofit endpoints for a challenge, Android key attestation, certificate request
 * and revocation, each sent as an HTTP POST to a path resolved against the service's base URL.
 * Every method has the shape of a Kotlin suspend function: the Continuation receives the parsed
 * response, and the Object return carries either the result or the coroutine suspension marker.
 */
package de.cydenor.etmo.network;

import de.cydenor.etmo.network.request.SceRequestBody;
import de.cydenor.etmo.network.response.GetChallengeResponse;
import de.cydenor.etmo.network.response.PerformAttestationResponse;
import de.cydenor.etmo.network.response.RequestCertificateResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.POST;
import com.google.gson.JsonObject;
import retrofit2.http.Body;
import unnamed.RevokeResponse;
import retrofit2.http.Headers;

public interface RequestService {

    /**
     * Only this call omits the JSON Accept header and takes a JSON object; the other
     * three share SceRequestBody.
     */
    @POST("generateChallenge")
    Object generateChallenge(@Body JsonObject requestBody, Continuation<? super GetChallengeResponse> continuation);

    /**
     * The Headers annotation applies only to the method it sits on, so it is repeated on each
     * endpoint that should send Accept: application/json.
     */
    @Headers("Accept: application/json")
    @POST("deviceAttestationAndroid")
    Object postAndroidKeyAttestation(@Body SceRequestBody postAndroidAttestationRequest, Continuation<? super PerformAttestationResponse> continuation);

    @Headers("Accept: application/json")
    @POST("requestCertificate")
    Object requestCertificate(@Body SceRequestBody requestBody, Continuation<? super RequestCertificateResponse> continuation);

    @Headers("Accept: application/json")
    @POST("revoke")
    Object revoke(@Body SceRequestBody requestBody, Continuation<? super RevokeResponse> continuation);
}
