package de.elvivio.rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

/**
 * Dialog that supports the user to give feedback or rate the app.
 * <p/>
 * Note: You must provide an implementation for {@link #getApplicationFeedbackAddress()} that returns
 * the feedback email address to use.
 */
public abstract class FeedbackCourse
{

    private Context context;
    private FeedbackCourseClickListener mFeedbackCourseClickListener;
    private FeedbackCourseRateAppClickListener mFeedbackCourseRateAppClickListener;
    private String mFeedbackCourseTitleString;
    private String mFeedbackCourseMessageString;
    private String mFeedbackCoursePositiveButtonString;
    private String mFeedbackCourseNegativeButtonString;
    private String mFeedbackCourseNeutralButtonString;
    private String mEmailAdress;
    private String mEmailSubject;
    private String mEmailChooserText;
    private String mEmailText;

    private int mTheme;

    private String mRateAppNegativeString;
    private String mRateAppPositiveString;
    private String mRateAppDialogTitleString;
    private String mRateAppMessageString;

    /**
     * Constructor for the FeedbackCourse dialog.
     *
     * @param context the context
     */
    public FeedbackCourse(Context context)
    {
        // Theme 0 lets AlertDialog.Builder fall back to the alert dialog theme of the given
        // context.
        this(context, 0);
    }

    /**
     * Constructor for the FeedbackCourse dialog.
     *
     * @param context the context
     * @param theme   the theme to use
     */
    public FeedbackCourse(Context context, int theme)
    {
        // Both dialogs are built from this context, so it must be able to show windows and start
        // activities, such as an Activity.
        this.context = context;
        // The same theme is used for the FeedbackCourse dialog and the rate dialog.
        this.mTheme = theme;
    }

    /**
     * Show the FeedbackCourse dialog.
     */
    public void showFeedbackCourseDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), getTheme());
        builder.setTitle(getFeedbackCourseTitleString());
        builder.setMessage(getFeedbackCourseMessageString());
        builder.setPositiveButton(getFeedbackCoursePositiveButtonString(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The listener is looked up at click time, so one set after the dialog is shown is
                // still notified. It runs before the hook below, so it sees the click before the
                // rate dialog opens.
                FeedbackCourseClickListener listener = getFeedbackCourseClickListener();
                if (listener != null)
                    listener.onFeedbackCoursePositiveClick();

                // By default a positive answer leads on to the second dialog, which asks for a
                // rating.
                onFeedbackCoursePositiveClick();
            }
        });
        builder.setNegativeButton(getFeedbackCourseNegativeButtonString(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // The listener is notified before the hook starts the email intent.
                FeedbackCourseClickListener listener = getFeedbackCourseClickListener();
                if (listener != null)
                    listener.onFeedbackCourseNegativeClick();

                // By default a negative answer opens an email to the feedback address.
                onFeedbackCourseNegativeClick();
            }
        });
        builder.setNeutralButton(getFeedbackCourseNeutralButtonString(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                FeedbackCourseClickListener listener = getFeedbackCourseClickListener();
                if (listener != null)
                    listener.onFeedbackCourseNeutralClick();

                // The default hook is empty, so without an override or a listener the neutral
                // button only closes the dialog.
                onFeedbackCourseNeutralClick();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Called when the positive button is clicked.
     *
     * @see #getFeedbackCourseClickListener()
     */
    protected void onFeedbackCoursePositiveClick()
    {
        // Override to change the flow. Skipping the super call means the rate dialog is never
        // shown.
        showRateDialog();
    }

    /**
     * Called when the negative button is clicked.
     *
     * @see #getFeedbackCourseClickListener()
     */
    protected void onFeedbackCourseNegativeClick()
    {
        startEmailIntent();
    }

    /**
     * Starts a email intent to give feedback.
     */
    public void startEmailIntent()
    {
        Intent emailIntent = getEmailIntent();
        try
        {
            // The chooser is shown even if only one email app matches. Its title comes from
            // getEmailChooserText().
            getContext().startActivity(Intent.createChooser(emailIntent, getEmailChooserText()));
        }
        catch (ActivityNotFoundException e)
        {
            // The toast text goes through getString(int), so it may use the app name, version name
            // and version code.
            Toast.makeText(getContext(), getString(R.string.feedback_course_error_no_email_client), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the neutral button is clicked.
     *
     * @see #getFeedbackCourseClickListener()
     */
    protected void onFeedbackCourseNeutralClick()
    {
    }

    /**
     * Show the rate app dialog.
     */
    public void showRateDialog()
    {
        // The rate dialog has only a positive and a negative button.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), getTheme());
        builder.setTitle(getRateAppDialogTitleString());
        builder.setMessage(getRateAppDialogMessageString());
        builder.setPositiveButton(getRateAppDialogPositiveString(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                // As in the FeedbackCourse dialog, the listener runs before the overridable hook.
                FeedbackCourseRateAppClickListener listener = getFeedbackCourseRateAppClickListener();
                if (listener != null)
                    listener.onRateAppPositiveClick();

                onRateDialogPositiveClick();
            }
        });

        builder.setNegativeButton(getRateAppDialogNegativeString(), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialogInterface, int i)
            {
                FeedbackCourseRateAppClickListener listener = getFeedbackCourseRateAppClickListener();
                if (listener != null)
                    listener.onRateAppNegativeClick();

                onRateDialogNegativeClick();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Called when the positive button of the rate dialog is clicked.
     *
     * @see #getFeedbackCourseRateAppClickListener()
     */
    protected void onRateDialogPositiveClick()
    {
        // If no app can open the store URI, nothing happens and the user sees no message.
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW, getPlayStoreUri());
            getContext().startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            //no error. Play store exception can be ignored
        }
    }

    /**
     * Called when the negative button of the rate dialog is clicked.
     *
     * <p/>
     * Does nothing.
     *
     * @see #getFeedbackCourseRateAppClickListener()
     */
    protected void onRateDialogNegativeClick()
    {

    }

    /**
     * Get the uri to launch the PlayStore page of the application.
     *
     * @return the PlayStore uri
     */
    protected Uri getPlayStoreUri()
    {
        // The resource is a format pattern with the package name as its only argument. It uses the
        // context's getString directly, not getString(int) of this class.
        Uri playStoreUri = Uri.parse(getContext().getString(R.string.feedback_course_play_store_url, getPackageName()));
        return playStoreUri;
    }

    /**
     * Get the package name of the application.
     *
     * @return the package name
     */
    protected String getPackageName()
    {
        // Override to point the store link at a package other than the running one.
        return getContext().getPackageName();
    }

    /**
     * Get the raw address where the user can give feedback.
     *
     * @return Email raw address
     */
    protected abstract String getApplicationFeedbackAddress();

    /**
     * Get the context.
     *
     * @return Android context
     */
    protected Context getContext()
    {
        return context;
    }

    /**
     * Get the title of the FeedbackCourse dialog.
     *
     * @return title
     * @see #setFeedbackCourseTitleString(String)
     */
    public String getFeedbackCourseTitleString()
    {
        // A null field means the resource default is used. Setting null again restores that
        // default.
        if (mFeedbackCourseTitleString == null)
            return getString(R.string.feedback_course_title);

        return mFeedbackCourseTitleString;
    }

    /**
     * Get the version name of the current version of the calling application.
     *
     * @return Application version name
     */
    protected String getApplicationVersionName()
    {
        // Stays empty if the package lookup fails, so formatted strings then show an empty version
        // name.
        String version = "";
        try
        {
            // Flags 0 are enough, since only versionName is read.
            version = getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Get the version code of the current package.
     *
     * @return version code
     */
    protected int getApplicationVersionCode()
    {
        // Stays 0 if the package lookup fails.
        int versionCode = 0;
        try
        {
            versionCode = getContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * Get the application name of the current package.
     *
     * @return application name
     */
    protected String getApplicationName()
    {
        return getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
    }

    /**
     * Get the message of the FeedbackCourse dialog.
     *
     * @return message
     * @see #setFeedbackCourseMessageString(String)
     */
    public String getFeedbackCourseMessageString()
    {
        if (mFeedbackCourseMessageString == null)
        {
            return getString(R.string.feedback_course_message);
        }

        return mFeedbackCourseMessageString;
    }

    /**
     * Set title for the FeedbackCourse dialog.
     *
     * @param title the title
     * @see #getFeedbackCourseTitleString()
     */
    public void setFeedbackCourseTitleString(String title)
    {
        mFeedbackCourseTitleString = title;
    }

    /**
     * Set the feedback course message string.
     *
     * @param message the message
     * @see #getFeedbackCourseMessageString()
     */
    public void setFeedbackCourseMessageString(String message)
    {
        mFeedbackCourseMessageString = message;
    }

    /**
     * Get the current theme used for the dialog.
     *
     * @return the theme
     */
    protected int getTheme()
    {
        return mTheme;
    }

    /**
     * Set the theme that should be used for the FeedbackCourse dialog.
     *
     * @param theme the theme
     */
    public void setTheme(int theme)
    {
        // This only affects dialogs built after the call. A dialog already on screen keeps its
        // theme.
        mTheme = theme;
    }

    /**
     * Get the button title of the positive button of the FeedbackCourse dialog.
     *
     * @return button title
     * @see #setFeedbackCoursePositiveButtonString(String)
     */
    public String getFeedbackCoursePositiveButtonString()
    {
        if (mFeedbackCoursePositiveButtonString == null)
            return getString(R.string.feedback_course_positive);

        return mFeedbackCoursePositiveButtonString;
    }

    /**
     * Set the button title of the positive button of the FeedbackCourse dialog.
     *
     * @param buttonTitle the button title
     * @see #getFeedbackCoursePositiveButtonString()
     */
    public void setFeedbackCoursePositiveButtonString(String buttonTitle)
    {
        mFeedbackCoursePositiveButtonString = buttonTitle;
    }

    /**
     * Get the button title of the negative button of the FeedbackCourse dialog.
     *
     * @return button title
     * @see #setFeedbackCourseNegativeButtonString(String)
     */
    public String getFeedbackCourseNegativeButtonString()
    {
        if (mFeedbackCourseNegativeButtonString == null)
            return getString(R.string.feedback_course_negative);

        return mFeedbackCourseNegativeButtonString;
    }

    /**
     * Set the button title of the negative button of the FeedbackCourse dialog.
     *
     * @param buttonTitle the button title
     * @see #getFeedbackCourseNegativeButtonString()
     */
    public void setFeedbackCourseNegativeButtonString(String buttonTitle)
    {
        mFeedbackCourseNegativeButtonString = buttonTitle;
    }

    /**
     * Get the button title fo the neutral button of the FeedbackCourse dialog.
     *
     * @return button title
     * @see #setFeedbackCourseNeutralButtonString(String)
     */
    public String getFeedbackCourseNeutralButtonString()
    {
        if (mFeedbackCourseNeutralButtonString == null)
            return getString(R.string.feedback_course_neutral);

        return mFeedbackCourseNeutralButtonString;
    }

    /**
     * Set the button title fo the neutral button of the FeedbackCourse dialog.
     *
     * @param buttonTitle the button title
     * @see #getFeedbackCourseNeutralButtonString()
     */
    public void setFeedbackCourseNeutralButtonString(String buttonTitle)
    {
        mFeedbackCourseNeutralButtonString = buttonTitle;
    }

    /**
     * Get the email address.
     *
     * @return email address
     * @see #setEmailAdress(String)
     */
    public String getEmailAdress()
    {
        // With no address set, the subclass supplies it through getApplicationFeedbackAddress().
        // Setting null returns to that value.
        if (mEmailAdress == null)
            return getApplicationFeedbackAddress();

        return mEmailAdress;
    }

    /**
     * Set the email address the feedback needs to be send to.
     *
     * @param emailAdress the email address
     */
    public void setEmailAdress(String emailAdress)
    {
        mEmailAdress = emailAdress;
    }

    /**
     * Get the email subject the email should have.
     *
     * @return the email subject
     * @see #setEmailSubject(String)
     */
    public String getEmailSubject()
    {
        if (mEmailSubject == null)
        {
            return getString(R.string.feedback_course_email_subject);
        }

        return mEmailSubject;
    }

    /**
     * Set the email subject the email should have.
     *
     * @param emailSubject the email subject
     * @see #getEmailSubject()
     */
    public void setEmailSubject(String emailSubject)
    {
        mEmailSubject = emailSubject;
    }

    /**
     * Get the email chooser text the user gets to choose the email client.
     *
     * @return email chooser text
     * @see #setEmailChooserText(String)
     */
    public String getEmailChooserText()
    {
        if (mEmailChooserText == null)
            return getString(R.string.feedback_course_chooser);

        return mEmailChooserText;
    }

    /**
     * Set the email chooser text the user sees to choose his email client.
     *
     * @param emailChooserText the email chooser text
     * @see #getEmailChooserText()
     */
    public void setEmailChooserText(String emailChooserText)
    {
        mEmailChooserText = emailChooserText;
    }

    /**
     * Get the email intent the library creates when creating the email that  is sent to the email address the user gets
     * when clicking the negative button of the FeedbackCourse dialog
     *
     * @return the email intent
     */
    protected Intent getEmailIntent()
    {
        // ACTION_SENDTO with a bare "mailto:" URI limits the matching apps to email clients. The
        // recipient is passed as an extra instead of in the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        // EXTRA_EMAIL expects a String array, even for a single recipient.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getEmailAdress()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getEmailSubject());
        // The body defaults to a resource string formatted with app name and version, which helps
        // identify the build the feedback is about.
        emailIntent.putExtra(Intent.EXTRA_TEXT, getEmailText());

        return emailIntent;
    }

    /**
     * Get the email text.
     *
     * @return the email text
     * @see #setEmailText(String)
     */
    private String getEmailText()
    {
        if (mEmailText == null)
            return getString(R.string.feedback_course_email_text);

        return mEmailText;
    }

    /**
     * Get a string resource formatted with the application name, version name and version code.
     */
    protected String getString(int stringId)
    {
        // Every default text is formatted with three arguments: app name (%1$s), version name
        // (%2$s) and version code (%3$d). For example, with "%1$s %2$s (%3$d)", an app named Foo
        // with version 1.2 and code 12 gives "Foo 1.2 (12)". Resources without placeholders ignore
        // the arguments. Each call does two package lookups and loads the label.
        return getContext().getString(stringId, getApplicationName(), getApplicationVersionName(), getApplicationVersionCode());
    }

    /**
     * Set the email text that should be used as first text of the generated email.
     *
     * @param emailText the email text
     * @see #getEmailText()
     */
    public void setEmailText(String emailText)
    {
        mEmailText = emailText;
    }

    /**
     * Get the negative button string of the RateApp dialog.
     *
     * @return the negative button string
     * @see #setRateAppDialogNegativeString(String)
     */
    public String getRateAppDialogNegativeString()
    {
        // Like the other texts, null falls back to a formatted resource string.
        if (mRateAppNegativeString == null)
            return getString(R.string.feedback_course_rate_app_negative);

        return mRateAppNegativeString;
    }

    /**
     * Set the negative button string of the RateApp dialog.
     *
     * @param negativeString the negative string of the button
     */
    public void setRateAppDialogNegativeString(String negativeString)
    {
        mRateAppNegativeString = negativeString;
    }

    /**
     * Get the positive button string of the RateApp dialog.
     *
     * @return the positive button string
     * @see #setRateAppDialogPositiveString(String)
     */
    public String getRateAppDialogPositiveString()
    {
        if (mRateAppPositiveString == null)
            return getString(R.string.feedback_course_rate_app_positive);

        return mRateAppPositiveString;
    }

    /**
     * Set the positive button string of the RateApp dialog.
     *
     * @param positiveString the positive string of the button
     */
    public void setRateAppDialogPositiveString(String positiveString)
    {
        mRateAppPositiveString = positiveString;
    }

    /**
     * Get the title string of the RateApp dialog.
     *
     * @return the title string
     * @see #setRateAppDialogTitleString(String)
     */
    public String getRateAppDialogTitleString()
    {
        if (mRateAppDialogTitleString == null)
            return getString(R.string.feedback_course_rate_app_title);

        return mRateAppDialogTitleString;
    }

    /**
     * Set the title string of the RateApp dialog.
     *
     * @param title the title string of the dialog
     */
    public void setRateAppDialogTitleString(String title)
    {
        mRateAppDialogTitleString = title;
    }

    /**
     * Get the message string of the RateApp dialog.
     *
     * @return the message string
     * @see #setRateAppDialogMessageString(String)
     */
    public String getRateAppDialogMessageString()
    {
        if (mRateAppMessageString == null)
            return getString(R.string.feedback_course_rate_app_message);

        return mRateAppMessageString;
    }

    /**
     * Set the message string of the RateApp dialog.
     *
     * @param message the message string
     */
    public void setRateAppDialogMessageString(String message)
    {
        mRateAppMessageString = message;
    }

    /**
     * Get the click listener the FeedbackCourse dialog uses.
     *
     * @return the click listener
     */
    public FeedbackCourseClickListener getFeedbackCourseClickListener()
    {
        // May be null. The dialogs then run only the protected hooks.
        return mFeedbackCourseClickListener;
    }

    /**
     * Set the FeedbackCourse click listener.
     *
     * @param feedbackCourseClickListener the click listener
     */
    public void setFeedbackCourseClickListener(FeedbackCourseClickListener feedbackCourseClickListener)
    {
        this.mFeedbackCourseClickListener = feedbackCourseClickListener;
    }

    /**
     * Get the click listener used for the RateApp dialog.
     *
     * @return rate app click listener.
     */
    public FeedbackCourseRateAppClickListener getFeedbackCourseRateAppClickListener()
    {
        // May be null. The rate dialog then runs only onRateDialogPositiveClick() and
        // onRateDialogNegativeClick().
        return mFeedbackCourseRateAppClickListener;
    }

    /**
     * Set the click listener the RateApp dialog should use.
     *
     * @param feedbackCourseRateAppClickListener the click listener
     */
    public void setFeedbackCourseRateAppClickListener(FeedbackCourseRateAppClickListener feedbackCourseRateAppClickListener)
    {
        this.mFeedbackCourseRateAppClickListener = feedbackCourseRateAppClickListener;
    }

    /**
     * Interface definition for a callback to be invoked when a button of the FeedbackCourse dialog was clicked.
     */
    public interface FeedbackCourseClickListener
    {

        /**
         * Called when the positive button was clicked.
         */
        void onFeedbackCoursePositiveClick();

        /**
         * Called when the negative button was clicked.
         */
        void onFeedbackCourseNegativeClick();

        /**
         * Called when the neutral button was clicked.
         */
        void onFeedbackCourseNeutralClick();

    }

    /**
     * Interface definition for a callback to be invoked when a button of the RateApp dialog was clicked.
     */
    public interface FeedbackCourseRateAppClickListener
    {

        /**
         * Called when the positive button was clicked.
         */
        void onRateAppPositiveClick();

        /**
         * Called when the negative button was clicked.
         */
        void onRateAppNegativeClick();

    }

}
