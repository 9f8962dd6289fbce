package talnolor

import android.annotation.SuppressLint
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A node of a [TreeAdapter]'s tree; its children show while it is expanded. */
open class ListItemBase {
    val children: MutableList<ListItemBase> = ArrayList()
    var isExpanded = true

    fun addChild(child: ListItemBase) = children.add(child)

    fun insertChild(child: ListItemBase, index: Int) = children.add(index, child)
}

/** A node carrying [data]; its [depth] is its view type. */
open class TreeItem<T>(val depth: Int, val data: T) : ListItemBase()

/**
 * Lists a tree: the root's children and, below each expanded node, its own children, depth first.
 */
abstract class TreeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var root: ListItemBase? = null
    private val shown = ArrayList<ListItemBase>()

    abstract class TreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var item: ListItemBase? = null

        abstract fun bind(node: ListItemBase)
    }

    fun setRootNode(root: ListItemBase) {
        this.root = root
        refresh()
    }

    /** Shows or hides the children of [node]. */
    fun toggle(node: ListItemBase) {
        node.isExpanded = !node.isExpanded
        refresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refresh() {
        shown.clear()
        root?.children?.forEach(::show)
        notifyDataSetChanged()
    }

    private fun show(node: ListItemBase) {
        shown.add(node)
        if (node.isExpanded) node.children.forEach(::show)
    }

    override fun getItemCount() = shown.size

    override fun getItemViewType(position: Int) = (shown[position] as? TreeItem<*>)?.depth ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TreeViewHolder).item = shown[position]
        holder.bind(shown[position])
    }
}
