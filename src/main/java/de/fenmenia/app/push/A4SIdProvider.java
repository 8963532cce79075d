/*
 * Supplies the partner ID and private key that the AccIdsContentProvider base class asks for, by
 * forwarding both overrides to an AdCredentials instance created with the provider; the Context
 * argument is not used.
 */
package de.fenmenia.app.push;

import android.content.Context;

import com.ad4screen.sdk.AccIdsContentProvider;

import de.fenmenia.app.config.AdCredentials;

public class A4SIdProvider extends AccIdsContentProvider {
    private final AdCredentials credentials = new AdCredentials();

    @Override
    protected String getPartnerId(Context context) {
        return credentials.getPartnerId();
    }

    @Override
    protected String getPrivateKey(Context context) {
        return credentials.getPrivateKey();
    }
}
