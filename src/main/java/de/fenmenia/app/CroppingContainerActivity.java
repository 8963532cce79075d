/*
 * Lets the user crop an image given by URI and hands back the URI of the cropped JPEG as the
 * activity result. createIntent stores the input URI under the extra key that getInputUri reads.
 * onCreate configures the crop view and loads that URI asynchronously. The confirm button saves
 * the crop into a new file named after the input. The completion listener then returns that file's
 * URI with RESULT_OK and finishes, while an overlay-move listener sets the flag that decides
 * whether a crop event is tracked.
 */
package de.fenmenia.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.theartofdev.edmodo.cropper.CropImageView;

import de.fenmenia.R;
import de.fenmenia.app.tracking.analytics.ShareTracker;
import de.fenmenia.app.utils.AppLog;
import de.fenmenia.app.utils.FenmeniaFileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;

public class CroppingContainerActivity extends FenmeniaAppFirstLevelActivity {
    /**
     * Set only by the overlay-moved listener and read only on a successful result, so a crop the
     * user never touched is not tracked.
     */
    private boolean cropEdited;

    /**
     * The URI goes under the same extra key that getInputUri reads, so the two strings must stay
     * equal.
     */
    public static final Intent createIntent(Context context, Uri inputImageUri) {
        Intent intent = new Intent(context, CroppingContainerActivity.class);
        intent.putExtra("EXTRA_DATA_IMAGE_INPUT", inputImageUri);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_crop;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final CropImageView cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // The view starts with a square ratio, and the later setFixedAspectRatio(false) leaves the
        // user free to reshape it.
        cropImageView.setAspectRatio(1, 1);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setMinCropResultSize(200, 200);
        cropImageView.setMaxZoom(200);
        cropImageView.setMultiTouchEnabled(true);
        cropImageView.setSaveBitmapToInstanceState(false);
        cropImageView.setShowCropOverlay(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);

        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                handleCropResult(result);
            }
        });

        cropImageView.setOnSetCropOverlayMovedListener(new CropImageView.OnSetCropOverlayMovedListener() {
            @Override
            public void onCropOverlayMoved(Rect rect) {
                setCropEdited(true);
            }
        });

        cropImageView.setImageUriAsync(getInputUri());

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The output file is created at click time, so each confirm gets its own
                // timestamped file. The crop is saved as JPEG at quality 75 and scaled to fit
                // inside 1000 by 1000, keeping its proportions. The result arrives later through
                // the completion listener.
                cropImageView.saveCroppedImageAsync(getOutputUri(), Bitmap.CompressFormat.JPEG, 75, 1000, 1000, CropImageView.RequestSizeOptions.RESIZE_INSIDE);
            }
        });
    }

    private Uri getInputUri() {
        Uri imageUri = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUri = bundle.getParcelable("EXTRA_DATA_IMAGE_INPUT");
        }
        return imageUri;
    }

    private void handleCropResult(CropImageView.CropResult result) {

        if (result.isSuccessful()) {
            if (cropEdited) {
                ShareTracker.trackEvent(CroppingContainerActivity.this, getString(R.string.tracking_event_attribute_image_search), getString(R.string.tracking_event_value_image_search_crop));
            }

            Intent intent = new Intent();
            intent.putExtra("EXTRA_DATA_RESULT", result.getUri());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // On failure the activity stays open with the crop view unchanged and the error is
            // only logged, so the user can press confirm again.
            AppLog.error("Cropping", "error: " + result.getError().getMessage());
        }
    }

    private Uri getOutputUri() {
        return createOutputUri(getInputUri());
    }

    public void setCropEdited(boolean cropEdited) {
        this.cropEdited = cropEdited;
    }

    /**
     * Builds the output name from the input's last path segment. For example, "photo.jpg" becomes
     * "photo_EDITED_<stamp>.jpg", where the stamp is yyyyMMdd_HHmmss. With no input URI the name
     * is "JPEG_<stamp>_EDITED_.jpg". replace removes every ".jpg" in the segment, not only the
     * suffix.
     */
    private Uri createOutputUri(Uri cropUri) {
        Uri result = null;

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis());
        String imageFileName;

        if (cropUri == null) {
            imageFileName = "JPEG_" + timeStamp + "_EDITED_.jpg";
        } else {
            imageFileName = cropUri.getLastPathSegment().replace(".jpg", "").concat("_EDITED_").concat(timeStamp).concat(".jpg");
        }

        // Only the first external pictures directory is used; if it is null, the method returns
        // null.
        File storageDir = ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_PICTURES)[0];

        if (storageDir != null) {
            storageDir.mkdirs();
            File image = new File(storageDir, imageFileName);
            try {
                // A failed createNewFile is only printed, and a URI for the path is still
                // returned.
                image.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // From Lollipop on, the file is shared as a content URI through the file provider with
            // this authority; older versions get a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                result = FenmeniaFileProvider.getUriForFile(this, "de.fenmenia.fileprovider", image);
            } else {
                result = Uri.fromFile(image);
            }
        }
        return result;
    }

}
