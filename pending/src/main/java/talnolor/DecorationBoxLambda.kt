/*
 * Calls the text field content passed as its first argument with the composer, unless the change
 * flags and the composer allow skipping.
 */
package talnolor

import kotlin.jvm.internal.Lambda

class DecorationBoxLambda : Lambda<Any?>(3), Callback3<Any?, Any?, Any?> {
    override fun invoke(
        textField: Any?,
        composerArg: Any?,
        changedArg: Any?
    ): Any? {
        @Suppress("UNCHECKED_CAST")
        val value = textField as Callback2<Any?, Any?, Any?>
        val composer = composerArg as Composer
        var changed = (changedArg as Number).toInt()
        // When the caller gave no flags, they are filled in: with changedArg 16 and no change,
        // changed becomes 18, and 18 and 0x5B is 18, so a skipping composer skips.
        if (changed and 0xE == 0) {
            changed = changed or if (composer.changed(value)) 4 else 2
        }
        if (changed and 0x5B != 18 || !composer.skipping) {
            value.invoke(composer, changed and 0xE)
        } else {
            composer.skipToGroupEnd()
        }
        return UnitResult.INSTANCE
    }

    companion object {
        @kotlin.jvm.JvmField
        val instance = DecorationBoxLambda()
    }
}
