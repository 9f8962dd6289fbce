package talnolor

import android.annotation.SuppressLint
import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import de.talnolor.android.R
import de.talnolor.ui.planner.screen.ViaEditScreen

/*
 * The editing of a trip's stops (start, vias, target) on the via screen: the rows, their order by
 * dragging and the vias added or removed.
 */

/** The trip being edited on the via screen, a copy of the trip planner's request. */
class ViaViewModel(application: Application) : AndroidViewModel(application) {
    private val params = MutableLiveData(TripRequest(ConnectionRequestHolder.get()))

    val paramsLiveData: LiveData<TripRequest> = params
    val requestLiveData: LiveData<TripRequest> = params

    /** A via may be added while a via slot is free, and removed while one is set. */
    val addEnabled: LiveData<Boolean> = params.map { request -> request.viaLocations.any { it == null } }
    val removeEnabled: LiveData<Boolean> = params.map { request -> request.viaLocations.any { it != null } }

    fun updateRequest(request: TripRequest) {
        params.value = request
    }
}

/** The rows of the via screen: start, the vias with their stays, target, each tagged for its click. */
class ViaAdapter(
    private val onEntryClick: (String) -> Unit,
    private val itemTouchHelper: ItemTouchHelper,
    val viewModel: ViaViewModel,
) : RecyclerView.Adapter<ViaViewHolder>() {
    val items = mutableListOf<SerializablePair<Location?, Int?>?>()
    var dragEnabled = false

    /** A via is a named place (not a station), which keeps the vias in their order. */
    val hasNamedVia: Boolean
        get() = items.drop(1).dropLast(1).any { it?.first?.let { location -> location.type != LocationType.STATION && location.name.isNotEmpty() } == true }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViaViewHolder =
        ViaViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.haf_view_via_item, parent, false), { onEntryClick(it as String) }) {
            itemTouchHelper.startDrag(it)
        }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViaViewHolder, position: Int) {
        val tag = when (position) {
            0 -> "TAG_START"
            items.lastIndex -> "TAG_TARGET"
            else -> "TAG_VIA${position - 1}"
        }
        holder.text = tag
        holder.itemView.tag = tag
        val context = holder.itemView.context
        holder.inputField.setText(items[position]?.first?.name)
        holder.inputField.setHint(context.getString(when (tag) {
            "TAG_START" -> R.string.haf_hint_start
            "TAG_TARGET" -> R.string.haf_hint_target
            else -> R.string.haf_hint_via_input
        }))
        holder.dragHandle.visibility = if (tag.startsWith("TAG_VIA")) View.VISIBLE else View.INVISIBLE
        holder.itemView.alpha = if (dragEnabled && !tag.startsWith("TAG_VIA")) 0.5f else 1f
    }
}

/** Starts dragging a row by its handle. */
fun interface DragHandleTouchListener {
    fun onDragHandleTouched(holder: ViaViewHolder)
}

/** A row tapped hands its tag on. */
class ViaClickListener(private val onClick: (Any) -> Unit, private val holder: ViaViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        holder.text?.let(onClick)
    }
}

/** Touching the handle starts the drag. */
class ViaTouchListener(private val listener: DragHandleTouchListener, private val holder: ViaViewHolder) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) listener.onDragHandleTouched(holder)
        return false
    }
}

/** Adds an empty via to the trip being edited. */
class AddViaClickListener(private val screen: ViaEditScreen) : View.OnClickListener {
    override fun onClick(view: View) {
        val request = screen.viaViewModel.paramsLiveData.value ?: return
        val free = request.viaLocations.indexOfFirst { it == null }
        if (free >= 0) {
            request.viaLocations[free] = Location()
            screen.viaViewModel.updateRequest(request)
        }
    }
}

/** Removes the last via of the trip being edited. */
class RemoveViaClickListener(private val screen: ViaEditScreen) : View.OnClickListener {
    override fun onClick(view: View) {
        val request = screen.viaViewModel.paramsLiveData.value ?: return
        val last = request.viaLocations.indexOfLast { it != null }
        if (last >= 0) {
            request.viaLocations[last] = null
            request.viaDurations[last] = 0
            screen.viaViewModel.updateRequest(request)
        }
    }
}

/** Applies the trip edited and leaves the via screen. */
class DoneClickListener(private val screen: ViaEditScreen) : View.OnClickListener {
    override fun onClick(view: View) = screen.applyAndClose()
}

/** Fragment results between screens shown by the app's navigation. */
object FragmentResults {
    @JvmStatic
    fun setListener(fragment: Fragment, requestKey: String, listener: (String, Bundle) -> Unit) =
        fragment.parentFragmentManager.setFragmentResultListener(requestKey, fragment, listener)

    @JvmStatic
    fun setResult(result: Bundle, fragment: Fragment, requestKey: String) =
        fragment.parentFragmentManager.setFragmentResult(requestKey, result)
}
