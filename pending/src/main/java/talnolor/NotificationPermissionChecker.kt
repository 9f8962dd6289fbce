/*
 * Checks the notification-posting permission: checkManagedPermissions asks AppUtils about each
 * managed permission and records each answer in a PermissionMap.
 */
package talnolor

import android.Manifest
import android.content.Context
import de.talnolor.utils.AppUtils

public class NotificationPermissionChecker(
    private val context: Context
) : PermissionChecker {

    private val managedPermissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * The same array is returned on every call, so changing its contents changes what later checks
     * look up.
     */
    override fun getManagedPermissions(): Array<String> {
        return managedPermissions
    }

    override fun checkManagedPermissions(): PermissionMap {
        return PermissionMap(1).apply {
            for (permission in getManagedPermissions()) {
                put(permission, AppUtils.hasPermission(context, permission))
            }
        }
    }

    override fun areAllPermissionsGranted(): Boolean {
        throw NullPointerException()
    }
}
