package haf

import android.content.Context
import dagger.internal.Factory
import de.cydenor.etmo.api.MoticsEnvironment
import de.cydenor.etmo.api.MoticsFactory
import de.cydenor.etmo.api.error.MoticsError
import de.cydenor.etmo.api.listener.RegisterListener
import java.nio.ByteBuffer
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine

/** What a ticket's barcode is secured with; its class picks the security provider. */
interface SecurityProviderKey

/** The kinds of ticket security a ticket's barcode can ask for. */
sealed interface TicketSecurityType : SecurityProviderKey {
    /** Signed with the device key registered at the motics organisation [moticsId]. */
    data class MobilePlus(val moticsId: Int) : TicketSecurityType

    /** Shown as it is. */
    data object Nop : TicketSecurityType
}

/** A ticket's barcode content. */
sealed class Barcode {
    class Aztec(val data: ByteArray) : Barcode()
}

/** A loaded value, or the error that kept it from loading (with what could be had). */
sealed class DataResult<out T> {
    data class Success<out T>(val data: T) : DataResult<T>()
    data class Failure<out T>(val data: T?, val error: Throwable) : DataResult<T>()

    companion object {
        fun <T> success(data: T): DataResult<T> = Success(data)
        fun <T> failure(data: T?, error: Throwable): DataResult<T> = Failure(data, error)
    }
}

/** Secures a barcode's content for showing. */
interface EntitlementSecurityProvider {
    fun getSecuredEntitlementData(key: SecurityProviderKey, aztecCode: Barcode.Aztec): Flow<DataResult<ByteArray>>
}

fun interface GetSecuredEntitlementDataUseCase {
    fun getSecuredEntitlementData(key: SecurityProviderKey, aztecCode: Barcode.Aztec): Flow<DataResult<ByteArray>>
}

fun interface GetTicketSecurityProviderUseCase {
    suspend fun getTicketSecurityProvider(key: SecurityProviderKey): EntitlementSecurityProvider
}

/** No security: the barcode shows its content as it is. */
class NopTicketSecurityProvider : GetTicketSecurityProviderUseCase, EntitlementSecurityProvider {
    override suspend fun getTicketSecurityProvider(key: SecurityProviderKey): EntitlementSecurityProvider = this

    override fun getSecuredEntitlementData(key: SecurityProviderKey, aztecCode: Barcode.Aztec): Flow<DataResult<ByteArray>> =
        flow { emit(DataResult.success(aztecCode.data)) }
}

class NopTicketSecurityProviderFactory : Factory<NopTicketSecurityProvider> {
    override fun get() = NopTicketSecurityProvider()

    object InstanceHolder {
        @JvmField
        val INSTANCE = NopTicketSecurityProviderFactory()
    }
}

enum class SecurityEnvironment { PRODUCTION, TESTING }

/**
 * Mobile+ security: the barcode's content with the current time (seconds), signed with the device
 * key of the key's motics organisation; the device registers first where it hasn't yet.
 */
class MobilePlusGetTicketSecurityProviderUseCase(
    scope: CoroutineScope,
    private val context: Context,
    private val timeProvider: TimeProvider,
    private val environment: SecurityEnvironment,
) : GetTicketSecurityProviderUseCase, EntitlementSecurityProvider {

    override suspend fun getTicketSecurityProvider(key: SecurityProviderKey): EntitlementSecurityProvider = this

    override fun getSecuredEntitlementData(key: SecurityProviderKey, aztecCode: Barcode.Aztec): Flow<DataResult<ByteArray>> = flow {
        val moticsId = (key as TicketSecurityType.MobilePlus).moticsId
        val result = runCatching {
            val motics = MoticsFactory.getMotics(moticsId, context,
                if (environment == SecurityEnvironment.PRODUCTION) MoticsEnvironment.PROD else MoticsEnvironment.TEST)
            if (!motics.isRegistered()) {
                suspendCancellableCoroutine { continuation ->
                    motics.register(context, object : RegisterListener {
                        override fun onRegistered() = continuation.resume(Unit)
                        override fun onError(error: MoticsError) = continuation.resume(Unit)
                    })
                }
            }
            val data = ByteBuffer.allocate(aztecCode.data.size + 8).put(aztecCode.data)
                .putLong(timeProvider.now().epochSecond).array()
            val signed = motics.signData(data)
            signed.data + signed.signature
        }
        emit(result.fold({ DataResult.success(it) }, { DataResult.failure(null, it) }))
    }
}
