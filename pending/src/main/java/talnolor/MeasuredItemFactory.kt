/*
 * Builds a jf5 for each requested index from that index's placeables and the layout settings held
 * by this factory, while constraints, reversed, horizontal and layoutDirection are passed on to
 * kf5.
 */
package talnolor

class MeasuredItemFactory(
    constraints: Long,
    private val reversed: Boolean,
    horizontal: we5,
    private val layoutDirection: td5,
    private val itemCount: Int,
    private val spacing: Int,
    private val horizontalArrangement: p7.b?,
    private val verticalArrangement: p7.c?,
    private val isVertical: Boolean,
    private val crossAxisSize: Int,
    private val crossAxisSpacing: Int,
    private val itemSizeLimit: Long,
) : kf5(constraints, reversed, horizontal, layoutDirection) {

    /**
     * The trailing spacing depends on position: with itemCount 5, indices 0 to 3 get spacing and
     * index 4 gets 0. The td5's own layoutDirection property is passed rather than the td5 object.
     */
    override fun a(index: Int, key: Any, contentType: Any?, placeables: List<p97>) =
        jf5(
            index,
            placeables,
            reversed,
            horizontalArrangement,
            verticalArrangement,
            layoutDirection.layoutDirection,
            isVertical,
            crossAxisSize,
            crossAxisSpacing,
            // the last item gets no trailing spacing
            if (index == itemCount - 1) 0 else spacing,
            itemSizeLimit,
            key,
            contentType,
        )
}
