/*
 * Routes security-provider requests to a provider picked by the runtime class of the
 * `SecurityProviderKey`. Bound providers are fetched with `get()` on each request. A missing
 * binding is handled in two ways: the flow path emits a single failure result, while the suspend
 * path throws.
 */
package de.rendavia.mticket.ticket

import haf.Barcode
import haf.DataResult
import haf.EntitlementSecurityProvider
import haf.GetSecuredEntitlementDataUseCase
import haf.GetTicketSecurityProviderUseCase
import haf.SecurityProviderKey
import dagger.internal.Provider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class MultiplexGetTicketSecurityProviderUseCase(
    private val useCases: Map<Class<*>, @JvmSuppressWildcards Provider<GetTicketSecurityProviderUseCase>>,
) : GetTicketSecurityProviderUseCase, GetSecuredEntitlementDataUseCase {

    override fun getSecuredEntitlementData(
        key: SecurityProviderKey,
        aztecCode: Barcode.Aztec,
    ): Flow<DataResult<ByteArray>> = flow {
        // The lookup matches the key's exact class, so a subclass key does not find a binding made
        // for its superclass.
        val found = useCases[key::class.java]?.get()

        if (found == null) {
            val found = DataResult.failure(
                null,
                IllegalArgumentException("Security provider $key not found"),
            )

            // The failure is delivered as a value with null data: the collector gets one element
            // and normal completion, not an exception.
            emit(found)
        } else {
            val secureEntitlementData = found
                .getTicketSecurityProvider(key)
                .getSecuredEntitlementData(key, aztecCode)

            emitAll(secureEntitlementData)
        }
    }

    /**
     * A missing binding makes `requireNotNull` throw `IllegalArgumentException` with this message.
     */
    override suspend fun getTicketSecurityProvider(key: SecurityProviderKey): EntitlementSecurityProvider =
        requireNotNull(useCases[key::class.java]) {
            "No provider bound for $key"
        }.get().getTicketSecurityProvider(key)
}
