/*
 * Hands out Motics instances, reusing a cached one when its org ID and environment both match.
 * Otherwise it builds a storage handler. If the handler is not yet initialized, it binds the
 * preferences, migrates keys, and repairs stored values whose JSON lacks a byte array field. It
 * then compares the stored environment with the requested one; on a change it wipes all
 * preferences and empties the cache. Last, it creates a new MoticsImpl on a main-dispatcher
 * coroutine scope and caches it in moticsList, the state shared across calls.
 */
package de.cydenor.etmo.api

import android.content.Context
import android.util.Base64

import de.cydenor.etmo.api.error.AndroidKeyStoreException
import de.cydenor.etmo.api.error.MigrationException

import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import unnamed.JsonHelper
import unnamed.MoticsImpl
import unnamed.StorageHandler

/**
 * This factory is used to obtain an instance of a Motics implementation.
 */
object MoticsFactory {
    private val TAG = "MoticsF"
    private fun debug(message: String) {
        // Debug logging is disabled
    }

    /**
     * Pairs each created instance with its environment; getMotics empties it when the environment
     * changes.
     */
    internal val moticsList = ArrayList<Pair<Motics, MoticsEnvironment>>()

    /**
     * Return the library version of the instance.
     */
    val libraryVersion: String get() = "1.5.0.137294"

    val runtimeInformation: String get() {
        val runtimeInformation = RuntimeInformation().let {
            "Device: ${it.deviceModel}, AndroidVersion: ${it.androidVersionRelease}, Build: ${it.buildDisplay}"
        }
        return runtimeInformation
    }

    /**
     * Get an instance of [Motics] interface.
     *
     * An instance created before for the same org ID and environment is returned again.
     */
    fun getMotics(orgId: Int, context: Context, environment: MoticsEnvironment = MoticsEnvironment.PROD): Motics {
        debug("Get Motics for Org ID($orgId)")

        // Linear scan that returns the first entry whose org ID and environment both match.
        for (lv in moticsList) {
            val mTics = lv.first
            if (mTics.getOrgId() == orgId && lv.second == environment) {
                debug("Get Motics for Org ID($orgId, $environment) return existing instance.")
                return mTics
            }
        }

        val storageHandler = StorageHandler()
        val keyHandler = storageHandler.keyHandler

        StorageHandler.log("Init storage handler ($context)")
        var clearStatus = false
        if (!storageHandler.initialized) {
            storageHandler.sharedPreferences = context.getSharedPreferences("etmo_storage", Context.MODE_PRIVATE)
            // Key migration runs before any stored value is decrypted. On failure this org's data
            // is cleared and the error is rethrown as AndroidKeyStoreException with its message.
            try {
                keyHandler.migrate()
            } catch (e: Exception) {
                // Drop the stored data of this org before failing
                storageHandler.clearOrg(orgId)
                throw AndroidKeyStoreException(e.message)
            }

            // Shared Preferences migration: repair stored values whose JSON lacks the byte array fields
            val array = listOf("last_used_env", "${orgId}_id", "${orgId}_certificate", "${orgId}_certificate_expiration", "${orgId}_last_attestation_rejected")
            StorageHandler.log("Shared Preferences Migration: Run Migration for orgId: $orgId")
            array.forEach { key ->
                // Value presence check
                val value = storageHandler.sharedPreferences.getString(key, null) ?: return@forEach
                val json = JsonHelper()
                val raw = String(Base64.decode(value.toByteArray(Charsets.UTF_8), Base64.DEFAULT), Charsets.UTF_8)
                val data = json.fromJson(raw)
                val valueFine = data.ivBytes != null && data.encryptedBytes != null

                if (valueFine) {
                    return@forEach
                }

                StorageHandler.log("Shared Preferences Migration: Value for key $key needs to be fixed")
                // Take the first JSON array as IV and the last one as encrypted bytes
                val ivBytes = "[${raw.substringBefore("],").substringAfter("[")}]"
                val encryptedBytes = "[${raw.substringAfterLast("[").substringBefore("]")}]"
                var fixedJson = "{\"ivBytes\":$ivBytes,\"encryptedBytes\":$encryptedBytes}"
                val fixedData = json.fromJson(fixedJson)

                // A trial AES-GCM decryption with a 128-bit tag decides the field order. A wrong
                // IV or ciphertext makes the tag check fail and throw.
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                try {
                    val iv = fixedData.ivBytes
                    cipher.init(Cipher.DECRYPT_MODE, keyHandler.getSecretKey(), GCMParameterSpec(128, iv))
                    cipher.doFinal(fixedData.encryptedBytes)
                } catch (e: Exception) {
                    StorageHandler.log("Shared Preferences Migration: Value for key $key: Try decryption with switched byte arrays")
                    // Second try with the arrays swapped. If that also fails, this org's data is
                    // cleared and MigrationException stops initialization.
                    try {
                        val iv = fixedData.encryptedBytes
                        cipher.init(Cipher.DECRYPT_MODE, keyHandler.getSecretKey(), GCMParameterSpec(128, iv))
                        cipher.doFinal(fixedData.ivBytes)
                    } catch (e: Exception) {
                        val cause = e.message
                        StorageHandler.log("Shared Preferences Migration: Value for key $key: Decryption still fails ($cause")
                        storageHandler.clearOrg(orgId)
                        throw MigrationException(cause)
                    }
                    // The byte arrays were stored the other way round
                    fixedJson = "{\"ivBytes\":$encryptedBytes,\"encryptedBytes\":$ivBytes}"
                }

                // The repaired JSON is re-encoded the same way and written only when it differs
                // from the stored text.
                val byteArrayToString = Base64.encodeToString(fixedJson.toByteArray(Charsets.UTF_8), Base64.DEFAULT)

                // Update value to prefs
                if (byteArrayToString != value) {
                    StorageHandler.log("Shared Preferences Migration: Value for key $key was fixed")
                    storageHandler.sharedPreferences.edit().putString(key, byteArrayToString).apply()
                }
            }

            // Reached only after every key passed, so a thrown migration leaves the handler
            // uninitialized.
            storageHandler.initialized = true
            StorageHandler.log("Storage handler ($context) initialized.")
        }

        val targetEnvironment = environment.name
        // The environment is stored encrypted and is decoded before it is compared with the enum
        // name.
        var prefsEnv = storageHandler.sharedPreferences.getString("last_used_env", null)
        if (prefsEnv != null) {
            prefsEnv = String(storageHandler.decode(prefsEnv), Charsets.UTF_8)
        }

        // On first run the requested environment is stored. A different stored environment clears
        // every preference, not only this org's, before the new one is saved.
        if (prefsEnv == null) {
            StorageHandler.log("Save initial env($targetEnvironment)")
            storageHandler.sharedPreferences.edit()
                .putString("last_used_env", storageHandler.encryptEnv(orgId, targetEnvironment))
                .apply()
        } else if (prefsEnv != targetEnvironment) {
            StorageHandler.log("Env changed($prefsEnv -> $targetEnvironment), clean data.")
            // clear all saved preferences
            storageHandler.sharedPreferences.edit().clear()
                .putString("last_used_env", storageHandler.encryptEnv(orgId, targetEnvironment))
                .apply()
            clearStatus = true
        }

        // Cached instances were built for the previous environment, so the cache is emptied as
        // well.
        if (clearStatus) {
            moticsList.clear()
        }

        // Each new instance gets its own scope on the main dispatcher.
        val coroutineScope = CoroutineScope(Dispatchers.Main)

        val runtimeInformation = RuntimeInformation()
        val data = MoticsImpl(orgId, coroutineScope, environment, storageHandler, runtimeInformation)

        // Cached so that later calls with the same org ID and environment return this instance.
        moticsList.add(Pair(data, environment))
        debug("Get Motics for Org ID($orgId, $environment) returned new instance.")
        return data
    }

}
