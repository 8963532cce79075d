package airship.init

import app.util.a0_2

class InAppMessageState {
    /**
     * Starts false; the tracking listener sets it when a message is shown and clears it on close.
     */
    val visible = a0_2.c(false)
}
