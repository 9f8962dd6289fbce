/*
 * Shows one settings row per permission group. The row's title joins the group's labels, and its
 * status follows a LiveData flag that PermissionUtils reads once at construction. Tapping a row
 * passes its group to permissionRequestListener. The status changes on screen only when something
 * sets that flag's value.
 */
package talnolor

import android.content.Context
import android.content.pm.PackageManager
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.ui.view.SettingsButton
import de.talnolor.utils.AppUtils
import de.talnolor.utils.PermissionUtils

/**
 * The settings' rows of the app's runtime permissions: each shows whether it is granted and asks
 * for it when tapped.
 */
class PermissionAdapter(val context: Context?, val fragment: Fragment, permissions: List<Array<String>>) :
    RecyclerView.Adapter<PermissionAdapter.ViewHolder>() {

    class Item(val permissions: Array<String>, val permissionState: MutableLiveData<Boolean>)

    /**
     * context must not be null here, or construction throws a NullPointerException.
     */
    val items: List<Item> = permissions.map { Item(it, MutableLiveData(PermissionUtils.getPermissionsState(context!!, it))) }

    /** Asks for the permissions of a tapped row. */
    var permissionRequestListener: ((Array<String>) -> Unit)? = null

    class ViewHolder(val button: SettingsButton) : RecyclerView.ViewHolder(button)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(SettingsButton(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val packageManager = holder.button.context.packageManager
        holder.button.setTitle(item.permissions.joinToString {
            // A permission the system does not know is shown by its raw name. Labels are joined
            // with ", ".
            try { packageManager.getPermissionInfo(it, 0).loadLabel(packageManager) } catch (e: PackageManager.NameNotFoundException) { it }
        })
        // The observer is tied to the fragment's view lifecycle, so updates stop when that view is
        // destroyed.
        item.permissionState.observe(fragment.viewLifecycleOwner) { granted ->
            holder.button.setStatus(if (granted) R.string.haf_permission_on else R.string.haf_permission_off, granted)
        }
        // The listener is read when the row is tapped, so it may be set after binding. While it is
        // null, a tap does nothing.
        holder.button.setOnClickListener { permissionRequestListener?.invoke(item.permissions) }
    }
}

/** Lays the permission rows out inside the scrolling settings, without scrolling of its own. */
class SettingsLayoutManager : LinearLayoutManager(AppUtils.context) {
    /**
     * Returning false lets the enclosing settings view handle vertical scrolling.
     */
    override fun canScrollVertically(): Boolean = false
}
