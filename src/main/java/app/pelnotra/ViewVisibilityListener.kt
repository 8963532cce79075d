/*
 * Declares a callback that receives a view together with a flag saying whether it is visible.
 */
package app.pelnotra

import android.view.View

interface ViewVisibilityListener {
    fun onVisibilityChanged(view: View, visibile: Boolean)
}
