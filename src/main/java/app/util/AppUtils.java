/*
 * Static helpers for packing and clamping int ranges in a long, bounds checks, a persisted rolling
 * counter, drawable-to-bitmap conversion, color JSON parsing, cookie lookup, segment search,
 * nested JSON building and file hashing, plus the two interface methods. The helpers share no
 * state. One link between them is the packed range layout: coerceRange unpacks it and, when
 * clamping changes something, rebuilds it through packRange. nextSequenceId writes to the given
 * WorkDatabase, while the instance methods read a settings value from SettingsHolder and answer
 * every string lookup with null.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.webkit.CookieManager;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Preference;

import de.fenmenia.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;

import measurement.SettingsHolder;
import measurement.SettingsValue;

public final class AppUtils implements ConfigSource, ValueSupplier {

    public static final int[] colorAttrs = {android.R.attr.color, android.R.attr.alpha, android.R.attr.lStar,
            R.attr.alpha, R.attr.lStar};

    public static final int[] fontProviderAttrs = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts,
            R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage,
            R.attr.fontProviderQuery, R.attr.fontProviderSystemFontFamily};

    public static final int[] fontAttrs = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle,
            android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle,
            R.attr.fontVariationSettings, R.attr.fontWeight, R.attr.ttcIndex};

    public static final int[] gradientAttrs = {android.R.attr.startColor, android.R.attr.endColor, android.R.attr.type,
            android.R.attr.centerX, android.R.attr.centerY, android.R.attr.gradientRadius, android.R.attr.tileMode,
            android.R.attr.centerColor, android.R.attr.startX, android.R.attr.startY, android.R.attr.endX,
            android.R.attr.endY};

    public static final int[] colorStopAttrs = {android.R.attr.color, android.R.attr.offset};

    public static final AppUtils instance = new AppUtils();

    public static final AppUtils instanceAlt = new AppUtils();

    public static final AppUtils instanceWide = new AppUtils();

    // Packs start and end into one long: start in the high 32 bits, end in the low 32 bits.
    public static final long packRange(final int start, final int end) {
        // Only non-negative bounds are accepted; start is checked first, so when both are negative
        // the message names start.
        final boolean startNonNegative = (start >= 0);
        if (!startNonNegative) {
            String arguments = "start cannot be negative. [start: " + start + ", end: " + end + "]";
            throw (new IllegalArgumentException(arguments.toString()));
        }

        final boolean endNonNegative = (end >= 0);
        if (!endNonNegative) {
            String arguments = "end cannot be negative. [start: " + start + ", end: " + end + "]";
            throw (new IllegalArgumentException(arguments.toString()));
        }
        r1.z_2.a_2 companion = r1.z_2.Companion;
        int multiplier = 32;
        // Example: start 3, end 7 gives 3 << 32 = 12884901888, OR 7 = 12884901895; the mask keeps
        // end to its low 32 bits so sign bits can't spill into the start half.
        return (long) start << multiplier | (long) end & 4294967295L;
    }

    /**
     * Returns the counter stored under the key params and stores the following value, so a key
     * with nothing stored yields 0, 1, 2 and so on over successive calls; a stored 41 is returned
     * and 42 is written back.
     */
    public static final int nextSequenceId(final WorkDatabase database, String params) {
        Long itemId = database.preferenceDao().getLongValue(params);
        int currentId = 0;
        if (itemId != null) {
            currentId = (int) itemId.longValue();
        }

        int next = currentId + 1;
        // Wraps to 0 instead of overflowing to a negative value: a stored 2147483647 is returned
        // and 0 is stored.
        if (currentId == Integer.MAX_VALUE) {
            next = 0;
        }

        Preference record = new Preference(params, (long) next);
        database.preferenceDao().insertPreference(record);
        return currentId;
    }

    /**
     * Valid element indexes run from 0 to length - 1; index 4 with length 4 throws with the
     * message "index: 4, size: 4".
     */
    public static final void checkIndex(int index, int length) {
        if (index < 0 || index >= length) {
            StringBuilder sb = new StringBuilder();
            sb.append("index: ");
            sb.append(index);
            sb.append(", size: ");
            sb.append(length);
            throw new IndexOutOfBoundsException(sb.toString());
        }
    }

    /**
     * Unlike checkIndex, an index equal to length passes as the position just past the last
     * element; only 0..length is accepted.
     */
    public static final void checkPositionIndex(int index, int length) {
        if (index < 0 || index > length) {
            StringBuilder sb = new StringBuilder();
            sb.append("index: ");
            sb.append(index);
            sb.append(", size: ");
            sb.append(length);
            throw new IndexOutOfBoundsException(sb.toString());
        }
    }

    /**
     * Bounds are checked before order, so fromIndex 5, toIndex 3, size 2 throws
     * IndexOutOfBoundsException (toIndex > size) rather than the ordering error; equal indexes
     * pass as an empty range.
     */
    public static final void checkRangeIndexes(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            StringBuilder sb = new StringBuilder();
            sb.append("fromIndex: ");
            sb.append(fromIndex);
            sb.append(", toIndex: ");
            sb.append(toIndex);
            sb.append(", size: ");
            sb.append(size);
            throw new IndexOutOfBoundsException(sb.toString());
        }
        // Reached only when both ends lie inside 0..size, e.g. fromIndex 3, toIndex 1, size 4
        // throws IllegalArgumentException.
        if (fromIndex > toIndex) {
            StringBuilder sb = new StringBuilder();
            sb.append("fromIndex: ");
            sb.append(fromIndex);
            sb.append(" > toIndex: ");
            sb.append(toIndex);
            throw new IllegalArgumentException(sb.toString());
        }
    }

    /**
     * Unpacks start from the high 32 bits and end through r1.z_2.c, runs each through
     * RangeUtils.coerceIn with bounds 0 and length, and repacks only when one of them moved.
     */
    public static final long coerceRange(long offset, int length) {
        r1.z_2.a_2 companion = r1.z_2.Companion;
        int rangeStart = (int) (offset >> 32);
        int newStart = RangeUtils.coerceIn(rangeStart, 0, length);
        int rangeEnd = r1.z_2.c(offset);
        int newEnd = RangeUtils.coerceIn(rangeEnd, 0, length);

        // When nothing moved, the original offset is returned as is and packRange with its checks
        // is skipped.
        return newStart == rangeStart && newEnd == rangeEnd ? offset : packRange(newStart, newEnd);
    }

    /**
     * Returns the drawable's own bitmap when it fits, otherwise renders the drawable into a new
     * bitmap scaled by the factor from p9.v0_2.i. The target config is output unless output is
     * null or d6.a_2.b(output) is true, in which case ARGB_8888 is used.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, Bitmap.Config output, z5.e_2 original, int scale,
                                          boolean allowInexactSize) {
        // For the size test, the bitmap's own width and height serve as target when
        // p9.v0_2.o(original) is true, otherwise d6.d_2.d applied to original.a or original.b with
        // scale.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // The existing bitmap is reused only if its config and size already fit.
            if (bitmap.getConfig() == (output != null && !d6.a_2.b(output) ? output : Bitmap.Config.ARGB_8888)
                    && (allowInexactSize || p9.v0_2.i(bitmap.getWidth(), bitmap.getHeight(),
                    (p9.v0_2.o(original)) ? bitmap.getWidth() : d6.d_2.d(original.a, scale),
                    (p9.v0_2.o(original)) ? bitmap.getHeight() : d6.d_2.d(original.b, scale), scale) == 1.0)) {
                return bitmap;
            }
        }
        Drawable drawable2 = drawable.mutate();
        Bitmap.Config[] configs = d6.d_2.a;
        BitmapDrawable drawableDef = null;

        if (drawable2 instanceof BitmapDrawable) {
            drawableDef = (BitmapDrawable) drawable2;
        }

        Bitmap widthBitmap;
        int width;
        // Size comes from the wrapped bitmap when there is one, else from the drawable's intrinsic
        // size.
        if (drawableDef != null && (widthBitmap = drawableDef.getBitmap()) != null) {
            width = widthBitmap.getWidth();
        } else {
            width = drawable2.getIntrinsicWidth();
        }

        // Drawables without an intrinsic size, such as a ColorDrawable, report -1, so any
        // non-positive width falls back to 512; height gets the same treatment below.
        if (width <= 0) {
            width = 512;
        }

        BitmapDrawable linkToDestination = null;
        if (drawable2 instanceof BitmapDrawable) {
            linkToDestination = (BitmapDrawable) drawable2;
        }

        Bitmap heightBitmap;
        int height;
        if (linkToDestination != null && (heightBitmap = linkToDestination.getBitmap()) != null) {
            height = heightBitmap.getHeight();
        } else {
            height = drawable2.getIntrinsicHeight();
        }

        if (height <= 0) {
            height = 512;
        }

        // Uses the same target rule as the reuse check; both sides are multiplied by this factor
        // and rounded through v3.d_2.d, so a factor of 0.5 on 512 x 512 gives 256.0 for each
        // before that call.
        double multiplier = p9.v0_2.i(
                width,
                height,
                (p9.v0_2.o(original))
                        ? width
                        : d6.d_2.d(original.a, scale),
                (p9.v0_2.o(original))
                        ? height
                        : d6.d_2.d(original.b, scale),
                scale
        );
        int w = v3.d_2.d(width * multiplier);
        int h = v3.d_2.d(multiplier * height);

        Bitmap outputBitmap = Bitmap.createBitmap(
                w,
                h,
                output == null || d6.a_2.b(output) ? Bitmap.Config.ARGB_8888 : output);

        Canvas canvas = new Canvas(outputBitmap);
        // draw() paints into the bounds rectangle, so the bounds are stretched to 0, 0, w, h only
        // for this render and then restored to what the drawable had before.
        Rect bounds = drawable2.getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;

        drawable2.setBounds(0, 0, w, h);
        drawable2.draw(canvas);
        drawable2.setBounds(left, top, right, bottom);

        return outputBitmap;
    }

    /**
     * Returns null for null or empty JSON without logging. A non-empty object with an empty "hex"
     * or an "alpha" outside 0..1 is logged through ie.l_2.h and also gives null. Color.parseColor
     * throws IllegalArgumentException for a hex string it can't parse, and that is not caught
     * here.
     */
    public static Integer parseColorJson(gg.b_2 json) {
        if (json != null && !json.isEmpty()) {
            String hex = json.t("hex").s();
            float alpha = json.t("alpha").d(1F);

            if (!hex.isEmpty() && !(alpha > 1) && !(alpha < 0)) {
                int color = Color.parseColor(hex);
                // An alpha of exactly 1.0 keeps the parsed color. Otherwise alpha is scaled to
                // 0..255 and truncated, so 0.5 gives 127, and that value is passed with the color
                // to w2.a_2.c.
                return alpha == 1.0f ? color : w2.a_2.c(color, (int) (alpha * 255));
            } else {
                ie.l_2.h("Invalid Color json: %s", json.toString());
                return null;
            }
        }
        return null;
    }

    /**
     * Reads the cookie string for url from the shared CookieManager and returns the value of the
     * first entry whose name, after cl.q_2.U0, equals "UID". The result is null when there is no
     * cookie, the cookie is empty or no entry matches.
     */
    public static final String getUidCookie(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookie = cookieManager.getCookie(url);
        boolean empty;
        if (cookie != null) {
            empty = cookie.length() == 0;
        } else {
            empty = true;
        }

        String result;
        if (empty) {
            result = null;
        } else {
            List parts = cl.q_2.J0(cookie, new String[]{";"}, 0, 6);
            Object[] entries = new String[0];
            entries = parts.toArray(entries);

            for (String entry : (String[]) entries) {
                // The limit of 2 makes only the first '=' separate name from value, so "UID=ab=c"
                // yields "ab=c"; entries without '=' are skipped, and the value is returned
                // untrimmed.
                parts = java.util.Arrays.asList(entry.split("=", 2));
                if (parts.size() < 2) {
                    continue;
                }
                String name = (String) parts.get(0);
                String value = (String) parts.get(1);
                if (Intrinsics.areEqual(cl.q_2.U0(name).toString(), "UID")) {
                    return value;
                }
            }

            result = null;
        }
        return result;
    }

    /**
     * The result depends only on the two string literals passed to cl.q_2.n0, so every call gives
     * the same answer.
     */
    public static final boolean isExternalPlay() {
        return cl.q_2.n0("externalPlay", "internal", true);
    }

    /**
     * True exactly when value.q() returns null.
     */
    public static final boolean hasNoValue(cj.l0_2 value) {
        return value.q() == null;
    }

    // Binary search over the segment directory; returns the index of the segment holding the position.
    public static final int findIndex(hm.e0_2 byteString, int position) {
        // Searches only the first t.length entries of u for position + 1, treating the entries as
        // ascending end offsets, so a position belongs to the first segment whose entry exceeds
        // it. Example: entries [3, 7, 10] and position 6 give key 7, found at 1; position 7 gives
        // key 8, which is not found, low ends at 2 and 2 is returned.
        int[] directory = byteString.u;
        int key = position + 1;
        int low = 0;
        int high = byteString.t.length - 1;
        while (true) {
            int index;
            if (low <= high) {
                index = low + high >>> 1;
                int value = directory[index];
                if (value < key) {
                    low = index + 1;
                    continue;
                }
                if (value > key) {
                    high = index - 1;
                    continue;
                }
            } else {
                // A miss is encoded as -low - 1 and the return turns it back into low with ~, so
                // the caller gets the insertion point rather than a negative value.
                index = -low - 1;
            }
            return index < 0 ? ~index : index;
        }
    }

    /**
     * Calls B and then A with value when composer.m() is true or composer.f() differs from value
     * under Intrinsics.areEqual; otherwise it does nothing.
     */
    public static final <T> void setIfChanged(g0.i_2 composer, T value, li.p_2 block) {
        if (composer.m() || !Intrinsics.areEqual(composer.f(), value)) {
            composer.B(value);
            composer.A(value, block);
        }
    }

    /**
     * Builds a chain of one-entry objects. Empty keys give source.c, converted by pc.f_2.a_5.e, as
     * the object itself, and one key wraps that element under the key. With more keys, the result
     * of a recursive call on ai.w_2.k0(keys) is nested under the key from ai.w_2.p0(keys).
     */
    public static final JsonObject buildJsonObject(vc.c_2 source, List<String> keys) {
        if (keys.isEmpty()) {
            return JsonUtils.asJsonObject(pc.f_2.a_5.e(source.c));
        }

        Map<String, JsonElement> entries = new LinkedHashMap<>();

        if (keys.size() == 1) {
            String key = (String) ai.w_2.p0(keys);
            JsonElement element = pc.f_2.a_5.e(source.c);
            entries.put(key, element);
        } else {
            String key = (String) ai.w_2.p0(keys);
            JsonObject nested = buildJsonObject(source, ai.w_2.k0(keys));
            entries.put(key, nested);
        }
        return new JsonObject(entries);
    }

    /**
     * Feeds the bytes of every file, in list order, into one digest named "SHA256" through an
     * 8192-byte buffer, so the result depends on contents and order but not on file names. An
     * empty list yields the digest of no input.
     */
    public static String hashFiles(List<File> files) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA256");
        byte[] buffer = new byte[8192];

        for (File file : files) {
            InputStream stream = new FileInputStream(file);
            try {
                int count;
                do {
                    count = stream.read(buffer);
                    // read may return 0, so only positive counts are fed; the loop ends at -1, the
                    // end of the stream.
                    if (count > 0) {
                        digest.update(buffer, 0, count);
                    }
                } while (count != -1);
            } catch (Throwable error) {
                // On failure the stream is closed and any close error is dropped, so the caller
                // sees the original read error; on success the close after the loop may itself
                // throw IOException.
                try {
                    stream.close();
                } catch (Throwable ignored) {
                }
                throw error;
            }
            stream.close();
        }
        // Flags 11 combine Base64.URL_SAFE, NO_WRAP and NO_PADDING: the output uses '-' and '_',
        // has no line breaks and no trailing '='.
        return Base64.encodeToString(digest.digest(), 11);
    }

    /**
     * Returns value() of the SettingsValue currently held by SettingsHolder.instance.supplier.
     */
    @Override
    public Object getValue() {
        List allFlags = Flags.allFlags;
        return ((SettingsValue) SettingsHolder.instance.supplier.get()).value();
    }

    /**
     * Answers null for every account and key.
     */
    @Override
    public String resolveString(String account, String key) {
        return null;
    }
}
