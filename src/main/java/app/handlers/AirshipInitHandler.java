package app.handlers;

import android.database.Cursor;

import com.google.firebase.messaging.FirebaseMessaging;
import com.urbanairship.UAirship;

import de.fenmenia.nga.base.airship.AirshipInitializer;

import airship.init.InteractiveActionPushFilter;
import airship.init.NotificationPermissionHandler;

import java.util.List;

import mb.f0_2;
import mb.i0_2;

/**
 * kind selects the branch in e. The other methods depend only on what captured holds, so each must
 * be called with a matching captured type.
 */
public final class AirshipInitHandler implements x0.h_2, u6.a_2.a_3, t6.u_2.a_2, g3.d_2, h8.f_2, sf.p_2.b_2, UAirship.c_2 {

    public final int kind;

    public final Object captured;

    public AirshipInitHandler(int kind, Object obj) {
        this.kind = kind;
        this.captured = obj;
    }

    @Override
    public final Object apply(Object obj) {
        j6.b_2 encoding = t6.u_2.u;
        t6.u_2 eventStore = (t6.u_2) this.captured;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String string = cursor.getString(1);
            // Each row's count and string are reported with the message-too-old reason.
            eventStore.i(count, p6.c_2.a_2.MESSAGE_TOO_OLD, string);
        }
        return null;
    }

    @Override
    public final h8.g_2 e(Object obj) {
        int kind = this.kind;
        Object captured = this.captured;
        // Kind 4 queues an S operation for the topic. Any other kind returns a task built from
        // captured.
        if (kind == 4) {
            String topic = (String) captured;
            i0_2 subscriber = (i0_2) obj;
            com.google.firebase.messaging.a_2 store = FirebaseMessaging.n;
            h8.w_2 result = subscriber.e(new f0_2("S", topic));
            subscriber.f();
            return result;
        }
        com.google.firebase.remoteconfig.internal.a_2.a_3 a_3Var = (com.google.firebase.remoteconfig.internal.a_2.a_3) captured;
        int[] values = com.google.firebase.remoteconfig.internal.a_2.j;
        return h8.j_2.e(a_3Var);
    }

    @Override
    public final Object p() {
        s6.q_2 uploader = (s6.q_2) this.captured;
        for (m6.u_2 transportContext : (List<m6.u_2>) uploader.b.y()) {
            uploader.c.b(transportContext, 1);
        }
        return null;
    }

    @Override
    public final double d(double kneeX) {
        x0.v_2 params = (x0.v_2) this.captured;
        mi.r_2.f("$function", params);
        double b = params.b;
        double c = params.c;
        double d = params.d;
        double e = params.e;
        double gamma = params.a;
        // Below e the curve is linear with slope d. At e and above it is a power law of b*x + c.
        // For example, with gamma 2, b 1 and c 0, x = 0.5 gives 0.25.
        return kneeX >= e ? Math.pow((b * kneeX) + c, gamma) : kneeX * d;
    }

    @Override
    public final void a(UAirship uAirship) {
        AirshipInitializer airshipInitializer = (AirshipInitializer) this.captured;
        lg.l_2 permissionsManager = uAirship.u;
        NotificationPermissionHandler permissionHandler = new NotificationPermissionHandler();
        lg.b_2 permission = lg.b_2.DISPLAY_NOTIFICATIONS;
        // Registering the handler and calling a() both run under the map's lock, as one step for
        // other code that locks the same map.
        synchronized (permissionsManager.b) {
            permissionsManager.b.put(permission, permissionHandler);
            permissionsManager.a(permission);
        }
        // The push filter is installed before the callback that wraps the initializer.
        uAirship.i.r = new InteractiveActionPushFilter();
        uAirship.a = new ViewCallback(airshipInitializer);
    }
}
