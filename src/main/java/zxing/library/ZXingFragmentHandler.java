/*
 * Lists what a scanning fragment must provide for decoding: its context, handler, camera manager
 * and viewfinder view, plus a callback that receives each decoded result with its bitmap and scale
 * factor.
 */
package zxing.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.ViewfinderView;
import com.google.zxing.client.android.camera.CameraManager;

public interface ZXingFragmentHandler {
	public void handleDecode(Result result, Bitmap barcode, float scaleFactor);

	public Context getActivity();

	public ViewfinderView getViewfinderView();

	public Handler getHandler();

	public void drawViewfinder();

	public CameraManager getCameraManager();
}
