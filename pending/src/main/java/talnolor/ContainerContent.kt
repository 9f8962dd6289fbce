/*
 * Emits a single container node for a composition. The modifier carries an outline drawn from the
 * packed value of valueState and from paddingValues, and the node is measured with the box
 * alignment policy. The caller's content is then composed inside it. Groups and the node are
 * opened before the content runs and closed after it, so start and end calls must stay paired.
 * When the change flags and the composer allow skipping, nothing is emitted and the earlier output
 * stays.
 */
package talnolor

import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

class ContainerContent(
    val valueState: ObservedState<Size2>,
    val paddingValues: PaddingSpec,
    val content: Callback2<in Composer, in Int, UnitResult>,
    val changed: Int
) : Lambda<Any?>(2), Callback2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // With p2 = 2, 2 and 0xB is 2, so the composer may skip. With p2 = 4 the result is 0, so
        // the body always runs.
        if ((p2 as Number).toInt() and 0xB != 0x2 || !composer.skipping) {
            val modifier = androidx.compose.ui.layout.a.b(Modifier, "Container")
            val color = valueState.value.packedValue
            val outlined = androidx.compose.ui.draw.a.c(modifier, OutlineCutout(color, paddingValues))
            composer.startReplaceableGroup(733328855)
            val measurePolicy = BoxLayouts.measurePolicy(Alignments.Values.boxAlignment, true, composer)
            composer.startReplaceableGroup(-1323940314)
            val density = composer.consume(UiLocals.density)
            val layoutDirection = composer.consume(UiLocals.layoutDirection)
            val viewConfiguration = composer.consume(UiLocals.viewConfiguration)
            val factory = UiNode.NodeOps.factory
            val materializer = ModifierMaterializers.modifierMaterializerOf(outlined)
            // With any other applier, invalidApplier is called and an exception ends the call
            // before a node is touched.
            if (composer.applier !is NodeApplier) {
                ComposeNodes.invalidApplier()
                throw NullPointerException()
            }
            composer.startReusableNode()
            // A new node is built from the factory only while inserting; otherwise the node
            // already at this position is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            NodeUpdates.set(composer, measurePolicy, UiNode.NodeOps.setMeasurePolicy)
            NodeUpdates.set(composer, density, UiNode.NodeOps.setDensity)
            NodeUpdates.set(composer, layoutDirection, UiNode.NodeOps.setLayoutDirection)
            NodeUpdates.set(composer, viewConfiguration, UiNode.NodeOps.setViewConfiguration)
            composer.enableReusing()
            MaterializerCalls.apply(0, materializer, NodeUpdateScope(composer), composer, 2058660585)
            // The content's flags come from bits 21 and up of changed: 0x600000 shifted right by
            // 21 is 3, and 3 and 0xE gives 2.
            content.invoke(composer, changed shr 0x15 and 0xE)
            composer.endReplaceableGroup()
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
        } else {
            composer.skipToGroupEnd()
        }
        return UnitResult.INSTANCE
    }
}
