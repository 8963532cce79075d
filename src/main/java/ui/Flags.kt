package ui

import android.content.Context
import de.fenmenia.R

/**
 * The flag drawable of a country (ISO code, e.g. "DE"): drawable "flag_<code>", else the plain
 * flag placeholder.
 */
fun Context.getFlagResourceId(country: String): Int =
    resources.getIdentifier("flag_${country.lowercase()}", "drawable", packageName)
        .takeIf { it != 0 } ?: R.drawable.flag_placeholder
