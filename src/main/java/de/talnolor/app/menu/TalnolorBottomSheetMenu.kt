package de.talnolor.app.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.annotation.MenuRes
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The items of a menu resource in a bottom sheet; a tapped item goes to [listener] and closes the sheet.
 * Made again by the fragment manager when the activity is recreated, the sheet has neither, and closes.
 */
class TalnolorBottomSheetMenu(@MenuRes val menuRes: Int = 0, val listener: android.view.MenuItem.OnMenuItemClickListener? = null) :
    BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (listener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val menu = PopupMenu(context, View(context)).menu
        if (listener != null) MenuInflater(context).inflate(menuRes, menu)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            list.addView(inflater.inflate(android.R.layout.simple_list_item_1, list, false).apply {
                (this as TextView).text = item.title
                setOnClickListener {
                    dismiss()
                    listener?.onMenuItemClick(item)
                }
            })
        }
        return list
    }
}
