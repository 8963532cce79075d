package app.push.optin

import androidx.compose.runtime.MutableState

// Flips the flag; the callback runs only when the flag was off before the flip.
internal fun ToggleAction(visible: MutableState<Boolean>, onDismiss: () -> Unit): () -> Unit = {
  if (!visible.value) {
    // This runs before the flip, so the flag is still false when the callback fires.
    onDismiss()
  }
  visible.value = !visible.value
}
