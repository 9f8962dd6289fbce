package de.cydenor.etmo.network;

import de.cydenor.etmo.network.request.SceRequestBody;
import de.cydenor.etmo.network.response.GetChallengeResponse;
import de.cydenor.etmo.network.response.PerformAttestationResponse;
import de.cydenor.etmo.network.response.RequestCertificateResponse;

import kotlin.coroutines.Continuation;

import unnamed.Endpoint;
import unnamed.ChallengeRequestBody;
import unnamed.Body;
import unnamed.RevokeResponse;
import unnamed.Headers;

/**
 * Each call's response type is set by its continuation parameter, not by the Object return type.
 */
public interface RequestService {

    /**
     * Only this call omits the JSON Accept header and takes a ChallengeRequestBody; the other
     * three share SceRequestBody.
     */
    @Endpoint("generateChallenge")
    Object generateChallenge(@Body ChallengeRequestBody requestBody, Continuation<? super GetChallengeResponse> continuation);

    @Headers("Accept: application/json")
    @Endpoint("deviceAttestationAndroid")
    Object postAndroidKeyAttestation(@Body SceRequestBody postAndroidAttestationRequest, Continuation<? super PerformAttestationResponse> continuation);

    @Headers("Accept: application/json")
    @Endpoint("requestCertificate")
    Object requestCertificate(@Body SceRequestBody requestBody, Continuation<? super RequestCertificateResponse> continuation);

    @Headers("Accept: application/json")
    @Endpoint("revoke")
    Object revoke(@Body SceRequestBody requestBody, Continuation<? super RevokeResponse> continuation);
}
