package ralvirex.ui

import androidx.compose.runtime.Composable

object MenuComposables {

    /**
     * The receiver is ignored; this lambda always renders nothing.
     */
    val emptyContent: @Composable v.w_2.() -> Unit = {
        EmptyMenuContent()
    }
}
