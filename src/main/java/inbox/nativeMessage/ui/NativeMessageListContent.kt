/*
 * Adds inbox content to a lazy list: one row per section of the model, then a single extra row
 * only when the model has footnotes.
 */
package inbox.nativeMessage.ui

import android.net.Uri
import androidx.compose.foundation.lazy.LazyListScope
import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageModel
import n0.b_2

class NativeMessageListContent(
    private val inbox: NativeMessageModel,
    private val onUriClick: (Uri) -> Unit,
    private val flags: Int
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val sections = inbox.sections
        // Keys are null, so section rows are identified by position and the row count always
        // equals the number of sections.
        scope.items(
            count = sections.size,
            key = null,
            contentType = ListIndexLambda(sections),
            itemContent = b_2.c(-1091073711, SectionItemsContent(sections, onUriClick, flags), true)
        )
        // The footnote row is added after all section rows, so it always comes last.
        if (inbox.footnotes != null) {
            scope.item(
                key = null,
                contentType = null,
                content = b_2.c(-1434214875, NativeMessageItemContent(inbox), true)
            )
        }
    }
}
