/*
 * Defines the push operations the app calls, so that one SDK adapter can sit behind them. It also
 * defines listeners for channel lists and for the end of cleanup.
 */
package de.fenmenia.app.push;

import android.content.Context;

import java.util.List;

public interface PushProvider {

    interface OnChannelReceivedListener {
        void onChannelReceived(List<String> channels);
    }

    interface PushProviderCleaningListener {
        void onPushProviderCleanedUp();
    }

    void optIn();

    void optOut();

    void registerForChannel(String... channel);

    void unregisterFromChannel(String... channel);

    List<String> getRegisteredChannels();

    void loadAvailableChannels(OnChannelReceivedListener listener);

    void setUserId(String userId);

    void init(Context context, String appKey, String appSecret);

    void onStart();

    void onStop();

    boolean isCleaningUp();

    /**
     * The listener is called once the asynchronous cleanup has finished, not when this method
     * returns.
     */
    void cleanAllConfigurations(Context context, PushProviderCleaningListener onPushProviderCleanedUp);
}
