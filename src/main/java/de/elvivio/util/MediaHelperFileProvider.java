package de.elvivio.util;

import androidx.core.content.FileProvider;

/**
 * This is a FileProvider that extends androidx. It distinguishes itself from {@link FileProvider} only by having a different class.
 */
public class MediaHelperFileProvider extends FileProvider
{
}
