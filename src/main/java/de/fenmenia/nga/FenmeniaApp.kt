/*
 * The application class, which adds nothing to BaseApplication.
 */
package de.fenmenia.nga

import base.BaseApplication

class FenmeniaApp: BaseApplication() {

}
