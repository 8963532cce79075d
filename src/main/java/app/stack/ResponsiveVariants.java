/*
 * Chooses a Spec for the current context. Variants are checked in list order, and the first one
 * whose device type and orientation both match wins. The fallback is used when nothing matches or
 * when the list is null or empty. Visibility and compactness are plain flags set at construction.
 */
package app.stack;

import app.util.DeviceUtils;

import android.content.Context;

import androidx.fragment.app.u_2;

import java.util.ArrayList;
import java.util.List;

import app.model.Spec;
import app.model.SpecVariant;

public final class ResponsiveVariants extends u_2 {
    public final Spec fallback;
    public final boolean compact;
    public final List<SpecVariant> variants;
    public final boolean visible;

    public ResponsiveVariants(Spec fallback, ArrayList variants, boolean visible, boolean compact) {
        this.fallback = fallback;
        this.variants = variants;
        this.visible = visible;
        this.compact = compact;
    }

    public final Spec resolve(Context ctx) {
        List<SpecVariant> list = this.variants;
        if (list == null || list.isEmpty()) return this.fallback;
        int configuration = ctx.getResources().getConfiguration().orientation;
        // 1 = portrait, 2 = landscape, 0 = anything else; a variant value of 0 matches any
        int orientation = 1;
        // A configuration orientation other than 1 or 2 becomes 0, so in that case only variants
        // with orientation 0 can match.
        if (configuration != 1) {
            orientation = configuration == 2 ? 2 : 0;
        }
        int deviceType = DeviceUtils.getDeviceType(ctx);
        for (SpecVariant variant : this.variants) {
            int variantDeviceType = variant.deviceType;
            int variantOrientation = variant.orientation;
            // Example: in landscape with device type 1, variants (2, 0) and then (0, 2) select the
            // second, because the first needs device type 2.
            if ((variantDeviceType == 0 || variantDeviceType == deviceType) && (variantOrientation == 0 || variantOrientation == orientation)) return variant.spec;
        }
        return this.fallback;
    }

    public final boolean isCompact() {
        return compact;
    }

    public final boolean isVisible() {
        return visible;
    }
}
