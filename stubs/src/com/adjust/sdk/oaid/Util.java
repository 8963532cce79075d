package com.adjust.sdk.oaid;

import android.content.Context;
import android.content.pm.PackageManager;

import com.adjust.sdk.ILogger;

import java.util.Map;

/**
 * A stand-in for the Adjust OAID plugin's Util (see {@link AdjustOaid}). The OAID is only ever
 * handed out by a vendor's identifier service (Huawei Mobile Services); this build has no client
 * for it, so where lookup is off or no such service is installed there is no OAID and the
 * answer is null, as the plugin gives on such devices.
 */
public final class Util {
    static final String HMS_PACKAGE = "com.huawei.hwid";

    private Util() {
    }

    public static Map<String, String> getOaidParameters(Context context, ILogger logger) {
        if (!AdjustOaid.isOaidToBeRead) {
            return null;
        }
        try {
            context.getPackageManager().getPackageInfo(HMS_PACKAGE, 0);
            logger.warn("OAID service %s found, but this build has no client for it", HMS_PACKAGE);
        } catch (PackageManager.NameNotFoundException e) {
            logger.info("No OAID service installed");
        }
        return null;
    }
}
