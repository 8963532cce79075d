/*
 * Implements channel registration, opt-in and opt-out, user alias and cleanup by calling static
 * SDK helpers, most of which answer later through callbacks. init starts SDK registration. Once
 * registration completes, it logs the alias, opts in, fetches the app tags and re-registers
 * channels taken from the FenmeniaApp copy, from the app tags or from a default string.
 * registerForChannel merges the requested channels into the device's current tags before writing
 * them. cleanAllConfigurations opts out and wipes SDK state, and uses the isCleaningUp flag to
 * ignore a second call while one is still pending.
 */
package de.fenmenia.app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.melrerel.Melrerel;
import com.melrerel.MelrerelManager;
import com.melrerel.MelrerelObserver;
import com.melrerel.asyncs.alias.AliasInvocationClass;
import com.melrerel.asyncs.alias.DeviceAliasCallback;
import com.melrerel.asyncs.initAsync;
import com.melrerel.asyncs.optout.OptOutCallback;
import com.melrerel.asyncs.optout.OptOutInvocationClass;
import com.melrerel.asyncs.tags.TagsInvocationClass;
import com.melrerel.push.notificationbuilder.NotificationBuilder;

import de.fenmenia.R;
import de.fenmenia.app.FenmeniaApp;
import de.fenmenia.app.MainActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Adapts the Melrerel SDK to PushProvider. Channels are stored as Melrerel device tags, and
 * FenmeniaApp keeps a copy of the last list written.
 */
public class MelrerelShopPushProvider implements PushProvider {

    /**
     * This is set when cleanAllConfigurations starts and cleared in the finally block of its
     * opt-out callback; while it is true, further cleanup calls do nothing.
     */
    private boolean isCleaningUp = false;

    @Override
    public boolean isCleaningUp() {
        return isCleaningUp;
    }

    @Override
    public void optIn() {
        // optIn and optOut differ only in the boolean passed; no callback is given, so the result
        // is not observed.
        OptOutInvocationClass.pushOptOut(null, true);
    }

    @Override
    public void optOut() {
        OptOutInvocationClass.pushOptOut(null, false);
    }

    @Override
    public void registerForChannel(String... channels) {
        // The current device tags are read first so that the write is a union, not a replacement:
        // with tags [news] and channels (sale, news), the list written is [news, sale].
        TagsInvocationClass.getDeviceTagsAsync(new GetDeviceTagsCallback() {
            @Override
            public void GetDeviceTagsCallback(ArrayList<String> tags) {
                ArrayList<String> theTags;
                if (tags != null) {
                    // theTags is the same list object the callback received, so the new channels
                    // are added to it in place.
                    theTags = tags;
                    for (String channel : channels) {
                        if (!theTags.contains(channel)) theTags.add(channel);
                    }
                } else {
                    // When the SDK returns null, the channels are written exactly as given,
                    // including any duplicates among them.
                    theTags = new ArrayList<>(Arrays.asList(channels));
                }
                // With a null callback the result of the write is never seen, and the FenmeniaApp
                // copy below is updated either way.
                TagsInvocationClass.setDeviceTagsAsync(null, theTags);
                // The list written to the device is also mirrored in FenmeniaApp, and init
                // re-registers from that copy.
                FenmeniaApp.getInstance().setRegisteredChannels(theTags.toArray(new String[theTags.size()]));
            }
        });
    }

    @Override
    public void unregisterFromChannel(String... channels) {
        // Only the device tags are changed; the FenmeniaApp copy still lists these channels, so
        // the next init registers them again.
        TagsInvocationClass.removeDeviceTagsAsync(null, new ArrayList<>(Arrays.asList(channels)));
    }

    @Override
    public List<String> getRegisteredChannels() {
        // This reads from the SDK, not from the copy in FenmeniaApp.
        return Melrerel.getDeviceTags();
    }

    @Override
    public void loadAvailableChannels(final OnChannelReceivedListener listener) {
        TagsInvocationClass.getApplicationTagsAsync(new GetAppTagsCallback() {
            @Override
            public void GetAppTagsCallback(ArrayList<String> appTags) {
                // A null result leaves FenmeniaApp unchanged and never calls the listener.
                if (appTags != null) {
                    FenmeniaApp.getInstance().setAvailableChannels(appTags.toArray(new String[appTags.size()]));
                    if (listener != null) {
                        listener.onChannelReceived(appTags);
                    }
                }
            }
        });
    }

    @Override
    public void setUserId(String userId) {
        // No callback is passed, so whether the alias was stored is not reported.
        AliasInvocationClass.setDeviceAliasAsync(null, userId);
    }

    @Override
    public void init(final Context context, String appKey, String appSecret) {
        // The push style, icon and debug settings below are applied in init right after the task
        // is started, not inside the registration callback.
        new initAsync(context, appKey, appSecret, MainActivity.class.getName(), false, new MelrerelObserver() {
            @Override
            public void onRegistrationCompleted() {
                // The fetched alias is only logged; the other alias callbacks are empty.
                AliasInvocationClass.getDeviceAliasAsync(new DeviceAliasCallback() {
                    @Override
                    public void SetAliasCallback(Boolean aBoolean) {}

                    @Override
                    public void GetAliasCallback(String s) {
                        Log.d(getClass().getName(), "alias: " + s);
                    }

                    @Override
                    public void RemoveAliasCallback(Boolean aBoolean) {}

                    @Override
                    public void ClearAliasCacheCallback(Boolean aBoolean) {}
                });
                // Opts in after every successful registration, the same way optIn() does.
                OptOutInvocationClass.pushOptOut(null, true);

                loadAvailableChannels(new OnChannelReceivedListener() {
                    @Override
                    public void onChannelReceived(List<String> tags) {
                        // A stored copy wins even if it is an empty array; otherwise all app tags
                        // are used, then the default string. Example: with no stored copy and app
                        // tags [a, b], channels a and b are registered.
                        String[] registeredChannels = FenmeniaApp.getInstance().getRegisteredChannels();
                        if (registeredChannels == null) {
                            if (tags != null && !tags.isEmpty()) {
                                registerForChannel(tags.toArray(new String[0]));
                            } else {
                                registerForChannel(context.getString(R.string.push_channel_default));
                            }
                        } else {
                            registerForChannel(registeredChannels);
                        }
                    }
                });
            }

            @Override
            public void onRegistrationFailure() {}

            @Override
            public void onGeoRegistrationFailure() {}

            @Override
            public void onMessagesUpdateCompleted() {}

        }).execute();

        MelrerelManager.setPushStyle(NotificationBuilder.PushStyle.BIG_TEXT_STYLE);

        // From API 21 on, ic_notify is used as the small icon; older versions fall back to the
        // launcher icon.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            MelrerelManager.setSmallIconResourceId(R.drawable.ic_notify);
        } else {
            MelrerelManager.setSmallIconResourceId(R.drawable.ic_launcher);
        }
        MelrerelManager.setDebug(false);
    }

    @Override
    public void onStart() {
        Melrerel.onStart();
    }

    @Override
    public void onStop() {
        Melrerel.onStop();
    }

    @Override
    public void cleanAllConfigurations(final Context context, final PushProviderCleaningListener onPushProviderCleanedUp) {
        // A call made while an earlier cleanup is still pending returns at once and never calls
        // its own listener.
        if (!isCleaningUp()) {
            isCleaningUp = true;
            OptOutInvocationClass.pushOptOut(new OptOutCallback() {
                @Override
                public void GetOptOutResult(Melrerel.OptOutValues optOutValues, Boolean aBoolean) {
                    // Runs only once the SDK has returned the opt-out result. It then drops the
                    // client and clears the SDK's preferences and the "melrerel_pref" file.
                    MelrerelManager.setClient(null);
                    SharedPreferences sharedPreferences = MelrerelManager.getSharedPreferences();
                    // apply() writes the cleared preferences to disk asynchronously, so the file
                    // may still hold old values briefly.
                    if (sharedPreferences != null) sharedPreferences.edit().clear().apply();
                    // Mode 0 is Context.MODE_PRIVATE.
                    sharedPreferences = context.getApplicationContext().getSharedPreferences("melrerel_pref", 0);
                    if (sharedPreferences != null) sharedPreferences.edit().clear().apply();
                    try {
                        // reset the SDK's private registration flag so it registers again
                        Field field = Melrerel.class.getDeclaredField("registered");
                        field.setAccessible(true);
                        field.setBoolean(null, false);
                        field.setAccessible(false);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } finally {
                        // This runs even when the field lookup or write fails, so the next
                        // cleanup can start and a waiting listener is still called.
                        isCleaningUp = false;
                        if (onPushProviderCleanedUp != null) {
                            onPushProviderCleanedUp.onPushProviderCleanedUp();
                        }
                    }
                }
            }, false);
        }
    }
}
