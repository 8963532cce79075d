/*
 * Holds one captured object whose type depends on the method called. The methods are a flag set
 * when a load reports true, a continuation that turns a Firebase Messaging response bundle into a
 * string or an IOException, a topic subscription through i0_2, and the inverse of a
 * seven-parameter transfer curve.
 */
package app.handlers;

import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;

import mb.f0_2;
import mb.i0_2;

import mi.e0_2;

public final class RegistrationHandler implements x0.h_2, h8.f_2, h8.a_2, cg.c_2.a_2 {

    public final Object target;

    public RegistrationHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final void a(boolean loaded) {
        e0_2 isLoaded = (e0_2) this.target;
        int loadState = ze.d_2.t;
        mi.r_2.f("$isLoaded", isLoaded);
        // Only true writes the flag; false leaves an earlier true in place.
        if (loaded) {
            isLoaded.a = true;
        }
    }

    @Override
    public final Object h(h8.g_2 task) {
        try {
            BaseBundle bundle = (Bundle) task.j(IOException.class);
            if (bundle == null) {
                throw new IOException("SERVICE_NOT_AVAILABLE");
            }
            // Checks registration_id, then unregistered, then error. A bundle holding only error
            // "RST" throws INSTANCE_ID_RESET, and any other error text becomes the exception
            // message. A bundle with none of the three is logged and reported as
            // SERVICE_NOT_AVAILABLE.
            String string = bundle.getString("registration_id");
            if (string == null) {
                string = bundle.getString("unregistered");
                if (string == null) {
                    String error = bundle.getString("error");
                    if ("RST".equals(error)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    }
                    if (error != null) {
                        throw new IOException(error);
                    }
                    Log.w("FirebaseMessaging", "Unexpected response: " + bundle, new Throwable());
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
            }
            return string;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    @Override
    public final h8.g_2 e(Object obj) {
        String topic = (String) this.target;
        i0_2 subscriber = (i0_2) obj;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.n;
        h8.w_2 result = subscriber.e(new f0_2("U", topic));
        // e gets the request before f is called, and e's task is what the caller receives.
        subscriber.f();
        return result;
    }

    @Override
    public final double d(double kneeX) {
        x0.v_2 params = (x0.v_2) this.target;
        mi.r_2.f("$function", params);
        double b = params.b;
        double c = params.c;
        double d = params.d;
        double e = params.e;
        double f = params.f;
        double g = params.g;
        double gamma = params.a;
        // With gamma 2, b 1, c 0, d 0.5, e 0.1, and f and g 0, the switch point e*d is 0.05, so
        // 0.25 gives 0.5 and 0.04 gives 0.08.
        if (kneeX >= e * d) {
            return (Math.pow(kneeX - f, 1.0d / gamma) - c) / b;
        }
        return (kneeX - g) / d;
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Erasure makes this cast unchecked, so the original throwable propagates unchanged while
        // callers can write throw rethrow(...).
        throw (T) thrown;
    }
}
