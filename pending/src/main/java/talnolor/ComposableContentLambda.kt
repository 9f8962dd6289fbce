/*
 * Lets a content lambda be called with just a composer and changed flags. When the flags allow
 * skipping and the composer agrees, the body is skipped. Otherwise a layout node is built from
 * modifier with density, layout direction and view configuration, and content runs with flags
 * derived from the stored changed value.
 */
package talnolor

class ComposableContentLambda(
    val modifier: d37,
    val content: (m68, zl0, Int) -> Unit,
    val changed: Int
) : (zl0, Int) -> Unit {

    override fun invoke(composer: zl0, changed: Int) {
        // Nothing changed and the composer may skip: jump to the end of the group
        if ((changed and 0xB) == 2 && composer.t()) {
            composer.y()
        } else {
            val boxModifier = androidx.compose.foundation.layout.d.d(
                androidx.compose.foundation.layout.e.a(androidx.compose.ui.e.a.c, o00.b, o00.c),
                modifier
            )
            val alignment = tk.d
            val innerAlignment = p7.a.g

            // Shifts are left to right: bits 28-30 of this.changed land in bits 10-12, and 0x1b0
            // is always added, so changed = 0 gives 0x1b0.
            val currentChanged = this.changed shr 18 and 0x1c00 or 0x1b0
            composer.e(693286680)
            val rememberedBoxMeasure = k68.a(alignment, innerAlignment, composer)
            composer.e(-1323940314)
            val density = composer.q(on0.e_3) as zk1
            val layoutDirection = composer.q(on0.k_2) as kb5
            val viewConfiguration = composer.q(on0.p_2) as fca
            val node = yl0.a.b_3
            val measurePolicy = sb5.a(boxModifier)
            // currentChanged only holds bits 4, 5 and 7-12, which never reach 0x70 after shl 3, so
            // innerChanged is always 6.
            val innerChanged = (currentChanged shl 3 and 0x70) shl 9 and 0x1c00 or 6
            if (composer.v() !is nk) {
                vl0.b()
            }
            composer.s()
            if (composer.m()) {
                composer.n(node)
            } else {
                composer.C()
            }
            composer.u()
            on2.e(composer, rememberedBoxMeasure, yl0.a.f_2)
            on2.e(composer, density, yl0.a.d_3)
            on2.e(composer, layoutDirection, yl0.a.g_2)
            on2.e(composer, viewConfiguration, yl0.a.h)
            composer.h()

            y00.a(innerChanged shr 3 and 0x70, measurePolicy, pq8(composer), composer, 2058660585)

            // Call the content composable
            val measureScope = n68.a
            // Bits 10-12 of currentChanged move to bits 4-6: this.changed = 0 gives 6, and
            // 0x10000000 gives 0x16.
            val contentChanged = (currentChanged shr 6 and 0x70) or 0x6
            content.invoke(measureScope, composer, contentChanged)

            composer.G()
            composer.H()
            composer.G()
            composer.G()
        }
    }
}
