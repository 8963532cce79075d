/*
 * Draws each loaded bitmap inside a circular mask before handing it to the base loader's
 * completion step, so the view shows the masked version. The constructors accept the same four
 * source kinds as the parent and forward them without change. Because the mask is applied in the
 * loaded callback, it runs on every completed load, including cached ones.
 */
package de.fenmenia.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import de.elvivio.app.AsyncTaskObserver;
import de.elvivio.widget.ImageViewLoader;
import de.elvivio.widget.StreamWrapper;
import de.fenmenia.app.utils.BitmapHelper;

/**
 * Application ImageViewLoader, that allows to create {@link ImageView} with
 * content masked with a circle.
 * 
 */
public class MaskedImageViewLoader extends ImageViewLoader {

	public MaskedImageViewLoader(AsyncTaskObserver asyncTaskObserver,
			ImageView imageView, String uri) {
		super(asyncTaskObserver, imageView, uri);
	}

	public MaskedImageViewLoader(AsyncTaskObserver asyncTaskObserver,
			ImageView imageView, String assetFileName, Context context) {
		super(asyncTaskObserver, imageView, assetFileName, context);
	}

	public MaskedImageViewLoader(AsyncTaskObserver asyncTaskObserver,
			ImageView imageView, int resId, Resources res) {
		super(asyncTaskObserver, imageView, resId, res);
	}

	public MaskedImageViewLoader(AsyncTaskObserver asyncTaskObserver,
			ImageView imageView, StreamWrapper streamWrapper) {
		super(asyncTaskObserver, imageView, streamWrapper);
	}

	@Override
	public void onImageLoaded(Object image, boolean canceled, boolean cached) {
		// Canceled loads and results that are not bitmaps skip the helper. The helper always gets
		// the fixed arguments 6 and white, so every masked image looks the same.
		if (image instanceof Bitmap && !canceled) {
			image = BitmapHelper.maskWithCircle(
					(Bitmap) image, 6, Color.WHITE);
		}
		super.onImageLoaded(image, canceled, cached);
	}

}
