/*
 * Emits one row, tinted by R.color.fenmenia_red_100 and given a click handler, that holds a
 * centered box with the localized delete label. W reads the change flags. It then either skips, or
 * builds the modifier chain, emits the row node, the box node and the text, and ends with a fixed
 * run of composer calls. The four constructor fields only feed the click handler.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import app.util.s0_2
import app.util.w0_2
import androidx.appcompat.widget.y1_2
import androidx.compose.ui.platform.o3_2
import androidx.compose.ui.platform.s1_2
import d0.p3_2
import d0.z6_2
import de.fenmenia.R
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import el.e0_2
import mi.i0_2
import v.c2_2
import v.t1_2

// Bottom sheet content: a red row that deletes the selected product when clicked.
class ProductDeleteSheet(
    val onDelete: li.l_2<in LastViewedProduct, zh.u_2>,
    val selectedProduct: i0_2<LastViewedProduct>,
    val scope: e0_2,
    val modalState: p3_2
) : mi.t_2<Any?>(3), li.q_2<Any?, Any?, Any?, Any?> {

    override fun W(sheetScope: Any?, composerValue: Any?, changedValue: Any?): Any? {
        sheetScope as v.w_2
        val composer = composerValue as g0.i_2
        val changed = (changedValue as Number).toInt()
        // If changed masked by 0x51 is exactly 16 and composer.s() is true, only composer.w()
        // runs; e.g. changed 16 takes this branch, while 17 masks to 17 and builds the row.
        if ((changed and 0x51) == 16 && composer.s()) {
            composer.w()
        } else {
            val modifier = r0.f_2.Companion
            // Innermost first: s.l_2.d with the click handler, then c2_2.g with 64f, then c2_2.f,
            // then w0_2.d with the resolved color.
            val rowModifier = w0_2.d(
                c2_2.f(
                    c2_2.g(
                        s.l_2.d(modifier, false, ProductClickHandler(onDelete, selectedProduct, scope, modalState), 7),
                        64f
                    )
                ),
                o1.b_2.a(R.color.fenmenia_red_100, composer)
            )
            composer.e(693286680)
            val horizontalArrangement = v.h_2.a
            val rowMeasurePolicy = t1_2.a(horizontalArrangement, r0.a_2.a_3.k, composer)
            composer.e(-1323940314)
            // Kept in variables because the box below reads these three locals again.
            val localDensity = s1_2.e_4
            val density = composer.t(localDensity) as f2.c_2
            val localLayoutDirection = s1_2.k_3
            val layoutDirection = composer.t(localLayoutDirection) as f2.m_2
            val localViewConfiguration = s1_2.p_3
            val viewConfiguration = composer.t(localViewConfiguration) as o3_2
            val nodeFactory = l1.g_2.a_2.b_5
            val rowContent = j1.t_2.a(rowModifier)
            // If composer.v() is not a g0.d_2, o9.d_2.E() runs and a NullPointerException is
            // thrown before any node is created.
            if (composer.v() !is g0.d_2) {
                o9.d_2.E()
                throw NullPointerException()
            }
            composer.r()
            // Exactly one of composer.l(nodeFactory) and composer.z() runs, chosen by
            // composer.m().
            if (composer.m()) {
                composer.l(nodeFactory)
            } else {
                composer.z()
            }
            composer.u()
            val setMeasurePolicy = l1.g_2.a_2.e_4
            a8.e_2.o(composer, rowMeasurePolicy, setMeasurePolicy)
            val setDensity = l1.g_2.a_2.d_4
            a8.e_2.o(composer, density, setDensity)
            val setLayoutDirection = l1.g_2.a_2.f
            a8.e_2.o(composer, layoutDirection, setLayoutDirection)
            val setViewConfiguration = l1.g_2.a_2.g
            // The row passes view configuration through y1_2.b into rowContent.W, while the box
            // applies it with a8.e_2.o like its other values.
            rowContent.W(y1_2.b(composer, viewConfiguration, setViewConfiguration, composer), composer, 0)
            composer.e(2058660585)

            // Centered box holding the delete label
            val boxModifier = c2_2.e(modifier)
            val centerAlignment = r0.a_2.a_3.f
            composer.e(733328855)
            val boxMeasurePolicy = v.m_2.c(centerAlignment, false, composer)
            composer.e(-1323940314)
            val boxDensity = composer.t(localDensity) as f2.c_2
            val boxLayoutDirection = composer.t(localLayoutDirection) as f2.m_2
            val boxViewConfiguration = composer.t(localViewConfiguration) as o3_2
            val boxContent = j1.t_2.a(boxModifier)
            if (composer.v() !is g0.d_2) {
                o9.d_2.E()
                throw NullPointerException()
            }
            composer.r()
            if (composer.m()) {
                composer.l(nodeFactory)
            } else {
                composer.z()
            }
            composer.u()
            a8.e_2.o(composer, boxMeasurePolicy, setMeasurePolicy)
            a8.e_2.o(composer, boxDensity, setDensity)
            a8.e_2.o(composer, boxLayoutDirection, setLayoutDirection)
            a8.e_2.o(composer, boxViewConfiguration, setViewConfiguration)
            composer.h()
            // The same 2058660585 value the row gave composer.e is passed here with boxContent and
            // g0.u2_2(composer).
            ca.e_2.g(0, boxContent, g0.u2_2(composer), composer, 2058660585)
            // Only the label, its color, composer and the trailing 0, 0, 131066 differ from null,
            // 0, 0L or false.
            z6_2.b(
                s0_2.K(R.string.lastViewedProducts_deleteProduct, composer),
                null,
                o1.b_2.a(R.color.fenmenia_white_100, composer),
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                0,
                0,
                131066
            )
            // Six F calls and two G calls, in this exact order, end the rendering branch; any edit
            // to the e or r calls above needs this run checked too.
            composer.F()
            composer.G()
            composer.F()
            composer.F()
            composer.F()
            composer.G()
            composer.F()
            composer.F()
        }
        return zh.u_2.a
    }
}
