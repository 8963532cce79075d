package app.bottomnav

import app.util.s0_2
import android.os.Bundle
import app.appbar.AppToolbar
import app.appbar.AppToolbarItem
import app.appbar.actionIcon
import app.gallery.LoadingIndicatorItem
import components.ButtonFunctions
import components.ButtonItem
import components.OutlinedButtonItem
import buttons.TextButtonItem
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.ComposeLocals
import d0.d0_2
import d0.e0_2
import d0.f0_2
import d0.w_2
import d0.z6_2
import de.fenmenia.R
import g0.i_2
import java.util.Locale
import n0.a_2
import n0.b_2
import o1.d_2
import session.SessionController
import v.c2_2
import v.v1_2

/**
 * Each property pairs its lambda with its own fixed integer key; the host bit group is 0xe and the
 * item bit group is 0x70 of changed.
 */
internal object SearchLambdas {

    var indicatorLambda: a_2 =
        b_2.c(1119417400, { host: CatalogHost, item: ButtonItem, composer: i_2, changed: Int ->
            var dirty = changed
            // When changed carries no host bits, they are filled from H(host): 4 if it returns
            // true, otherwise 2.
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.H(host)) 4 else 2) or changed
            }
            // The same for the item bits: 32 if H(item) returns true, otherwise 16.
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.H(item)) 32 else 16)
            }
            // 0x2db masks to 146 only when host bits are 2, item bits are 16 and bit 128 is set (2
            // + 16 + 128); any other mix runs the body.
            if ((dirty and 0x2db) == 146 && composer.s()) {
                composer.w()
            } else {
                val modifier = c2_2.h(item.modifier, 48)
                // Locale.ROOT keeps the upper-casing the same on every device locale, e.g. "i"
                // never becomes a dotted capital.
                val text = item.text.toUpperCase(Locale.ROOT)
                ButtonFunctions.renderPlainButton(
                    host,
                    text,
                    item.onClick,
                    modifier,
                    null,
                    item.enabled,
                    composer,
                    dirty and 0xe or 8,
                    8
                )
            }
        }, false)

    var labelLambda: a_2 =
        b_2.c(741607805, { host: CatalogHost, item: OutlinedButtonItem, composer: i_2, changed: Int ->
            val dirty = if ((changed and 0x70) == 0) changed or (if (composer.H(item)) 32 else 16) else changed
            if ((dirty and 0x2d1) == 144 && composer.s()) {
                composer.w()
            } else {
                d0_2.a(
                    item.onClick,
                    c2_2.h(item.modifier, 48),
                    item.enabled,
                    null,
                    null,
                    null,
                    w_2.a(
                        f0_2.b((composer.t(f0_2.a_5) as e0_2).g(), composer),
                        (composer.t(f0_2.a_5) as e0_2).c(),
                        composer,
                        0,
                        12
                    ),
                    null,
                    b_2.b(composer, -1698520723, { scope: v1_2, buttonComposer: i_2, buttonChanged: Int ->
                        if ((buttonChanged and 0x51) == 16 && buttonComposer.s()) {
                            buttonComposer.w()
                        } else {
                            z6_2.b(
                                item.text.toUpperCase(
                                    Locale.ROOT
                                ),
                                null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                                buttonComposer, 0, 0, 131070
                            )
                        }
                    }),
                    composer,
                    805306368,
                    376
                )
            }
        }, false)

    var textFieldLambda: a_2 =
        b_2.c(-239249988, { host: CatalogHost, item: TextButtonItem, composer: i_2, changed: Int ->
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.H(host)) 4 else 2) or changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.H(item)) 32 else 16)
            }
            if ((dirty and 0x2db) == 146 && composer.s()) {
                composer.w()
            } else {
                val modifier = c2_2.h(item.modifier, 48)
                val text = item.text.toUpperCase(Locale.ROOT)
                ButtonFunctions.renderTextButton(
                    host,
                    text,
                    item.onClick,
                    modifier,
                    null,
                    item.enabled,
                    composer,
                    dirty and 0xe or 8,
                    8
                )
            }
        }, false)

    var dropdownLambda: a_2 = b_2.c(
        484040445, { host: CatalogHost, item: TextButtonItem, composer: i_2, changed: Int ->
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.H(host)) 4 else 2) or changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.H(item)) 32 else 16)
            }
            if ((dirty and 0x2db) == 146 && composer.s()) {
                composer.w()
            } else {
                val modifier = s0_2.F(
                    c2_2.h(
                        item.modifier, 48
                    ), 0.0f, 12, 1
                )
                val text = item.text.toUpperCase(Locale.ROOT)
                ButtonFunctions.renderTextButton(
                    host, text, item.onClick, modifier, null, item.enabled, composer, dirty and 0xe or 8, 8
                )
            }
        }, false
    )

    var listItemLambda: a_2 =
        b_2.c(-545130815, { host: CatalogHost, item: LoadingIndicatorItem, composer: i_2, changed: Int ->
            val dirty = if ((changed and 0x70) == 0) changed or (if (composer.H(item)) 32 else 16) else changed
            // Same item-only check as labelLambda; host is never read, so 0x2d1 matches at 144 =
            // 128 + 16.
            if ((dirty and 0x2d1) == 144 && composer.s()) {
                composer.w()
            } else {
                RingIndicator(
                    item.modifier,
                    composer,
                    0,
                    0
                )
            }
        }, false)

    var searchResultsLambda: a_2 = b_2.c(
        1627086976,
        { host: CatalogHost, item: AppToolbarItem, composer: i_2, changed: Int ->
            var dirty = changed
            if ((changed and 0xe) == 0) {
                dirty = (if (composer.H(host)) 4 else 2) or changed
            }
            if ((changed and 0x70) == 0) {
                dirty = dirty or (if (composer.H(item)) 32 else 16)
            }
            if ((dirty and 0x2db) == 146 && composer.s()) {
                composer.w()
            } else {
                val bundle = composer.t(ComposeLocals.LocalBundle) as Bundle
                // A missing "hideSearch" key counts as true, so the search action is added only
                // when the bundle explicitly holds false.
                val hideSearch = bundle.getBoolean("hideSearch", true)
                composer.e(-1046178265)

                val actions = if (hideSearch) {
                    item.actionItems
                } else {
                    composer.e(-909571169)
                    // Without a running KoinApplication this throws IllegalStateException instead
                    // of drawing a toolbar with no search action.
                    val koinApplication = a5.b_2.w
                        ?: throw IllegalStateException("KoinApplication has not been started")
                    val rootScope = koinApplication.a.d
                    composer.e(-3686552)
                    // Boolean or evaluates both sides, so both H(null) calls always run; switching
                    // to || would drop the second call whenever the first returns true.
                    val invalid = composer.H(null) or composer.H(null)
                    var cached = composer.f()
                    // resolve the controller once and keep it in the composition
                    if (invalid || cached == i_2.a_2.b) {
                        cached = rootScope.a(null, SessionController::class, null)
                        composer.B(cached)
                    }
                    // These two F() calls match the two e(...) calls made inside this branch; the
                    // F() after the if matches the e(...) before it on both paths.
                    composer.F()
                    composer.F()
                    // Throws ClassCastException if the cached value is not a SessionController.
                    val presentation = cached as SessionController

                    val searchLambda = b_2.b(
                        composer,
                        -1207942411,
                        { scope: CatalogHost, actionComposer: i_2, actionChanged: Int ->
                            if ((actionChanged and 0x51) == 16 && actionComposer.s()) {
                                actionComposer.w()
                            } else {
                                actionIcon(
                                    d_2.a(R.drawable.ic_search, actionComposer),
                                    s0_2.K(
                                        R.string.appbar_menuItemSearch,
                                        actionComposer
                                    ),
                                    { presentation.onSearchClicked() },
                                    "button_search",
                                    actionComposer,
                                    3080,
                                    0
                                )
                            }
                        }
                    )


                    // The search action always comes first, ahead of the item's own actions.
                    listOf(searchLambda) + item.actionItems
                }

                composer.F()
                AppToolbar(
                    dirty and 0xe or 0x40048,
                    0,
                    item.navigationIcon,
                    composer,
                    item.modifier,
                    host,
                    item.title,
                    actions,
                    item.navigationClick,
                    item.overflowAction
                )
            }
        }, false)
}
