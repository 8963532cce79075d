/*
 * Subclasses FileProvider without adding behaviour, giving the app its own provider class.
 */
package de.fenmenia.app.utils;

import androidx.core.content.FileProvider;

public class FenmeniaFileProvider extends FileProvider {
}
