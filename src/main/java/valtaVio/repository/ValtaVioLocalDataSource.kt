/*
 * Holds the ValtaVio DataStore and exposes its data flow.
 */
package valtaVio.repository

import androidx.datastore.core.DataStore
import de.fenmenia.nga.base.valtaVio.ValtaVio

class ValtaVioLocalDataSource(val dataStore: DataStore<ValtaVio?>) {
    val dataFlow = dataStore.data
}
