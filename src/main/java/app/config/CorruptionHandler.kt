/*
 * Maps any CorruptionException to a null ValtaVio, whatever the error.
 */
package app.config

import androidx.datastore.core.CorruptionException

import de.fenmenia.nga.base.valtaVio.ValtaVio

class CorruptionHandler : (CorruptionException) -> ValtaVio? {

    override fun invoke(it: CorruptionException): ValtaVio? = null
}
