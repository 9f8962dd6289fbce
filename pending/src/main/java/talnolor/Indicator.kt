/*
 * Draws a progress bar of a given size, coloured from the theme's progress colours. With a
 * progress value the bar is determinate; without one it is indeterminate. Both functions here
 * compute change flags, skip when the composer allows it, and register a restart block that
 * recomposes them with the same arguments. The preview keeps a remembered float state that a
 * button raises in steps of 0.1. A card shows an indeterminate bar next to a determinate one,
 * which follows the animated value.
 */
package talnolor

import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Lambda

/**
 * Progress bar of the given size. Without a progress value the bar is indeterminate.
 * Bit 1 of [defaults] means that [progress] was not given.
 */
fun Indicator(progress: Float?, size: Float, composer: Composer, changed: Int, defaults: Int) {
    // The bits in 0xE hold the flags for progress and the bits in 0x70 hold the flags for size.
    var dirty = changed
    val restartComposer = composer.startRestartGroup(1643036088)
    val progressDefault = defaults and 1
    var currentProgress: Float?
    if (progressDefault != 0) {
        dirty = changed or 6
        currentProgress = progress
    } else if (changed and 0xe == 0) {
        currentProgress = progress
        dirty = (if (restartComposer.changedObject(progress)) 4 else 2) or changed
    } else {
        currentProgress = progress
    }
    // A set 2 bit in defaults fills the size flags with 0x30 without asking; otherwise size gets
    // 32 if it changed and 16 if not.
    if (defaults and 2 != 0) {
        dirty = dirty or 0x30
    } else if (changed and 0x70 == 0) {
        dirty = dirty or if (restartComposer.changed(size)) 32 else 16
    }
    // The preview's first call passes changed 48 and defaults 1, so dirty is 54 and 54 and 0x5B is
    // 18, which skips. The second call gets 50 or 52 and redraws only at 52.
    if (dirty and 0x5b == 18 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        // When progress counts as not given, it is drawn as indeterminate even if a value was
        // passed.
        if (progressDefault != 0) {
            currentProgress = null
        }
        // The theme is read twice, each time in its own group: the track colour comes from the
        // first read and the bar colour from the second.
        restartComposer.startReplaceableGroup(1003801869)
        val colorsLocal = ThemeLocals.colorsLocal
        val bgScheme = (restartComposer.consume(colorsLocal) as AppTheme).colors
        restartComposer.end(false)
        val bgColor = bgScheme.progressColors.track
        restartComposer.startReplaceableGroup(1003801869)
        val fgScheme = (restartComposer.consume(colorsLocal) as AppTheme).colors
        restartComposer.end(false)
        val fgColor = fgScheme.progressColors.bar.color
        val modifier = Modifier
        // The two branches use different group keys, so switching between determinate and
        // indeterminate is not confused with the other branch's slots.
        if (currentProgress != null) {
            restartComposer.startReplaceableGroup(528453700)
            val sized = androidx.compose.foundation.layout.e.m(modifier, size)
            ProgressIndicators.determinate(currentProgress, sized, bgColor, 0.0f, fgColor, 0, restartComposer, dirty and 0xe, 40)
            restartComposer.end(false)
        } else {
            restartComposer.startReplaceableGroup(528453870)
            ProgressIndicators.indeterminate(androidx.compose.foundation.layout.e.m(modifier, size), bgColor, 0.0f, fgColor, 0, restartComposer, 0, 20)
            restartComposer.end(false)
        }
    }
    val scope = restartComposer.endRestartGroup()
    if (scope != null) {
        // The restart block reuses the captured progress, size and defaults, with bit 1 of changed
        // set.
        val restartProgress = currentProgress
        // recomposes with the same arguments
        scope.block = object : Lambda<Any?>(2), Callback2<Any?, Any?, Any?> {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                val scopeComposer = p1 as Composer
                Indicator(restartProgress, size, scopeComposer, ChangedFlags.update(changed or 1), defaults)
                return UnitResult.INSTANCE
            }
        }
    }
}

fun IndicatorPreview(composer: Composer, changed: Int) {
    val restartComposer = composer.startRestartGroup(-821983808)
    // Skipping happens only when the caller passed no flags at all and the composer can skip.
    if (changed == 0 && restartComposer.skipping) {
        restartComposer.skipToGroupEnd()
    } else {
        restartComposer.startReplaceableGroup(2030492826)
        // On the first composition the slot is EMPTY, so a float state of 0.1 is created and
        // stored; later compositions get the same state back, so clicks persist.
        var remembered = restartComposer.nextSlot()
        val empty = Composer.Slots.EMPTY
        if (remembered === empty) {
            remembered = FloatStates.mutableOf(0.1f)
            restartComposer.updateValue(remembered)
        }
        val progress = remembered as FloatState
        restartComposer.end(false)
        // The card reads the animated value rather than the raw state, so the second bar follows
        // what FloatAnimations.animate returns.
        val animatedProgress = FloatAnimations.animate(progress.get(), AnimationSpecs.DEFAULT_SPEC, "", restartComposer, 3072, 20)
        val columnModifier = androidx.compose.foundation.layout.e.r(androidx.compose.foundation.layout.e.t())
        restartComposer.startReplaceableGroup(-483455358)
        val columnPolicy = ColumnLayouts.measurePolicy(Arrangements.columnArrangement, Alignments.Values.columnAlignment, restartComposer)
        restartComposer.startReplaceableGroup(-1323940314)
        val keyHash = ComposeNodes.compositeKeyHash(restartComposer)
        val locals = restartComposer.currentLocalMap()
        val factory = UiNode.NodeOps.factory
        val materializer = ModifierMaterializers.materializerOf(columnModifier)
        if (restartComposer.currentApplier !is NodeApplier) {
            ComposeNodes.invalidApplier()
            throw NullPointerException()
        }
        restartComposer.startReusableNode()
        if (restartComposer.isInserting) {
            restartComposer.createNode(factory)
        } else {
            restartComposer.useNode()
        }
        NodeUpdates.set(restartComposer, columnPolicy, UiNode.NodeOps.setMeasurePolicy)
        NodeUpdates.set(restartComposer, locals, UiNode.NodeOps.setLocals)
        val setKeyHash = UiNode.NodeOps.setKeyHash
        // The key hash is written only when inserting or when the stored slot differs from it.
        if (restartComposer.isInserting || restartComposer.nextSlot() != keyHash) {
            CompositeKeyUpdater.update(keyHash, restartComposer, keyHash, setKeyHash)
        }
        materializer.invoke(SkippableUpdaters.create(restartComposer, "composer", restartComposer), restartComposer, 0)
        restartComposer.startReplaceableGroup(2058660585)
        restartComposer.startReplaceableGroup(1597480087)
        // The click handler is kept in a slot as well, so every composition hands the button the
        // same instance.
        var onClick = restartComposer.nextSlot()
        if (onClick === empty) {
            // raises the progress by a tenth and starts over once it is full
            onClick = object : Lambda<Any?>(0), Callback0<Any?> {
                override fun invoke(): Any? {
                    // A value below 1.0 grows by 0.1, and a value at or above it resets to 0.0, so
                    // the state stays between 0 and just under 1.1.
                    if (progress.get() < 1.0f) {
                        progress.set(progress.get() + 0.1f)
                    } else {
                        progress.set(0.0f)
                    }
                    return UnitResult.INSTANCE
                }
            }
            restartComposer.updateValue(onClick)
        }
        val increase = onClick as Callback0<*>
        restartComposer.end(false)
        Buttons.button(increase, null, false, null, null, null, null, null, null, IndicatorPreviewParts.buttonContent, restartComposer, 805306374, 510)
        val cardContent = object : Lambda<Any?>(2), Callback2<Any?, Any?, Any?> {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                val cardComposer = p1 as Composer
                // This uses the same skip test as the container: flags 2 under mask 0xB with a
                // skipping composer.
                if ((p2 as Number).toInt() and 0xb == 2 && cardComposer.skipping) {
                    cardComposer.skipToGroupEnd()
                } else {
                    val rowModifier = androidx.compose.foundation.layout.d.e(Modifier, 3f)
                    val spacing = Arrangements.spaced(10f)
                    cardComposer.startReplaceableGroup(693286680)
                    val rowPolicy = RowLayouts.measurePolicy(spacing, Alignments.Values.rowAlignment, cardComposer)
                    cardComposer.startReplaceableGroup(-1323940314)
                    val rowKeyHash = ComposeNodes.compositeKeyHash(cardComposer)
                    val rowLocals = cardComposer.localMap
                    val rowFactory = UiNode.NodeOps.factory
                    val rowMaterializer = ModifierMaterializers.materializerOf(rowModifier)
                    if (cardComposer.applier !is NodeApplier) {
                        ComposeNodes.invalidApplier()
                        throw NullPointerException()
                    }
                    cardComposer.startReusableNode()
                    if (cardComposer.inserting) {
                        cardComposer.createNode(rowFactory)
                    } else {
                        cardComposer.useNode()
                    }
                    NodeUpdates.set(cardComposer, rowPolicy, UiNode.NodeOps.setMeasurePolicy)
                    NodeUpdates.set(cardComposer, rowLocals, UiNode.NodeOps.setLocals)
                    val rowSetKeyHash = UiNode.NodeOps.setKeyHash
                    if (cardComposer.inserting || cardComposer.rememberedValue() != rowKeyHash) {
                        KeyHashSetter.apply(rowKeyHash, cardComposer, rowKeyHash, rowSetKeyHash)
                    }
                    MaterializerCalls.apply(0, rowMaterializer, UpdaterScopes.wrap(cardComposer, "composer", cardComposer), cardComposer, 2058660585)
                    // Changed 48 supplies size flags of 0x30, so size is never compared; the first
                    // bar passes defaults 1 and stays indeterminate at 50, and the second is
                    // determinate at 80.
                    Indicator(null, 50f, cardComposer, 48, 1)
                    Indicator((animatedProgress.value as Number).toFloat(), 80f, cardComposer, 48, 0)
                    cardComposer.endReplaceableGroup()
                    cardComposer.endNode()
                    cardComposer.endReplaceableGroup()
                    cardComposer.endReplaceableGroup()
                }
                return UnitResult.INSTANCE
            }
        }
        Cards.card(ComposableLambdas.rememberLambda(restartComposer, -2028694413, cardContent), restartComposer, 6)
        // These ends close the groups and the node opened above, innermost first.
        restartComposer.end(false)
        restartComposer.end(true)
        restartComposer.end(false)
        restartComposer.end(false)
    }
    // The block runs only when endRestartGroup returns a scope.
    val scope = restartComposer.endRestartGroup()
    if (scope != null) {
        // recomposes with the same arguments
        scope.block = object : Lambda<Any?>(2), Callback2<Any?, Any?, Any?> {
            override fun invoke(p1: Any?, p2: Any?): Any? {
                val scopeComposer = p1 as Composer
                IndicatorPreview(scopeComposer, ChangedFlags.update(changed or 1))
                return UnitResult.INSTANCE
            }
        }
    }
}
