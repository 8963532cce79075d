/*
 * Sizes a TextureView's content to a given aspect ratio by setting equal margins on opposite sides
 * inside the view's size. Changing the ratio or the scale type recomputes the margins, and the
 * layout-params change is posted to a Handler. FIT_CENTER shrinks one dimension, which gives
 * positive margins and bands at the edges. CENTER_CROP enlarges one dimension, which gives
 * negative margins so the content overflows.
 */
package de.elvivio.widget;

import android.os.Handler;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;

public class AspectRatioTextureView extends TextureView implements LifecycleObserver
{
	public enum ScaleType
	{
		FIT_XY,
		FIT_CENTER,
		CENTER_CROP
	}

	private int viewWidth = 0;
	private int viewHeight = 0;
	private float contentAspectRatio;
	private Handler handler;
	private ScaleType scaleType;
	private SurfaceTextureListener surfaceListener;

	protected AspectRatioTextureView()
	{
		super(null);
	}

	public void setContentAspectRatio(float ar)
	{
		this.contentAspectRatio = ar;

		updateLayout();
	}

	public void setScaleType(ScaleType scaleType)
	{
		this.scaleType = scaleType;

		updateLayout();
	}

	@Override
	public void setSurfaceTextureListener(SurfaceTextureListener listener)
	{
		this.surfaceListener = listener;
		super.setSurfaceTextureListener(listener);
	}

	private void updateLayout()
	{
		// Nothing is computed until both stored dimensions are nonzero. With a null scaleType no
		// size changes, so both margins become 0.
		if (viewWidth != 0 && viewHeight != 0)
		{
			int newWidth = viewWidth;
			int newHeight = viewHeight;

			int marginWidth = 0;
			int marginHeight = 0;

			float viewAr = (float) viewWidth / (float) viewHeight;

			if (scaleType != null)
			{
				switch (scaleType)
				{
					case CENTER_CROP:

						// Example: a 1000x500 view (ratio 2.0) with content 1.5 makes newHeight =
						// 1000/1.5 = 666, so marginHeight = (500-666)/2 = -83.
						if (viewAr < contentAspectRatio)
						{
							newWidth = (int) ((float) newHeight * contentAspectRatio);
						}
						else if (viewAr > contentAspectRatio)
						{
							newHeight = (int) ((float) newWidth / contentAspectRatio);
						}
						break;

					case FIT_CENTER:

						// Example: the same 1000x500 view with content 1.5 makes newWidth =
						// 500*1.5 = 750, so marginWidth = (1000-750)/2 = 125.
						if (viewAr < contentAspectRatio)
						{
							newHeight = (int) ((float) newWidth / contentAspectRatio);
						}
						else if (viewAr > contentAspectRatio)
						{
							newWidth = (int) ((float) newHeight * contentAspectRatio);
						}
						break;

					case FIT_XY:

						// Returns before applyMargins, so margins set by an earlier mode stay in
						// place.
						return;
				}
			}

			marginWidth = (viewWidth - newWidth) / 2;
			marginHeight = (viewHeight - newHeight) / 2;

			applyMargins(marginWidth, marginHeight);
		}
	}

	private void applyMargins(int left, int top)
	{
		final int marginWidth = left;
		final int marginHeight = top;

		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Requires the parent to give this view MarginLayoutParams; otherwise the cast
				// throws when the posted task runs.
				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) AspectRatioTextureView.this.getLayoutParams();
				layoutParams.setMargins(marginWidth, marginHeight, marginWidth, marginHeight);
				AspectRatioTextureView.this.setLayoutParams(layoutParams);
			}
		});
	}
}
