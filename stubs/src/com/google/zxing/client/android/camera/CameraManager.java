/*
 * A plain stand-in for the ZXing Android app's CameraManager (com.google.zxing.client.android.camera),
 * which is no library and no registry serves. There is no camera behind it: it keeps the driver and
 * preview state and the pending preview-frame request; a frame handed to offerPreviewFrame goes to
 * that request as the real class hands on camera frames (message what = the request, arg1/arg2 =
 * width/height, obj = the luminance bytes).
 */
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraManager {

    private final Context context;
    private boolean open;
    private boolean previewing;
    private Handler previewHandler;
    private int previewMessage;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("No preview surface");
        }
        open = true;
    }

    public synchronized boolean isOpen() {
        return open;
    }

    public synchronized void closeDriver() {
        stopPreview();
        open = false;
    }

    public synchronized void startPreview() {
        if (open) {
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        previewing = false;
        previewHandler = null;
    }

    /** Asks for one preview frame, delivered to the handler as the given message. */
    public synchronized void requestPreviewFrame(Handler handler, int message) {
        if (previewing) {
            previewHandler = handler;
            previewMessage = message;
        }
    }

    /**
     * Hands one frame (Y plane, width x height) to the pending request, as the camera's preview
     * callback would. Returns false when nobody asked for a frame.
     */
    public synchronized boolean offerPreviewFrame(byte[] luminance, int width, int height) {
        Handler handler = previewHandler;
        if (handler == null) {
            return false;
        }
        previewHandler = null;
        Message.obtain(handler, previewMessage, width, height, luminance).sendToTarget();
        return true;
    }
}
