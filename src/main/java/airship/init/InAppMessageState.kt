/*
 * Shared flag for whether an in-app message is shown; it starts false.
 */
package airship.init

import kotlinx.coroutines.flow.MutableStateFlow

class InAppMessageState {
    val visible = MutableStateFlow(false)
}
