/*
 * Holds one captured object whose type depends on the method called. The possible types are a map
 * filled from cursor rows, a remote-config manager, a proxy with a handler list, a contact lookup
 * identifier, forward transfer-curve parameters, a result consumer, or a message item view.
 */
package app.handlers;

import android.database.Cursor;
import android.view.View;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.urbanairship.messagecenter.MessageItemView;

import ie.a0_2;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ViewCallback implements x0.h_2, t6.u_2.a_2, na.b_2, h8.e_2, af.m_2.a_2, rf.c_2, g3.m_2, a0_2, rg.d_2.a_2 {

    public final Object captured;

    public ViewCallback(Object obj) {
        this.captured = obj;
    }

    @Override
    public final Object apply(Object obj) {
        j6.b_2 encoding = t6.u_2.u;
        Map map = (Map) this.captured;
        Cursor cursor = (Cursor) obj;
        // Rows are grouped by the long id in column 0 into the captured map, which the caller
        // reads afterwards: rows (5, a, b) and (5, c, d) give {5: {(a, b), (c, d)}}.
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set set = (Set) map.get(Long.valueOf(id));
            if (set == null) {
                set = new HashSet();
                map.put(Long.valueOf(id), set);
            }
            set.add(new t6.u_2.b_2(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }

    @Override
    public final void b(Object obj) {
        RemoteConfigManager.a((RemoteConfigManager) this.captured, (Boolean) obj);
    }

    @Override
    public final void f(na.a_2 handler) {
        ka.a_2 proxy = (ka.a_2) this.captured;
        // The instanceof check, the add to proxy.c and the forwarding all run under the proxy's
        // lock, so code synchronized on proxy sees them together; every handler reaches proxy.b.f.
        synchronized (proxy) {
            if (proxy.b instanceof na.c_2) {
                proxy.c.add(handler);
            }
            proxy.b.f(handler);
        }
    }

    @Override
    public final Object e(int i10, Map map, String body) {
        String identifier = (String) this.captured;
        of.m_2 result;
        if (ca.a_2.i(i10)) {
            String contactId = gg.f_2.v(body).q().t("contact_id").k();
            result = new of.m_2(contactId, false, identifier);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    public final double d(double kneeX) {
        x0.v_2 params = (x0.v_2) this.captured;
        mi.r_2.f("$function", params);
        double b = params.b;
        double c = params.c;
        double d = params.d;
        double e = params.e;
        double f = params.f;
        double g = params.g;
        double gamma = params.a;
        // With gamma 2, b 1, c 0, d 0.5, e 0.1, and f and g 0, input 0.5 maps to 0.25 and 0.04 to
        // 0.02; SetMergeFunction.d with the same values maps both back.
        return kneeX >= e ? Math.pow((b * kneeX) + c, gamma) + f : (d * kneeX) + g;
    }

    @Override
    public final void onResult(Object obj) {
        ((e3.a_2) this.captured).accept((lg.e_2) obj);
    }

    @Override
    public final boolean a(View view) {
        MessageItemView messageItemView = (MessageItemView) this.captured;
        View.OnClickListener onClickListener = messageItemView.w;
        // true is returned whether or not a click listener is set, so the event always counts as
        // handled.
        if (onClickListener != null) {
            onClickListener.onClick(messageItemView);
            return true;
        }
        return true;
    }
}
