/*
 * Bolds the first case-insensitive occurrence of a term inside a string, for showing search
 * suggestions.
 */
package app.search

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle

internal fun String.highlightBoldText(boldText: String): AnnotatedString {
  val start = indexOf(string = boldText, ignoreCase = true)
  if (start == -1) {
    // No match found, return the original text without formatting
    return AnnotatedString(this)
  }

  // For "Red Shoes".highlightBoldText("shoe"), start is 4, so "Red " stays plain, "Shoe" is bold
  // and "s" follows. The receiver's own casing is kept.
  return buildAnnotatedString {
    append(this@highlightBoldText.substring(startIndex = 0, endIndex = start))
    withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
      append(this@highlightBoldText.substring(startIndex = start, endIndex = start + boldText.length))
    }
    append(this@highlightBoldText.substring(startIndex = start + boldText.length))
  }
}
