package de.talnolor.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import androidx.core.content.ContextCompat

/**
 * The runtime ("dangerous") permissions that the app asks for in its manifest, and their state.
 */
object PermissionUtils {
    /** One entry per dangerous permission the manifest requests. */
    @JvmStatic
    fun getDangerousPermissions(context: Context?): List<Array<String>> {
        val pm = context!!.packageManager
        val requested = pm.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions.orEmpty()
        return requested.filter { name ->
            val info = try { pm.getPermissionInfo(name, 0) } catch (e: PackageManager.NameNotFoundException) { null }
            info != null && info.protection == PermissionInfo.PROTECTION_DANGEROUS
        }.map { arrayOf(it) }
    }

    /** Whether all of [permissions] are granted. */
    @JvmStatic
    fun getPermissionsState(context: Context?, permissions: Array<String>): Boolean =
        permissions.all { ContextCompat.checkSelfPermission(context!!, it) == PackageManager.PERMISSION_GRANTED }
}
