package talnolor

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.map
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.utils.setText

/** The modules of the home screen while they are edited. */
class HomeScreenEditorViewModel(application: Application) : AndroidViewModel(application) {
    val repository = HomeModuleRepository.getInstance(application)

    /** Every module offered, the shown ones first. */
    val modules: LiveData<List<HomeModule>> = repository.modules.map { list -> list.sortedBy { it.state.ordinal } }

    /** Whether the shown modules can be moved: it takes two of them. */
    val mode: LiveData<Boolean> = modules.map { list -> list.count { it.state == HomeModule.ModuleState.VISIBLE } > 1 }

    /** Whether [modules] with [states] differ from the saved order and visibility. */
    fun hasChanges(modules: List<HomeModule>, states: List<HomeModule.ModuleState>): Boolean {
        val saved = this.modules.value.orEmpty()
        return saved.map { it.id } != modules.map { it.id } || saved.map { it.state } != states
    }
}

/** The editor's list: the shown modules (moved by their handle, hidden by a tap), then the hidden ones. */
class HomeModuleAdapter(
    private val context: Context,
    private val touchHelper: ItemTouchHelper,
    private val recyclerView: RecyclerView,
) : RecyclerView.Adapter<HomeModuleAdapter.Holder>() {
    val activeModules = ArrayList<HomeModule>()
    val inactiveModules = ArrayList<HomeModule>()

    /** Whether the shown modules can be moved. */
    var reorderEnabled = true

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.home_module_editor_title)
        val handle: View = view.findViewById(R.id.home_module_editor_handle)
        val toggle: ImageButton = view.findViewById(R.id.home_module_editor_toggle)
    }

    fun setModules(modules: List<HomeModule>) {
        activeModules.clear()
        inactiveModules.clear()
        modules.forEach { (if (it.state == HomeModule.ModuleState.VISIBLE) activeModules else inactiveModules).add(it) }
        notifyDataSetChanged()
    }

    fun isActive(position: Int) = position < activeModules.size

    fun moveModule(from: Int, to: Int) {
        activeModules.add(to, activeModules.removeAt(from))
        notifyItemMoved(from, to)
    }

    override fun getItemCount() = activeModules.size + inactiveModules.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.haf_view_home_module_editor_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val active = isActive(position)
        val module = if (active) activeModules[position] else inactiveModules[position - activeModules.size]
        holder.title.setText(module.caption)
        holder.handle.visibility = if (active && reorderEnabled) View.VISIBLE else View.INVISIBLE
        holder.handle.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && reorderEnabled) touchHelper.startDrag(holder)
            false
        }
        holder.toggle.setImageResource(if (active) R.drawable.haf_ic_home_module_hide else R.drawable.haf_ic_home_module_show)
        holder.toggle.contentDescription = context.getString(if (active) R.string.haf_home_module_hide else R.string.haf_home_module_show)
        // A shown module becomes the first hidden one; a hidden one the last shown one.
        holder.toggle.setOnClickListener {
            if (activeModules.remove(module)) inactiveModules.add(0, module) else if (inactiveModules.remove(module)) activeModules.add(module)
            notifyDataSetChanged()
        }
    }
}

/** Moves a shown module to where it is dragged, among the shown modules. */
class HomeModuleTouchCallback(context: Context) : ItemTouchHelper.Callback() {
    lateinit var adapter: HomeModuleAdapter

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(if (adapter.isActive(viewHolder.bindingAdapterPosition)) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        if (!adapter.isActive(target.bindingAdapterPosition)) return false
        adapter.moveModule(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun isLongPressDragEnabled() = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
}

/** The modules to edit: the list shows them, the shown ones are the order to compare with. */
class ModulesObserver(private val fragment: HomeScreenEditorFragment) : Observer<List<HomeModule>> {
    override fun onChanged(value: List<HomeModule>) {
        fragment.originalModuleList = value.filter { it.state == HomeModule.ModuleState.VISIBLE }
        fragment.adapter.setModules(value)
    }
}

/** Whether the shown modules can be moved. */
class ModeObserver(private val fragment: HomeScreenEditorFragment, private val unused: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        fragment.adapter.reorderEnabled = value
        fragment.adapter.notifyDataSetChanged()
    }
}

/** Done: saves the changes and leaves the editor. */
class SaveMenuAction(private val unused: Int, private val fragment: HomeScreenEditorFragment) : Runnable {
    override fun run() {
        fragment.handleBackPressed(true)
        fragment.provideTalnolorViewNavigation().goBack()
    }
}

/** Back asks whether to save changes; without changes it leaves the editor. */
class BackHandler(private val fragment: HomeScreenEditorFragment) : OnBackPressed {
    override fun onBackPressed() {
        if (!fragment.handleBackPressed(false)) fragment.provideTalnolorViewNavigation().goBack()
    }
}

/** Yes saves the changes, no drops them; either leaves the editor. */
class DiscardDialogListener(private val fragment: HomeScreenEditorFragment) : ConfirmationDialog.Listener {
    override fun onConfirm() {
        fragment.handleBackPressed(true)
        fragment.savePromptShown = true
        fragment.provideTalnolorViewNavigation().goBack()
    }

    override fun onCancel() {
        fragment.savePromptShown = true
        fragment.provideTalnolorViewNavigation().goBack()
    }
}

/** A question with yes and no. */
typealias NoticeDialog = ConfirmationDialog
