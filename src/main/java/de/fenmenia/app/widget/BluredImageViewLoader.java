/*
 * Blurs each bitmap that finishes loading before the base image loader receives it. The four
 * constructors only forward the image source to the parent unchanged: a URI, a path with a
 * context, a resource id with resources, or a stream wrapper.
 */
package de.fenmenia.app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.ImageView;

import de.elvivio.app.AsyncTaskObserver;
import de.elvivio.graphics.BlurFilter;
import de.elvivio.widget.ImageViewLoader;
import de.elvivio.widget.StreamWrapper;

public class BluredImageViewLoader extends ImageViewLoader {

	public BluredImageViewLoader(AsyncTaskObserver observer,
			ImageView imageView, String uri) {
		super(observer, imageView, uri);
	}

	public BluredImageViewLoader(AsyncTaskObserver observer,
			ImageView imageView, String imagePath, Context context) {
		super(observer, imageView, imagePath, context);
	}

	public BluredImageViewLoader(AsyncTaskObserver observer,
			ImageView imageView, int resId, Resources resources) {
		super(observer, imageView, resId, resources);
	}

	public BluredImageViewLoader(AsyncTaskObserver observer,
			ImageView imageView, StreamWrapper streamWrapper) {
		super(observer, imageView, streamWrapper);
	}

	@Override
	public void onImageLoaded(Object image, boolean canceled, boolean cached) {
		// Only a bitmap from a load that was not canceled is blurred. Other objects and canceled
		// loads reach the parent unchanged, and the canceled and cached flags are passed on as
		// given.
		if (image instanceof Bitmap && !canceled) {
			image = new BlurFilter(0.25f, 4.5f).filterBitmap(null,
					(Bitmap) image);
		}
		super.onImageLoaded(image, canceled, cached);
	}
}
