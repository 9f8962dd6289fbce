/*
 * Forwards each call to RetrofitClient.a. The context must be a TreeAdapter.ContextImpl, otherwise
 * the cast throws.
 */
package talnolor;

import com.siemens.sdk.flow.repository.service.RetrofitClient;

import java.lang.reflect.Type;

public final class RetrofitDeserializer implements JsonValueDeserializer {
    @Override
    public final Object deserialize(JsonNode json, Type type, DeserializeContext context) {
        return RetrofitClient.a(json, type, (TreeAdapter.ContextImpl) context);
    }
}
