/*
 * Starts a FragmentContainerActivity subclass and tells it which fragment to show through the
 * "string_fragmentClassName" extra. Optional "string_title" and "string_subtitle" extras and
 * caller bundles are merged into the same intent. Each instance fixes one way to animate: either
 * enter and exit animation resources applied with overridePendingTransition after the start, or an
 * ActivityOptionsCompat whose bundle is passed to the start call. The title and subtitle overloads
 * chain down to the varargs startFragmentAsActivity. The ForResult variants start through a
 * fragment, an activity, or an ActivityStarter with a callback.
 */
package de.elvivio.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;

import de.elvivio.content.ContextHelper;

public class FragmentUtil {

  private Context context;
  /**
   * Animation resources for overridePendingTransition. They default to 0 and 0, which the platform
   * treats as no animation, and the options constructor leaves them at 0.
   */
  private int enterAnim, exitAnim;
  /**
   * Null unless the options constructor is used. When set, the start call receives its bundle
   * instead of the animation resources being applied, except in the ActivityStarter variant, which
   * does not use it.
   */
  private ActivityOptionsCompat options;

  public FragmentUtil(Context context) {
    this(context,
         0,
         0);
  }

  public FragmentUtil(Context context,
                      int enterAnim,
                      int exitAnim) {
    this.context  = context;
    this.enterAnim = enterAnim;
    this.exitAnim  = exitAnim;
  }

  public FragmentUtil(Context context,
                      ActivityOptionsCompat options) {
    this.context = context;
    this.options = options;
  }

  // =============================================================================================
  // startFragmentAsActivity
  // =============================================================================================

  public void startFragmentAsActivity(Class<? extends Fragment> fragClass,
                                      Class<? extends FragmentContainerActivity> activityToStart,
                                      String title,
                                      Bundle bundle) {
    // The caller's bundle is changed in place: the title key is added to it.
    if(bundle == null) {
      bundle = new Bundle();
    }

    bundle.putString("string_title",
                     title);

    startFragmentAsActivity(fragClass,
                            activityToStart,
                            bundle);
  }

  public void startFragmentAsActivity(Class<? extends Fragment> fragClass,
                                      Class<? extends FragmentContainerActivity> activityToStart,
                                      String title) {
    startFragmentAsActivity(fragClass,
                            activityToStart,
                            title,
                            new Bundle());
  }

  public void startFragmentAsActivity(Class<? extends Fragment> fragClass,
                                      Class<? extends FragmentContainerActivity> activityToStart,
                                      String title,
                                      String subtitle,
                                      Bundle bundle) {
    if(bundle == null) {
      bundle = new Bundle();
    }

    // The subtitle is put first; the title overload then adds the title to the same bundle and
    // delegates.
    bundle.putString("string_subtitle",
                     subtitle);

    startFragmentAsActivity(fragClass,
                            activityToStart,
                            title,
                            bundle);
  }

  public void startFragmentAsActivity(Class<? extends Fragment> fragClass,
                                      Class<? extends FragmentContainerActivity> activityToStart,
                                      String title,
                                      String subtitle) {
    startFragmentAsActivity(fragClass,
                            activityToStart,
                            title,
                            subtitle,
                            new Bundle());
  }

  public void startFragmentAsActivity(Class<? extends Fragment> fragClass,
                                      Class<? extends FragmentContainerActivity> activityToStart,
                                      Bundle... bundles) {
    Intent intent = new Intent(context,
                               activityToStart);

    // Bundles are merged in order, so a later bundle's key overwrites an earlier one. The fragment
    // class extra is put afterwards, so no bundle can override it.
    for(Bundle b : bundles) {
      intent.putExtras(b);
    }

    intent.putExtra("string_fragmentClassName",
                    fragClass.getName());

    // May be null when context has no activity behind it.
    Activity activity = ContextHelper.getActivityFromContext(context);

    // Options are used only when there is an activity; without one they are ignored.
    if((activity != null) && (options != null)) {
      ActivityCompat.startActivity(activity,
                                   intent,
                                   options.toBundle());
    } else {
      if(activity == null) {
        // Starting from a non-activity context requires a new task, or the platform refuses the
        // start.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);

      // The transition is applied right after the start call, which is when the platform picks it
      // up.
      if(activity != null) {
        activity.overridePendingTransition(enterAnim,
                                           exitAnim);
      }
    }
  }

  // =============================================================================================
  // startFragmentAsActivityForResult
  // =============================================================================================

  public void startFragmentAsActivityForResult(Fragment fragment,
                                               Class<? extends Fragment> fragClass,
                                               Class<? extends FragmentContainerActivity> activityToStart,
                                               int requestCode,
                                               Bundle... bundles) {
    Intent intent = new Intent(context,
                               activityToStart);

    for(Bundle b : bundles) {
      intent.putExtras(b);
    }

    intent.putExtra("string_fragmentClassName",
                    fragClass.getName());

    // The result is delivered to the fragment's onActivityResult. The intent is still built with
    // this.context, not the fragment's context.
    if (options != null) {
      fragment.startActivityForResult(intent,
                                      requestCode,
                                      options.toBundle());
    } else {
      fragment.startActivityForResult(intent,
                                      requestCode);

      Activity activity = fragment.getActivity();

      if(activity != null) {
        activity.overridePendingTransition(enterAnim,
                                           exitAnim);
      }
    }
  }

  public void startFragmentAsActivityForResult(Activity activity,
                                               Class<? extends Fragment> fragClass,
                                               Class<? extends FragmentContainerActivity> activityToStart,
                                               int requestCode,
                                               Bundle... bundles) {
    Intent intent = new Intent(context,
                               activityToStart);

    for(Bundle b : bundles) {
      intent.putExtras(b);
    }

    intent.putExtra("string_fragmentClassName",
                    fragClass.getName());

    if(options != null) {
      ActivityCompat.startActivityForResult(activity,
                                            intent,
                                            requestCode,
                                            options.toBundle());
    } else {
      // activity is not null-checked on this path, so callers must pass a live activity.
      activity.startActivityForResult(intent,
                                      requestCode);
      activity.overridePendingTransition(enterAnim,
                                         exitAnim);
    }
  }


  public void startFragmentAsActivityForResult(@NonNull ActivityStarter activityStarter,
                                               ActivityStarter.OnActivityResultCallback onActivityResultCallback,
                                               Class<? extends Fragment> fragClass,
                                               Class<? extends FragmentContainerActivity> activityToStart,
                                               int requestCode,
                                               Bundle... bundles) {
    Intent intent = new Intent(context,
                               activityToStart);

    for(Bundle b : bundles) {
      intent.putExtras(b);
    }

    intent.putExtra("string_fragmentClassName",
                    fragClass.getName());

    // The ActivityStarter delivers the result to onActivityResultCallback. The animation resources
    // are then applied to the activity resolved from the starter's context, if there is one.
    activityStarter.startActivityForResultWithCallback(onActivityResultCallback,
                                                      intent,
                                                      requestCode);

    Activity activity = ContextHelper.getActivityFromContext(activityStarter.getContext());

    if(activity != null) {
      activity.overridePendingTransition(enterAnim,
                                         exitAnim);
    }
  }
}
