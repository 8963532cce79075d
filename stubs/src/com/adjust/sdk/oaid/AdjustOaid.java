package com.adjust.sdk.oaid;

import android.content.Context;

/**
 * A stand-in for the Adjust OAID plugin (com.adjust.sdk:adjust-android-oaid), which no registry
 * here serves. Only the members the app calls: readOaid switches the OAID lookup on, and
 * {@link Util#getOaidParameters} (which the Adjust SDK reaches by reflection) then reports it.
 */
public final class AdjustOaid {
    static volatile boolean isOaidToBeRead = false;

    private AdjustOaid() {
    }

    public static void readOaid(Context context) {
        isOaidToBeRead = true;
    }

    public static void doNotReadOaid() {
        isOaidToBeRead = false;
    }
}
