package de.fenmenia.app.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.io.IOException;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;

import timber.log.Timber;
import zxing.library.ZXingFragmentHandler;

/**
 * A camera scanner as a fragment: a preview surface with the viewfinder over it. Once the surface
 * exists {@link #initCamera(SurfaceHolder)} opens the camera and asks it for a preview frame; each
 * frame is decoded for the formats of {@link #getDecodeFormats()}, a hit goes to
 * {@link #handleDecode(Result, Bitmap, float)}, and the next frame is asked for.
 */
public abstract class ZXingBaseFragment extends Fragment implements ZXingFragmentHandler, SurfaceHolder.Callback {

    /** The message a preview frame arrives as: arg1/arg2 = width/height, obj = the Y plane. */
    public static final int MESSAGE_DECODE = 1;

    private final MultiFormatReader reader = new MultiFormatReader();
    private CameraManager cameraManager;
    private ViewfinderView viewfinderView;
    private SurfaceView surfaceView;
    private Handler handler;
    private boolean hasSurface;

    /**
     * @return The character set of the codes' text, or null to let ZXing guess.
     */
    public abstract String getCharacterSet();

    /**
     * @return The barcode formats to look for.
     */
    public abstract Collection<BarcodeFormat> getDecodeFormats();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        surfaceView = new SurfaceView(inflater.getContext());
        viewfinderView = new ViewfinderView(inflater.getContext(), null);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(viewfinderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, getDecodeFormats());
        if (getCharacterSet() != null) {
            hints.put(DecodeHintType.CHARACTER_SET, getCharacterSet());
        }
        reader.setHints(hints);

        cameraManager = new CameraManager(requireContext());
        viewfinderView.setCameraManager(cameraManager);
        handler = new Handler(Looper.getMainLooper(), this::onFrame);

        SurfaceHolder holder = surfaceView.getHolder();
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    public void onPause() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        if (!hasSurface && surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    /**
     * Opens the camera on the preview surface and asks for the first frame.
     */
    protected void initCamera(SurfaceHolder surfaceHolder) {
        if (cameraManager == null || cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            cameraManager.startPreview();
            cameraManager.requestPreviewFrame(handler, MESSAGE_DECODE);
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "Camera could not be opened");
        }
    }

    private boolean onFrame(Message message) {
        if (message.what != MESSAGE_DECODE || !(message.obj instanceof byte[])) {
            return false;
        }
        int width = message.arg1;
        int height = message.arg2;
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource((byte[]) message.obj, width, height, 0, 0, width, height, false);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            handleDecode(result, null, 1f);
        }
        // Scanning goes on until the screen goes away (a subclass may finish it on a hit).
        if (cameraManager != null && handler != null) {
            cameraManager.requestPreviewFrame(handler, MESSAGE_DECODE);
        }
        return true;
    }

    /**
     * A code was read; the frame is redrawn. Subclasses act on the text.
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        drawViewfinder();
    }

    /**
     * @return PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED.
     */
    public int checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(requireContext(), permission);
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        if (viewfinderView != null) {
            viewfinderView.drawViewfinder();
        }
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
