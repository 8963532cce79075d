/*
 * Shows a tutorial video in a bottom sheet inside an AlertDialog and ties playback to a lifecycle
 * owner. The constructor builds the sheet hidden and primes the video. show() registers the
 * observer and shows the dialog, and the dialog's show listener then starts playback and expands
 * the sheet. The buttons and the end of playback hide the sheet, and reaching the hidden state
 * calls dismiss(), which cancels the dialog. The owner's pause and resume events pause the video
 * and restart it from the saved position.
 */
package de.fenmenia.app.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import de.elvivio.util.DeferredRunnable;
import de.fenmenia.R;
import de.fenmenia.app.tracking.analytics.ShareTracker;

public class ImageSearchHelpVideoDialog implements LifecycleObserver {

    private final Context context;
    private final AlertDialog dialog;
    private final BottomSheetBehavior<View> bottomSheet;

    private VideoView videoView;
    private final View closeButton;
    private final View finishButton;
    /**
     * Milliseconds saved by onPause and read by onResume. It stays 0 until a pause happens while
     * the video is playing, so an earlier resume starts from the beginning.
     */
    private int playbackPosition;

    /**
     * Cleared when playback completes and never set back, so after one full viewing no later
     * dismiss() sends the hide event.
     */
    private boolean hideTrackingEnabled = true;

    private final Lifecycle lifecycle;

    public ImageSearchHelpVideoDialog(Context context, LifecycleOwner lifecycleOwner) {
        this.context = context;
        this.lifecycle = lifecycleOwner.getLifecycle();
        lifecycle.addObserver(this);

        final View content = LayoutInflater.from(getContext()).inflate(R.layout.dialog_image_search_help, null);

        final View bottomSheetView = content.findViewById(R.id.bottom_sheet);
        View bottomSheetContent = content.findViewById(R.id.bottom_sheet_content);
        bottomSheetContent.setOnClickListener(v -> {
            // prevent bubbling!
        });
        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        bottomSheet.setHideable(true);
        // Starting hidden lets the show listener bring the sheet into view. Skipping the collapsed
        // state makes the sheet move between expanded and hidden without stopping halfway.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.setSkipCollapsed(true);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }

            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    // The video stays GONE until the sheet is fully expanded, and the window dim
                    // is removed at the same point.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        clearWindowDim();
                        if (videoView != null) {
                            videoView.setVisibility(View.VISIBLE);
                        }
                        break;
                    // Every hide ends here, whether it comes from the buttons, the end of playback
                    // or the user dragging the sheet down, so dismiss() follows each one.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        dismiss();
                        break;
                }
            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Custom_BottomSheetBehavior);
        builder.setView(content);
        dialog = builder.create();
        dialog.setOnShowListener(dialog -> {
            expandAndPlay();
        });
        // Cancelling the dialog in dismiss() ends up here, so the owner's pause and resume stop
        // driving playback until show() adds the observer again.
        dialog.setOnDismissListener(d -> lifecycle.removeObserver(this));

        closeButton = content.findViewById(R.id.close);
        videoView = content.findViewById(R.id.video);
        videoView.setVisibility(View.GONE);

        finishButton = content.findViewById(R.id.finish);
        finishButton.setOnClickListener(this::onFinishClicked);
        if(closeButton != null) {
            closeButton.setOnClickListener(this::onCloseClicked);
        }

        if(videoView != null) {
            videoView.setOnPreparedListener(ImageSearchHelpVideoDialog::onVideoPrepared);
            videoView.setOnCompletionListener(this::onVideoCompleted);
            videoView.setVideoURI(Uri.parse("android.resource://" + getContext().getPackageName() + "/" + R.raw.image_search_visualsearchtutorial));
            // briefly start and pause playback to prepare the video
            videoView.start();
            videoView.pause();
        }
    }

    private void onFinishClicked(View v) {
        hideSheet();
    }

    private void onCloseClicked(View v) {
        hideSheet();
    }

    /**
     * Looping is switched off so playback can reach its end and fire the completion listener.
     */
    private static void onVideoPrepared(MediaPlayer mp) {
        mp.setLooping(false);
    }

    private void onVideoCompleted(MediaPlayer mp) {
        // the hide event is not tracked once the video has been watched to the end
        hideTrackingEnabled = false;
        scheduleHide();
    }

    /**
     * Hides the sheet 750 ms after playback ends. The task is posted on the video view, so it runs
     * on the UI thread.
     */
    private void scheduleHide() {
        videoView.postDelayed(new DeferredRunnable() {
            @Override
            public void execute() {
                hideSheet();
            }
        }, 750);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        // The position is saved only when the video was playing; otherwise the earlier saved value
        // is kept.
        if(videoView != null && videoView.isPlaying()) {
            videoView.pause();
            setPlaybackPosition(videoView.getCurrentPosition());
        }
    }

    private void setPlaybackPosition(int playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    private int getPlaybackPosition() {
        return playbackPosition;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        // Seeks to the saved position, which is 0 if nothing was saved, and restarts playback
        // whenever it is not already running.
        if(videoView != null && !videoView.isPlaying()) {
            int position = getPlaybackPosition();
            videoView.seekTo(position);
            videoView.start();
        }
    }

    /**
     * Sets a 0.3 dim on the window that holds the video view by updating its layout params through
     * the WindowManager. This undoes the zero dim that clearWindowDim applied before the sheet
     * leaves.
     */
    private void applyDimBehind() {
        View decorView = videoView.getRootView();
        if(decorView != null) {
            final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if(windowManager != null) {
                WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) decorView.getLayoutParams();
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                layoutParams.dimAmount = 0.3f;
                windowManager.updateViewLayout(decorView, layoutParams);
            }
        }
    }

    private void clearWindowDim() {
        final Window window = dialog.getWindow();
        if(window != null) {
            window.setDimAmount(0f);
        }
    }

    private void expandAndPlay() {
        videoView.start();
        bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Only requests the hidden state; the state callback then calls dismiss(), so cancelling and
     * tracking go through a single path.
     */
    public void hideSheet() {
        applyDimBehind();
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * When called directly, the sheet state is left as it is. cancel() also fires the dismiss
     * listener, which removes the lifecycle observer.
     */
    public void dismiss() {
        applyDimBehind();
        dialog.cancel();
        if(hideTrackingEnabled) {
            ShareTracker.trackEvent(context, context.getString(R.string.tracking_event_attribute_image_search), context.getString(R.string.tracking_event_value_image_search_hide_tutorial));
        }
    }

    public void show() {
        lifecycle.addObserver(this);
        dialog.show();
        ShareTracker.trackEvent(context, context.getString(R.string.tracking_event_attribute_image_search), context.getString(R.string.tracking_event_value_image_search_show_tutorial));
    }

    public Context getContext() {
        return context;
    }

}
