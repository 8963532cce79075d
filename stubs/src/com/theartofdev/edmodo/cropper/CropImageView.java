/*
 * A stand-in for Android-Image-Cropper's CropImageView (com.theartofdev.edmodo:android-image-cropper),
 * which no registry here serves. Only the members CroppingContainerActivity calls, plus setCropRect
 * (the library's way to move the crop window, as the user's drag does). It does the real work: loads
 * the image from its Uri off the main thread, keeps a crop window (the whole image at first, held to
 * the aspect ratio when fixed), and on save crops the bitmap, scales it to fit the requested size,
 * compresses it into the output Uri and reports the result on the main thread. There is no drawn
 * overlay or touch handling.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CropImageView extends ImageView {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum RequestSizeOptions { NONE, SAMPLING, RESIZE_INSIDE, RESIZE_FIT, RESIZE_EXACT }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public interface OnSetCropOverlayMovedListener {
        void onCropOverlayMoved(Rect rect);
    }

    /** The outcome of a crop: the written Uri, or the error. */
    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        public boolean isSuccessful() {
            return error == null;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "CropImageView");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler main = new Handler(Looper.getMainLooper());
    private Bitmap bitmap;
    private Rect cropRect;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private int minCropResultWidth;
    private int minCropResultHeight;
    private OnCropImageCompleteListener cropImageCompleteListener;
    private OnSetCropOverlayMovedListener cropOverlayMovedListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        resetCropRect();
    }

    public void setMinCropResultSize(int minCropResultWidth, int minCropResultHeight) {
        this.minCropResultWidth = minCropResultWidth;
        this.minCropResultHeight = minCropResultHeight;
    }

    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
        // no zoom in the stand-in
    }

    public void setMaxZoom(int maxZoom) {
        // no zoom in the stand-in
    }

    public void setMultiTouchEnabled(boolean multiTouchEnabled) {
        // no touch handling in the stand-in
    }

    public void setSaveBitmapToInstanceState(boolean saveBitmapToInstanceState) {
        // the bitmap is never kept in instance state here
    }

    public void setShowCropOverlay(boolean showCropOverlay) {
        // no drawn overlay in the stand-in
    }

    public void setGuidelines(Guidelines guidelines) {
        // no drawn guidelines in the stand-in
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.cropImageCompleteListener = listener;
    }

    public void setOnSetCropOverlayMovedListener(OnSetCropOverlayMovedListener listener) {
        this.cropOverlayMovedListener = listener;
    }

    /** Loads the image off the main thread and shows it; the crop window covers it whole. */
    public void setImageUriAsync(final Uri uri) {
        WORKER.execute(() -> {
            Bitmap loaded = null;
            if (uri != null) {
                try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
                    loaded = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    loaded = null;
                }
            }
            final Bitmap result = loaded;
            main.post(() -> {
                bitmap = result;
                setImageBitmap(result);
                resetCropRect();
            });
        });
    }

    /** Moves the crop window (image pixels), as a drag of the overlay does. */
    public void setCropRect(Rect rect) {
        if (bitmap == null || rect == null) {
            return;
        }
        Rect bounded = new Rect(rect);
        if (!bounded.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return;
        }
        cropRect = bounded;
        if (cropOverlayMovedListener != null) {
            cropOverlayMovedListener.onCropOverlayMoved(new Rect(cropRect));
        }
    }

    /**
     * Crops the loaded image to the crop window, scales it by the size option and writes it to the
     * Uri; the listener gets the result on the main thread.
     */
    public void saveCroppedImageAsync(final Uri saveUri, final Bitmap.CompressFormat format, final int quality,
                                      final int reqWidth, final int reqHeight, final RequestSizeOptions options) {
        final Bitmap source = bitmap;
        final Rect rect = cropRect == null ? null : new Rect(cropRect);
        WORKER.execute(() -> {
            CropResult result;
            try {
                if (source == null || rect == null) {
                    throw new IllegalStateException("No image loaded");
                }
                if (saveUri == null) {
                    throw new IllegalArgumentException("No output Uri");
                }
                if (rect.width() < minCropResultWidth || rect.height() < minCropResultHeight) {
                    throw new IllegalStateException("Crop " + rect.width() + "x" + rect.height()
                            + " is below the minimum " + minCropResultWidth + "x" + minCropResultHeight);
                }
                Bitmap cropped = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
                Bitmap scaled = resize(cropped, reqWidth, reqHeight, options);
                try (OutputStream out = getContext().getContentResolver().openOutputStream(saveUri)) {
                    if (out == null || !scaled.compress(format, quality, out)) {
                        throw new IllegalStateException("Could not write " + saveUri);
                    }
                }
                result = new CropResult(saveUri, null);
            } catch (Exception e) {
                result = new CropResult(null, e);
            }
            final CropResult done = result;
            main.post(() -> {
                if (cropImageCompleteListener != null) {
                    cropImageCompleteListener.onCropImageComplete(CropImageView.this, done);
                }
            });
        });
    }

    private static Bitmap resize(Bitmap bitmap, int reqWidth, int reqHeight, RequestSizeOptions options) {
        if (options == RequestSizeOptions.NONE || reqWidth <= 0 || reqHeight <= 0) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (options == RequestSizeOptions.RESIZE_EXACT) {
            return Bitmap.createScaledBitmap(bitmap, reqWidth, reqHeight, true);
        }
        float scale = Math.min(reqWidth / (float) width, reqHeight / (float) height);
        if (scale >= 1f && options != RequestSizeOptions.RESIZE_FIT) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true);
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect = null;
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            int fitWidth = Math.min(width, height * aspectRatioX / aspectRatioY);
            int fitHeight = fitWidth * aspectRatioY / aspectRatioX;
            int left = (width - fitWidth) / 2;
            int top = (height - fitHeight) / 2;
            cropRect = new Rect(left, top, left + fitWidth, top + fitHeight);
        } else {
            cropRect = new Rect(0, 0, width, height);
        }
    }
}
