/*
 * Shows a camera scanner that decodes only QR codes and starts the camera only once the camera
 * permission is granted. A permission panel and an explanation view are laid over the base scanner
 * layout, and exactly one of them is visible at a time. The first initCamera call without
 * permission opens the system dialog. Later calls show the panel with either a request button or a
 * settings button. A decode whose text passes the UrlHandler host check finishes the activity with
 * RESULT_OK and the text under EXTRA_RESULT_URL; other decodes leave the activity open.
 */
package de.fenmenia.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import de.fenmenia.R;
import de.fenmenia.app.utils.UrlHandler;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Fragment implementation for QR image scanner.
 */
public class ScannerFragment extends ZXingBaseFragment implements View.OnClickListener {
    /**
     * Request code passed with every camera permission request from this fragment.
     */
    private static final int CAMERA_REQUEST_CODE = 1021;
    /**
     * Intent extra key under which the decoded URL text is returned to the calling activity.
     */
    public static final String EXTRA_RESULT_URL = "extra_result_url";

    private View permissionRequiredView;
    private UrlHandler mUrlHandler;
    private View requestPermissionViaDialog;
    private View requestPermissionViaSettings;
    private View qrExplanationView;
    /**
     * Set on the first check that finds no permission, so the system dialog is only raised
     * automatically once per fragment instance; later checks show the overlay instead.
     */
    private boolean permissionRequested = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrlHandler = new UrlHandler(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View zxingView = super.onCreateView(inflater, container, savedInstanceState);
        // The base scanner view is passed as parent only for layout params with attachToRoot
        // false; it is attached explicitly below, and only when the base view is not null.
        View scannerAddition = inflater.inflate(R.layout.fragment_scanner_addition, (ViewGroup) zxingView, false);
        // private view to overlay on top of zxing layout
        permissionRequiredView = scannerAddition.findViewById(R.id.missing_permission_container);
        qrExplanationView = scannerAddition.findViewById(R.id.qrExplanationView);
        if (zxingView != null)
        {
            ((ViewGroup)zxingView).addView(scannerAddition);
        }
        return zxingView;

    }

    @Override
    public void onViewCreated(View scanner, Bundle savedInstanceState) {
        super.onViewCreated(scanner, savedInstanceState);

        // Buttons are looked up in the whole fragment view because the overlay was added into it
        // in onCreateView.
        requestPermissionViaDialog = scanner.findViewById(R.id.missing_permission_button_request_permission_dialog);
        requestPermissionViaDialog.setOnClickListener(this);
        requestPermissionViaSettings = scanner.findViewById(R.id.missing_permission_button_request_permission_settings);
        requestPermissionViaSettings.setOnClickListener(this);
    }

    @Override
    public String getCharacterSet() {
        // A null character set leaves the decoding charset unspecified to the base scanner.
        return null;
    }

    @Override
    public Collection<BarcodeFormat> getDecodeFormats() {
        // Restricts decoding to QR codes; other barcode formats are not reported.
        return EnumSet.of(BarcodeFormat.QR_CODE);
    }

    @Override
    protected void initCamera(SurfaceHolder surfaceHolder) {
        // Example: first call without permission sets the flag and asks the system; a second call
        // while still not granted skips the request and shows the overlay.
        if (checkPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        {
            if (!permissionRequested)
            {
                permissionRequested = true;
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
            } else {
                showPermissionRequired();
            }
        } else {
            // With permission, the overlay is hidden and the explanation shown before the base
            // class starts the camera.
            permissionRequiredView.setVisibility(View.GONE);
            qrExplanationView.setVisibility(View.VISIBLE);
            super.initCamera(surfaceHolder);
        }
    }

    private void showPermissionRequired() {
        permissionRequiredView.setVisibility(View.VISIBLE);
        qrExplanationView.setVisibility(View.GONE);
        // Because a request has already happened by now, false here means the system dialog will
        // not appear again, so only the settings button is offered; true offers a fresh dialog
        // request.
        if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA))
        {
            requestPermissionViaSettings.setVisibility(View.VISIBLE);
            requestPermissionViaDialog.setVisibility(View.GONE);
        } else
        {
            requestPermissionViaSettings.setVisibility(View.GONE);
            requestPermissionViaDialog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.missing_permission_button_request_permission_dialog:
                requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
                break;
            case R.id.missing_permission_button_request_permission_settings:
                // Opens this app's system details screen through a "package:<name>" URI so the
                // user can grant the camera permission there.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:"+getContext().getPackageName()));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e)
                {
                    // If no activity handles the settings intent, the error is only logged and the
                    // click has no further effect.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        // Base handling runs first; the result is only then checked for forwarding.
        super.handleDecode(rawResult, barcode, scaleFactor);
        Activity activity = getActivity();
        if (activity != null)
        {
            // Only text accepted by isValidHostName ends the activity; any other QR content leaves
            // the activity open.
            boolean isValidFenmeniaUrl = mUrlHandler.isValidHostName(rawResult.getText());
            if (isValidFenmeniaUrl){
                // The result intent carries no action or target, only the decoded text as an
                // extra.
                Intent intent = new Intent().putExtra(EXTRA_RESULT_URL, rawResult.getText());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }
    }
}
