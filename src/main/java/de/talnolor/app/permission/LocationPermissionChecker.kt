package de.talnolor.app.permission

import android.Manifest
import android.content.Context
import de.talnolor.utils.AppUtils
import talnolor.PermissionCheckResult
import talnolor.PermissionChecker

/**
 * No result is cached. Each property read queries the current grant state again.
 */
class LocationPermissionChecker(private val context: Context) : PermissionChecker {

	/**
	 * All permissions count as granted once fine location access is granted.
	 */
	override fun areAllPermissionsGranted(): Boolean = isFineLocationGranted

	/**
	 * Returns true if coarse location access is granted.
	 */
	val isCoarseLocationGranted: Boolean
		get() = checkManagedPermissions().isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)

	/**
	 * Returns true if fine location access is granted.
	 */
	val isFineLocationGranted: Boolean
		get() = checkManagedPermissions().isGranted(Manifest.permission.ACCESS_FINE_LOCATION)

	/**
	 * Returns the permission values for this checker: one entry for
	 * the fine location permission and one for the coarse location permission.
	 */
	override fun checkManagedPermissions(): PermissionCheckResult =
		PermissionCheckResult(managedPermissions.size).apply {
			// managedPermissions builds a new two-entry array on each call, matching the result's
			// size.
			for (key in managedPermissions) {
				put(key, AppUtils.hasPermission(context, key))
			}
		}

	/**
	 * The permissions handled by this checker.
	 */
	override val managedPermissions: Array<String>
		get() = arrayOf(
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
		)
}
