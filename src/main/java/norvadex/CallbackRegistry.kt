/*
 * Keeps four listener collections in CopyOnWriteArrayList, so each can be iterated while listeners
 * are added or removed without ConcurrentModificationException.
 */
package norvadex

import app.pelnotra.ChangeObserver
import app.pelnotra.NavigationObserver
import app.pelnotra.SpyProvider
import app.pelnotra.TouchInterceptor
import java.util.concurrent.CopyOnWriteArrayList

internal class CallbackRegistry {

    val shareListeners = CopyOnWriteArrayList<TouchInterceptor>()

    val scrollListeners = CopyOnWriteArrayList<SpyProvider>()

    val navigationListeners = CopyOnWriteArrayList<NavigationObserver>()

    val changeListeners = CopyOnWriteArrayList<ChangeObserver>()

}
