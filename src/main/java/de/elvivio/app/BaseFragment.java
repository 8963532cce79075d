/*
 * Base fragment that keeps a title and subtitle, pushes them to the hosting activity, and forwards
 * permission, activity-result and close requests to the host when the host implements
 * ActivityStarter. The instance is retained across configuration changes, so mTitle and mSubtitle
 * persist. onAttach fills them from the activity only while they are null, onViewCreated overrides
 * them from the FRAGMENT_TITLE and FRAGMENT_SUBTITLE arguments, and onResume writes them back to
 * the activity. Tasks passed to observeTask are cancelled in onDetach, which also removes the
 * back-press registration made in onAttach.
 */
package de.elvivio.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BaseFragment extends Fragment implements ActivityStarter,
                                                      AsyncTaskObserver,
                                                      AppBaseActivity.BackInterceptor {
  public static final String FRAGMENT_TITLE    = "fragment_title";
  public static final String FRAGMENT_SUBTITLE = "fragment_subtitle";

  public BaseFragment() {
    super();
    // Keeps this instance across activity recreation, which is why onAttach fills only title
    // fields that are still null.
    setRetainInstance(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    return super.onCreateView(inflater,
                              container,
                              savedInstanceState);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Registers with an AppBaseActivity host to be consulted on back presses; onDetach undoes
    // this.
    if(activity instanceof AppBaseActivity) {
      ((AppBaseActivity) activity).setBackInterceptor(this);
      if(mSubtitle == null) {
        mSubtitle = ((AppBaseActivity) activity).getSubtitle();
      }
    }
    // default: activity title
    if(mTitle == null) {
      mTitle = activity.getTitle();
    }
  }

  @Override
  public boolean onBackPressed() {
    return false;
  }

  @Override
  public void onViewCreated(View view,
                            Bundle savedInstanceState) {
    super.onViewCreated(view,
                        savedInstanceState);

    // override title
    if(getArguments() != null) {
      String title = getArguments().getString(BaseFragment.FRAGMENT_TITLE);

      if(title != null) {
        mTitle = title;
      }

      String subtitle = getArguments().getString(BaseFragment.FRAGMENT_SUBTITLE);

      if(subtitle != null) {
        mSubtitle = subtitle;
      }
    }

    overrideFonts(getContext(),
                  getView());
  }

  public void overrideFonts(final Context context,
                            final View v) {
    FontManager.getInstance().overrideFonts(context,
                                            v);
  }

  public void setTitle(CharSequence title) {
    this.mTitle = title;
    Activity a = getActivity();

    // The field is set even when the activity is not, so refreshTitle or onResume can apply the
    // title later.
    if((a != null) && (title != null) && isAdded()) {
      a.setTitle(title);
    }
  }

  public void refreshTitle() {
    setTitle(getTitle());
  }

  public CharSequence getSubtitle() {
    return mSubtitle;
  }

  public void setSubtitle(CharSequence subtitle) {
    this.mSubtitle = subtitle;
    Activity a = getActivity();

    // Only an AppBaseActivity host receives the subtitle; a null subtitle is kept in the field but
    // not pushed.
    if((a instanceof AppBaseActivity) && (subtitle != null) && isAdded()) {
      ((AppBaseActivity) a).setSubtitle(subtitle);
    }
  }

  public void refreshSubtitle() {
    setSubtitle(getSubtitle());
  }

  @Override
  public void onResume() {
    super.onResume();
    final FragmentActivity a        = getActivity();
    final CharSequence     newTitle = getTitle();

    if(newTitle != null) {
      a.setTitle(newTitle);
    }

    CharSequence newSubtitle = getSubtitle();

    // Unlike setSubtitle, this pushes the subtitle even when it is null.
    if(a instanceof AppBaseActivity) {
      ((AppBaseActivity) a).setSubtitle(newSubtitle);
    }

    // last event
    new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                  onPostResume();
                                }
                              },
                              600);
  }

  /**
   * Overwrite it to get the last state resume event
   */
  public void onPostResume() {}

  public final CharSequence getTitle() {
    return mTitle;
  }

  @Override
  public void requestPermissionWithCallback(OnRequestPermissionResultCallback callback,
                                            String[] permission,
                                            int requestId) {
    Activity activity = getActivity();

    // If the host is not an ActivityStarter, the request is dropped and the callback is not
    // invoked; the same holds for the next two forwarders.
    if(activity instanceof ActivityStarter) {
      ActivityStarter bc = (ActivityStarter) activity;
      bc.requestPermissionWithCallback(callback,
                                       permission,
                                       requestId);
    }
  }

  @Override
  public void startActivityForResultWithCallback(OnActivityResultCallback callback,
                                                 Intent intent,
                                                 int requestId) {
    Activity activity = getActivity();

    if(activity instanceof ActivityStarter) {
      ActivityStarter bc = (ActivityStarter) activity;
      bc.startActivityForResultWithCallback(callback,
                                            intent,
                                            requestId);
    }
  }

  @Override
  public int checkPermission(String permission) {
    int    result;
    Activity activity = getActivity();

    if(activity instanceof ActivityStarter) {
      ActivityStarter bc = (ActivityStarter) activity;
      result = bc.checkPermission(permission);
    } else {
      // The fallback checks against getContext, which here is the host activity.
      result = ContextCompat.checkSelfPermission(getContext(),
                                                 permission);
    }

    return result;
  }

  /**
   * Returns the hosting activity, which is null while the fragment is detached.
   */
  @Override
  public Context getContext() {
    return getActivity();
  }

  @Override
  public void forceApplicationClose(int errorCode) {
    Activity activity = getActivity();

    if(activity instanceof ActivityStarter) {
      ActivityStarter bc = (ActivityStarter) activity;
      bc.forceApplicationClose(errorCode);
    }
  }

  private List<AsyncTask> mTaskList;

  @Override
  public void observeTask(AsyncTask task) {
    // The helper returns the list to keep, so the field is replaced with its result.
    mTaskList = TaskObserverUtil.observeTask(mTaskList,
                                             task);
  }

  public AsyncTaskObserver getTaskObserver() {
    return this;
  }

  @Override
  public void onDetach() {
    // Observed tasks are cancelled before the fragment leaves its activity.
    TaskObserverUtil.cancelTasks(mTaskList);

    Activity a = getActivity();

    if(a instanceof AppBaseActivity) {
      ((AppBaseActivity) getActivity()).detachBackInterceptor(this);
    }

    super.onDetach();
  }

  public void invalidateOptionsMenu() {
    ActivityCompat.invalidateOptionsMenu(getActivity());
  }

  private CharSequence mTitle    = null;
  private CharSequence mSubtitle = null;
}
