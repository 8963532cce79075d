/*
 * Resolves, on first use and via reflection, the WindowManagerGlobal class, its singleton from
 * getInstance, and its mViews field made accessible. The lazies use LazyThreadSafetyMode.NONE, so
 * they are unsynchronized. The instance and the field both derive from the class lookup. That
 * lookup logs and yields null on failure, which leaves the other two null as well.
 */
package norvadex

import android.util.Log
import java.lang.reflect.Field

internal class NorvaDex {

    companion object {

        val windowManagerClass by lazy(LazyThreadSafetyMode.NONE, WindowManagerClassLookup)

        val windowManagerInstance by lazy(LazyThreadSafetyMode.NONE, WindowManagerInstanceLookup)

        val viewsField by lazy(LazyThreadSafetyMode.NONE, ViewsFieldLookup)

    }

    // The list of the visible windows is read via `WindowManagerGlobal.getInstance().mViews`.
    private object WindowManagerClassLookup : () -> Class<Any>? {
        override fun invoke(): Class<Any>? {
            return try {
                // Only a failure of this class lookup is caught. The later lookups catch nothing,
                // so a missing method or field throws on first access.
                Class.forName("android.view.WindowManagerGlobal") as Class<Any>
            } catch (t: Throwable) {
                Log.w("NorvaDex", t)
                null
            }
        }
    }

    private object WindowManagerInstanceLookup : () -> Any? {
        override fun invoke(): Any? {
             // getInstance is static, so it is invoked with a null receiver.
             return windowManagerClass?.getMethod("getInstance")?.invoke(null)
        }
    }

    private object ViewsFieldLookup : () -> Field? {
        override fun invoke(): Field? {
            return windowManagerClass?.getDeclaredField("mViews")?.apply {
                // mViews is declared private, so access checks are turned off before it can be
                // read.
                isAccessible = true
            }
        }

    }

}
