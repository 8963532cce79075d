package fenmenia.web

import android.content.Context
import de.fenmenia.nga.web.ShareData
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A web view model that offers the page's share data (with the context to share from) as a toolbar
 * action.
 */
interface ShareableWebViewModel {
    val pendingEvents: MutableStateFlow<Pair<ShareData, Context>?>
}
