/*
 * Builds the preview entries for the message box: each public val passes its own Int key, a
 * private function object and false to pj0.c. The first five loop over every MessageboxType entry
 * and call MessageboxContent once per entry. They differ only in which prefix and icon arguments
 * they pass, and in their changed and default values. The rest either delegate straight to
 * MessageboxButtonsPreview or MessageboxLinksPreview, or lay out a column with a "Canvas" or
 * "Surface" label above one of those two. Every body first tests changed against composer.t() and,
 * when that test fails, calls only composer.y().
 */
package talnolor

import de.talnolor.android.nxtcomponents.R

/**
 * Holds eleven preview values, and the Int keys they pass to pj0.c are all different from one
 * another, so a new entry needs a key not already used here.
 */
internal object PreviewLambdas {
    /**
     * The object handed to pj0.c is private, so code outside PreviewLambdas reaches it only
     * through this val.
     */
    val textPreview = pj0.c(-2138430573, TextPreview, false)

    private object TextPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            // The body runs when changed and 11 differs from 2, or when composer.t() is false; for
            // example changed = 0 gives 0, which is not 2, so it renders, while changed = 2 gives
            // 2 and the result then rests on composer.t().
            if ((changed and 11) != 2 || !composer.t()) {
                // Entries come in declaration order, so each MessageboxType added to the enum adds
                // one more MessageboxContent call to this preview and to the four below.
                for (item in MessageboxType.entries) {
                    // Only text and suffix are set here; changed and default take different values
                    // in each of the five list previews as the supplied arguments change, so
                    // revise them whenever the argument list is edited.
                    MessageboxContent(
                        title = null,
                        text = item,
                        prefix = null,
                        suffix = "[Text]",
                        iconLeft = null,
                        contentDescriptionLeft = null,
                        iconRight = null,
                        contentDescriptionRight = null,
                        note = null,
                        modifier = null,
                        composer = composer,
                        changed = 3072,
                        default = 1013,
                    )
                }
            } else {
                // Reached only when changed and 11 equals 2 and composer.t() is true; nothing is
                // composed on this path.
                composer.y()
            }
        }
    }

    /**
     * Same loop as textPreview plus the nxt_alarm drawable on the left.
     */
    val iconLeftTextPreview = pj0.c(1875447818, IconLeftTextPreview, false)

    private object IconLeftTextPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                for (item in MessageboxType.entries) {
                    MessageboxContent(
                        title = null,
                        text = item,
                        prefix = null,
                        suffix = "[Text]",
                        iconLeft = p37.a(R.drawable.nxt_alarm, composer),
                        contentDescriptionLeft = "iconLeft",
                        iconRight = null,
                        contentDescriptionRight = null,
                        note = null,
                        modifier = null,
                        composer = composer,
                        changed = 232448,
                        default = 965,
                    )
                }
            } else {
                composer.y()
            }
        }
    }

    /**
     * Adds the "[Titel]" prefix to the icon-left variant.
     */
    val titleIconLeftTextPreview = pj0.c(-928950773, TitleIconLeftTextPreview, false)

    private object TitleIconLeftTextPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                for (item in MessageboxType.entries) {
                    // Compared with iconLeftTextPreview only prefix changes, and changed and
                    // default move from 232448 and 965 to 232832 and 961.
                    MessageboxContent(
                        title = null,
                        text = item,
                        prefix = "[Titel]",
                        suffix = "[Text]",
                        iconLeft = p37.a(R.drawable.nxt_alarm, composer),
                        contentDescriptionLeft = "iconLeft",
                        iconRight = null,
                        contentDescriptionRight = null,
                        note = null,
                        modifier = null,
                        composer = composer,
                        changed = 232832,
                        default = 961,
                    )
                }
            } else {
                composer.y()
            }
        }
    }

    /**
     * The only list preview with both icons: nxt_alarm on the left, nxt_info on the right.
     */
    val titleIconsTextPreview = pj0.c(561617932, TitleIconsTextPreview, false)

    private object TitleIconsTextPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                for (item in MessageboxType.entries) {
                    // Its default of 257 is the smallest of the five list previews, matching that
                    // it supplies the most arguments.
                    MessageboxContent(
                        title = null,
                        text = item,
                        prefix = "[Titel]",
                        suffix = "[Text]",
                        iconLeft = p37.a(R.drawable.nxt_alarm, composer),
                        contentDescriptionLeft = "iconLeft",
                        iconRight = p37.a(R.drawable.nxt_info, composer),
                        contentDescriptionRight = "iconRight",
                        note = null,
                        modifier = null,
                        composer = composer,
                        changed = 820219264,
                        default = 257,
                    )
                }
            } else {
                composer.y()
            }
        }
    }

    /**
     * Prefix and suffix without any icons; otherwise identical to textPreview.
     */
    val titleTextPreview = pj0.c(-752211954, TitleTextPreview, false)

    private object TitleTextPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                for (item in MessageboxType.entries) {
                    MessageboxContent(
                        title = null,
                        text = item,
                        prefix = "[Titel]",
                        suffix = "[Text]",
                        iconLeft = null,
                        contentDescriptionLeft = null,
                        iconRight = null,
                        contentDescriptionRight = null,
                        note = null,
                        modifier = null,
                        composer = composer,
                        changed = 3456,
                        default = 1009,
                    )
                }
            } else {
                composer.y()
            }
        }
    }

    /**
     * Delegates straight to MessageboxButtonsPreview with nothing wrapped around it.
     */
    val spacerPreview = pj0.c(738356751, SpacerPreview, false)

    private object SpacerPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                // Passes 0 as the changed value instead of forwarding this lambda's own changed.
                MessageboxButtonsPreview(composer, 0)
            } else {
                composer.y()
            }
        }
    }

    /**
     * Same shape as spacerPreview, but delegates to MessageboxLinksPreview.
     */
    val compactSpacerPreview = pj0.c(-575473135, CompactSpacerPreview, false)

    private object CompactSpacerPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                MessageboxLinksPreview(composer, 0)
            } else {
                composer.y()
            }
        }
    }

    /**
     * Column with a "Canvas" label followed by the links preview.
     */
    val canvasSpacerPreview = pj0.c(1337306967, CanvasSpacerPreview, false)

    private object CanvasSpacerPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                // Built from androidx.compose.ui.e.a.c through layout.e.r, then layout.d.e with 3;
                // unlike the Surface variants, nothing here reads the theme through ct6.
                val modifier = androidx.compose.foundation.layout.d.e(
                    androidx.compose.foundation.layout.e.r(androidx.compose.ui.e.a.c),
                    3
                )
                // Column: measure policy, layout node creation and content
                composer.e(-483455358)
                // The Canvas variants pass the fixed tk.b, while the Surface variants pass an
                // arrangement derived from the theme.
                val measurePolicy = ch0.a(tk.b, p7.a.h, composer)
                composer.e(-1323940314)
                // Read before the node step so it can be compared with composer.f() further down.
                val compositeKeyHash = vl0.a(composer)
                val localMap = composer.B()
                val constructor = yl0.a.b_3
                val content = sb5.b(modifier)
                // vl0.b() runs whenever composer.v() returns something other than an nk, and
                // always before s().
                if (composer.v() !is nk) {
                    vl0.b()
                }
                composer.s()
                // When m() is true the node comes from constructor through n; otherwise C() is
                // called and constructor goes unused.
                if (composer.m()) {
                    composer.n(constructor)
                } else {
                    composer.C()
                }
                // measurePolicy and then localMap go to on2.e with f_2 and e_3 from yl0.a, and
                // this happens on both branches of m().
                on2.e(composer, measurePolicy, yl0.a.f_2)
                on2.e(composer, localMap, yl0.a.e_3)
                val setCompositeKeyHash = yl0.a.i
                // ru8.a runs when m() is true or when f() differs from the hash; with m() false
                // and f() equal to compositeKeyHash the call is skipped.
                if (composer.m() || composer.f() != compositeKeyHash) {
                    ru8.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                // Content from sb5.b(modifier) runs before the label, receiving qu8.a's result,
                // the composer and 0.
                content.invoke(qu8.a(composer, "composer", composer), composer, 0)
                composer.e(2058660585)
                // Label text style and color read from the theme composition local
                composer.e(-1491712894)
                // The cast throws ClassCastException if composer.q(dt6.a_4) is not a vl1; d gives
                // the typography here and b gives the colors below.
                val typography = (composer.q(dt6.a_4) as vl1).d
                composer.G()
                val style = typography.a.c.c.a
                composer.e(1603375867)
                val colors = (composer.q(dt6.a_4) as vl1).b
                composer.G()
                val color = colors.a.b
                // Draws the literal "Canvas" with the style and color read above; every other
                // argument is a constant.
                at6.a("Canvas", style, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131060)
                // Placed after the label, so it follows it inside the same column.
                MessageboxLinksPreview(composer, 0)
                // In this branch five e calls are matched by five G calls and s() by H, so add or
                // remove them only in pairs.
                composer.G()
                composer.H()
                composer.G()
                composer.G()
            } else {
                composer.y()
            }
        }
    }

    /**
     * Column with a "Surface" label followed by the links preview, styled from ct6.
     */
    val surfaceSpacerPreview = pj0.c(1464023765, SurfaceSpacerPreview, false)

    private object SurfaceSpacerPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                // From the inside out the chain is layout.e.r, p12.b, foundation.c.b, lw.a with 1,
                // and layout.d.f. y58.a(ct6.c(composer).e.c.d) is evaluated twice, once for
                // foundation.c.b and once for lw.a.
                val modifier = androidx.compose.foundation.layout.d.f(
                    lw.a(
                        androidx.compose.foundation.c.b(
                            p12.b(
                                androidx.compose.foundation.layout.e.r(androidx.compose.ui.e.a.c),
                                m12.a_4.b.d,
                                ct6.b(composer)
                            ),
                            ct6.b(composer).d.a,
                            y58.a(ct6.c(composer).e.c.d)
                        ),
                        1,
                        ct6.b(composer).a.a.a,
                        y58.a(ct6.c(composer).e.c.d)
                    ),
                    ct6.c(composer).e.c.a,
                    ct6.c(composer).e.c.b
                )
                // Comes from tk.g applied to ct6.c(composer).e.c.c, replacing the fixed tk.b used
                // by the Canvas variants.
                val arrangement = tk.g(ct6.c(composer).e.c.c)
                // Column: measure policy, layout node creation and content
                composer.e(-483455358)
                // The rest of the node sequence matches canvasSpacerPreview step for step.
                val measurePolicy = ch0.a(arrangement, p7.a.h, composer)
                composer.e(-1323940314)
                val compositeKeyHash = vl0.a(composer)
                val localMap = composer.B()
                val constructor = yl0.a.b_3
                val content = sb5.b(modifier)
                if (composer.v() !is nk) {
                    vl0.b()
                }
                composer.s()
                if (composer.m()) {
                    composer.n(constructor)
                } else {
                    composer.C()
                }
                on2.e(composer, measurePolicy, yl0.a.f_2)
                on2.e(composer, localMap, yl0.a.e_3)
                val setCompositeKeyHash = yl0.a.i
                if (composer.m() || composer.f() != compositeKeyHash) {
                    ru8.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                content.invoke(qu8.a(composer, "composer", composer), composer, 0)
                composer.e(2058660585)
                // ct6.e and ct6.a are read directly, with no extra e/G bracket or vl1 cast, so
                // here three e calls are matched by three G calls and s() by H.
                val style = ct6.e(composer).a.c.c.a
                val color = ct6.a(composer).a.b
                at6.a("Surface", style, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131060)
                // Links preview under the "Surface" label.
                MessageboxLinksPreview(composer, 0)
                composer.G()
                composer.H()
                composer.G()
                composer.G()
            } else {
                composer.y()
            }
        }
    }

    /**
     * Like canvasSpacerPreview, but with MessageboxButtonsPreview under the label.
     */
    val canvasBoxPreview = pj0.c(1134969423, CanvasBoxPreview, false)

    private object CanvasBoxPreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                val modifier = androidx.compose.foundation.layout.d.e(
                    androidx.compose.foundation.layout.e.r(androidx.compose.ui.e.a.c),
                    3
                )
                // Column: measure policy, layout node creation and content
                composer.e(-483455358)
                val measurePolicy = ch0.a(tk.b, p7.a.h, composer)
                composer.e(-1323940314)
                val compositeKeyHash = vl0.a(composer)
                val localMap = composer.B()
                val constructor = yl0.a.b_3
                val content = sb5.b(modifier)
                if (composer.v() !is nk) {
                    vl0.b()
                }
                composer.s()
                if (composer.m()) {
                    composer.n(constructor)
                } else {
                    composer.C()
                }
                on2.e(composer, measurePolicy, yl0.a.f_2)
                on2.e(composer, localMap, yl0.a.e_3)
                val setCompositeKeyHash = yl0.a.i
                if (composer.m() || composer.f() != compositeKeyHash) {
                    ru8.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                content.invoke(qu8.a(composer, "composer", composer), composer, 0)
                composer.e(2058660585)
                // Label text style and color read from the theme composition local
                composer.e(-1491712894)
                // Same theme read and cast as in canvasSpacerPreview, with the same
                // ClassCastException if the value is not a vl1.
                val typography = (composer.q(dt6.a_4) as vl1).d
                composer.G()
                val style = typography.a.c.c.a
                composer.e(1603375867)
                val colors = (composer.q(dt6.a_4) as vl1).b
                composer.G()
                val color = colors.a.b
                at6.a("Canvas", style, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131060)
                // Buttons preview placed after the "Canvas" label.
                MessageboxButtonsPreview(composer, 0)
                composer.G()
                composer.H()
                composer.G()
                composer.G()
            } else {
                composer.y()
            }
        }
    }

    /**
     * Like surfaceSpacerPreview, but with MessageboxButtonsPreview under the label.
     */
    val surfacePreview = pj0.c(1744749085, SurfacePreview, false)

    private object SurfacePreview : (zl0, Int) -> Unit {
        override fun invoke(composer: zl0, changed: Int) {
            if ((changed and 11) != 2 || !composer.t()) {
                val modifier = androidx.compose.foundation.layout.d.f(
                    lw.a(
                        androidx.compose.foundation.c.b(
                            p12.b(
                                androidx.compose.foundation.layout.e.r(androidx.compose.ui.e.a.c),
                                m12.a_4.b.d,
                                ct6.b(composer)
                            ),
                            ct6.b(composer).d.a,
                            y58.a(ct6.c(composer).e.c.d)
                        ),
                        1,
                        ct6.b(composer).a.a.a,
                        y58.a(ct6.c(composer).e.c.d)
                    ),
                    ct6.c(composer).e.c.a,
                    ct6.c(composer).e.c.b
                )
                val arrangement = tk.g(ct6.c(composer).e.c.c)
                // Column: measure policy, layout node creation and content
                composer.e(-483455358)
                val measurePolicy = ch0.a(arrangement, p7.a.h, composer)
                composer.e(-1323940314)
                val compositeKeyHash = vl0.a(composer)
                val localMap = composer.B()
                val constructor = yl0.a.b_3
                val content = sb5.b(modifier)
                if (composer.v() !is nk) {
                    vl0.b()
                }
                composer.s()
                if (composer.m()) {
                    composer.n(constructor)
                } else {
                    composer.C()
                }
                on2.e(composer, measurePolicy, yl0.a.f_2)
                on2.e(composer, localMap, yl0.a.e_3)
                val setCompositeKeyHash = yl0.a.i
                if (composer.m() || composer.f() != compositeKeyHash) {
                    ru8.a(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                content.invoke(qu8.a(composer, "composer", composer), composer, 0)
                composer.e(2058660585)
                val style = ct6.e(composer).a.c.c.a
                val color = ct6.a(composer).a.b
                at6.a("Surface", style, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 6, 0, 131060)
                // Buttons preview under the "Surface" label.
                MessageboxButtonsPreview(composer, 0)
                composer.G()
                composer.H()
                composer.G()
                composer.G()
            } else {
                composer.y()
            }
        }
    }
}
