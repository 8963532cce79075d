/*
 * Gathers stateless callbacks in one class; only apply reads kind, and the other methods act the
 * same for every instance. The JSON reader builds a record from name, size, uuid and baseAddress,
 * and c gives the app's minSdkVersion as text. e pulls channel_id from a response body, and apply
 * throws, groups, maps or wraps according to kind. The remaining callbacks are fixed: the provider
 * callback does nothing, f returns false, deep links always report true, and d returns its input.
 */
package app.handlers;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.util.Base64;
import android.util.JsonReader;

import com.adjust.sdk.OnDeeplinkResponseListener;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import qa.a0_2;

public final class ResultMapper implements x0.h_2, c3.a_2.d_2, t6.u_2.a_2, bc.f_2.a_2, gb.a_2.a_3, ra.a_2.a_3, j6.e_2, n.a_2,
        rf.c_2, pg.b_2, OnDeeplinkResponseListener {

    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object b(JsonReader reader) {
        try {
            bb.d_2 encoder = ra.a_2.a;
            qa.n_2.a_2 builder = new qa.n_2.a_2();
            reader.beginObject();
            // Field order does not matter: unknown names are skipped, and fields that never appear
            // keep the builder's defaults.
            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                    case "name":
                        {
                            String value = reader.nextString();
                            if (value == null) {
                                throw new NullPointerException("Null name");
                            }
                            builder.c = value;
                            continue;
                        }
                    case "size":
                        builder.b = reader.nextLong();
                        continue;
                    case "uuid":
                        {
                            // Flag 2 is Base64.NO_WRAP; the decoded bytes become a string in the
                            // charset held in a0_2.a.
                            byte[] bytes = Base64.decode(reader.nextString(), 2);
                            builder.d = new String(bytes, a0_2.a);
                            continue;
                        }
                    case "baseAddress":
                        builder.a = reader.nextLong();
                        continue;
                    default:
                        reader.skipValue();
                        continue;
                }
            }
            reader.endObject();
            return builder.a();
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final String c(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Without ApplicationInfo the result is the empty string rather than null.
        return applicationInfo != null ? String.valueOf(applicationInfo.minSdkVersion) : "";
    }

    @Override
    public final Object apply(Object obj) {
        // The default branch sits before cases 6 and 7, but Java matches the labelled cases first,
        // so default handles only kinds other than 2, 6 and 7. Kind 2 always throws, with obj as
        // the cause.
        switch (this.kind) {
            case 2:
                j6.b_2 encoding = t6.u_2.u;
                throw new SynchronizationException("Timed out while trying to open db.", (Throwable) obj);
            default:
                // groups the entries by their key
                Set set = (Set) obj;
                HashMap hashMap = new HashMap();
                Iterator it = set.iterator();
                while (it.hasNext()) {
                    rg.e_2 entry = (rg.e_2) it.next();
                    // Entries with equal a share one HashSet: x and y keyed k, and z keyed m, give
                    // {k: {x, y}, m: {z}}.
                    Collection collection = (Collection) hashMap.get(entry.a);
                    if (collection == null) {
                        collection = new HashSet();
                        hashMap.put(entry.a, collection);
                    }
                    collection.add(entry);
                }
                return hashMap;
            case 6:
                return ((ac.i_2) obj).q();
            case 7:
                return new com.urbanairship.actions.d_2((String) obj);
        }
    }

    @Override
    public final void a(gb.b_2 provider) {
    }

    @Override
    public final Object e(int i, Map map, String body) {
        // When ca.a_2.i(i) is false, the body is never parsed and null is returned.
        return ca.a_2.i(i) ? gg.f_2.v(body).q().t("channel_id").z() : null;
    }

    @Override
    public final boolean f() {
        return false;
    }

    @Override
    public final boolean launchReceivedDeeplink(Uri uri) {
        return true;
    }

    @Override
    public final double d(double kneeX) {
        return kneeX;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
