package talnolor

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The push user as last registered: its id and the language its messages come in. */
@Serializable
data class PushAccount(val userId: String, val language: String?)

/** The registered push users, by id. */
object PushAccounts {
    private val store get() = PreferenceFactory.getStore("PushAccounts")

    fun getAccount(userId: String?): PushAccount? =
        userId?.let { store[it] }?.let { Json.decodeFromString(PushAccount.serializer(), it) }

    fun saveAccount(account: PushAccount) = store.put(account.userId, Json.encodeToString(PushAccount.serializer(), account))
}
