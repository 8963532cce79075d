package app.push.optin

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the type can travel in a Bundle as navigation arguments.
 */
@Parcelize
data class EvnoNoNavArgs(val type: OptInType) : Parcelable {
  /**
   * Each value needs its own origin string in EvnoNoViewModel's when.
   */
  enum class OptInType {
    APP_START,
    ORDER_CONFIRMATION,
  }
}
