package talnolor

/** Checks whether the permissions of a feature are granted. */
interface PermissionChecker {
    fun areAllPermissionsGranted(): Boolean

    fun checkManagedPermissions(): PermissionCheckResult

    val managedPermissions: Array<String>
}

/** Granted or not, by permission. */
class PermissionCheckResult(size: Int) : HashMap<String, Boolean>(size) {
    fun isGranted(permission: String): Boolean = get(permission) == true
}
