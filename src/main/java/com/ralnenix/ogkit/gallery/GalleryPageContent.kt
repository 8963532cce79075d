/*
 * Draws one gallery page according to the state read from scope.f().G.value. The a_2.a and c_4
 * cases show GalleryLoadingIndicator in a box. The d_2 case shows either o5.q_2.b or the caller's
 * slot, each carrying the modifier from GalleryCallback.transformGestures. The b_2 case calls
 * o5.q_2.b with a fixed modifier, and any other state draws nothing. The whole body is skipped
 * through composer.w() when the changed bits allow it.
 */
package com.ralnenix.ogkit.gallery

import app.util.s0_2
import androidx.appcompat.widget.y1_2
import androidx.compose.ui.platform.o3_2
import androidx.compose.ui.platform.s1_2
import catalog.CatalogHost
import p9.v0_2
import app.gallery.GalleryLoadingIndicator
import v.c2_2

/**
 * When slot is present, it replaces the default page body and receives caption. mainIndex and
 * index are read only as bit fields for flags passed to child calls, and overlay and backdrop go
 * straight to the loading indicator.
 */
class GalleryPageContent(
    val slot: Function3<String, g0.i_2, Int, Unit>?,
    val gallery: GalleryCallback,
    val overlay: CatalogHost,
    val backdrop: Long,
    val mainIndex: Int,
    val caption: String,
    val index: Int,
) : Function3<o5.r_2, g0.i_2, Int, Unit> {

    override fun invoke(scope: o5.r_2, composer: g0.i_2, changed: Int) {
        var changed = changed

        // When none of the 0xe bits is set, 4 or 2 is added depending on composer.H(scope). For
        // example, changed 0 with H true becomes 4.
        if (changed.and(0xe) == 0) {
            changed = changed or (if (composer.H(scope)) 4 else 2)
        }
        // The body runs unless changed and 0x5b equals 18 while composer.s() is true. Changed 4
        // gives 4 and 0x5b = 0, so it runs, while changed 18 with s() true falls through to
        // composer.w().
        if (changed.and(0x5b) != 18 || !composer.s()) {

            when (scope.f().G.value) {
                o5.c_2.c_3.a_2.a, is o5.c_2.c_3.c_4 -> {
                    composer.e(-573332774)
                    val companion = r0.f_2.Companion
                    val fillModifier = c2_2.e(companion)

                    // Box layout holding the loading indicator
                    composer.e(733328855)
                    val measurePolicy = v.m_2.c(r0.a_2.a_3.b, false, composer)
                    composer.e(-1323940314)
                    val density = composer.t(s1_2.e_4)
                    val layoutDirection = composer.t(s1_2.k_3)
                    val viewConfiguration: o3_2 = composer.t(s1_2.p_3)
                    val nodeFactory = l1.g_2.a_2.b_5
                    val materializer = j1.t_2.a(fillModifier)
                    if (composer.v() !is g0.d_2) {
                        o9.d_2.E()
                    }
                    composer.r()
                    // When m() is true the node factory is handed to l. Otherwise z is called and
                    // the factory goes unused.
                    if (composer.m()) {
                        composer.l(nodeFactory)
                    } else {
                        composer.z()
                    }
                    composer.u()
                    // Each of the measure policy, density and layout direction is paired with its
                    // own l1.g_2.a_2 key.
                    a8.e_2.o(composer, measurePolicy, l1.g_2.a_2.e_4)
                    a8.e_2.o(composer, density, l1.g_2.a_2.d_4)
                    a8.e_2.o(composer, layoutDirection, l1.g_2.a_2.f)
                    ca.e_2.g(0, materializer, y1_2.b(composer, viewConfiguration, l1.g_2.a_2.g, composer), composer, 2058660585)

                    val alignedChild = v.l_2(r0.a_2.a_3.f)
                    companion.G(alignedChild)
                    // The flag combines bits of mainIndex. mainIndex 0 gives 8, and mainIndex 134
                    // gives 6 or 8 or 16 = 30.
                    GalleryLoadingIndicator(
                        overlay,
                        backdrop,
                        alignedChild,
                        composer,
                        (mainIndex and 0xe) or 8 or ((mainIndex shr 3) and 0x70),
                        0,
                    )
                    // The same closing sequence F, G, F, F, F follows both box layouts, so a
                    // change to the setup in one box needs the matching change in the other.
                    composer.F()
                    composer.G()
                    composer.F()
                    composer.F()
                    composer.F()
                }

                is o5.c_2.c_3.d_2 -> {
                    composer.e(-573332450)

                    if (slot == null) {
                        composer.e(-573332401)

                        // Without a slot, only the low 0xe bits of changed are forwarded, and
                        // every optional argument is null or 0.
                        o5.q_2.b(
                            scope,
                            with(gallery) { r0.f_2.Companion.transformGestures() },
                            null,
                            null,
                            null,
                            null,
                            0.0f,
                            null,
                            composer,
                            changed and 0xe,
                            126,
                        )
                        composer.F()
                    } else {
                        composer.e(-573332217)
                        // The slot's box gets the same gesture modifier as the default body, which
                        // transformGestures builds by passing the gallery callback to
                        // galleryPagerModifier.
                        val modifier = with(gallery) { r0.f_2.Companion.transformGestures() }

                        // Box layout wrapping the slot content
                        composer.e(733328855)
                        val measurePolicy = v.m_2.c(r0.a_2.a_3.b, false, composer)
                        composer.e(-1323940314)
                        val density = composer.t(s1_2.e_4)
                        val layoutDirection = composer.t(s1_2.k_3)
                        val viewConfiguration: o3_2 = composer.t(s1_2.p_3)
                        val nodeFactory = l1.g_2.a_2.b_5
                        val materializer = j1.t_2.a(modifier)
                        if (composer.v() !is g0.d_2) {
                            o9.d_2.E()
                        }
                        composer.r()
                        if (composer.m()) {
                            composer.l(nodeFactory)
                        } else {
                            composer.z()
                        }
                        composer.u()
                        a8.e_2.o(composer, measurePolicy, l1.g_2.a_2.e_4)
                        a8.e_2.o(composer, density, l1.g_2.a_2.d_4)
                        a8.e_2.o(composer, layoutDirection, l1.g_2.a_2.f)
                        ca.e_2.g(0, materializer, y1_2.b(composer, viewConfiguration, l1.g_2.a_2.g, composer), composer, 2058660585)

                        // The flag takes bits from index and mainIndex. index 16 and mainIndex
                        // 1024 give 2 or 16 = 18.
                        slot.invoke(
                            caption,
                            composer,
                            ((index shr 3) and 0xe) or ((mainIndex shr 6) and 0x70),
                        )
                        composer.F()
                        composer.G()
                        composer.F()
                        composer.F()
                        composer.F()
                    }
                    composer.F()
                }

                is o5.c_2.c_3.b_2 -> {
                    composer.e(-573331971)
                    // The fixed flag bits 0x30030 are merged with the low bits of changed, so
                    // changed 4 becomes 0x30034.
                    o5.q_2.b(
                        scope,
                        c2_2.e(
                            s0_2.F(
                                r0.f_2.Companion,
                                0.0f,
                                130.0f,
                                1,
                            ),
                        ),
                        sb.b_2.C(
                            v0_2.u(composer),
                            composer,
                        ),
                        null,
                        null,
                        j1.f_2.a_2.f,
                        0.0f,
                        null,
                        composer,
                        (changed and 0xe) or 0x30030,
                        108,
                    )
                    composer.F()
                }

                else -> {
                    // Unlisted states still open and close a group so that the composer calls stay
                    // balanced.
                    composer.e(-573331512)
                    composer.F()
                }
            }
        } else {
            composer.w()
        }
    }

}
