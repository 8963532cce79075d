/*
 * Holds one captured object whose type depends on the method called: a key collection merged
 * against a map, a completion source fed from a finished task, or the parameters of an inverse
 * transfer curve without offsets.
 */
package app.handlers;

import cf.l0_2;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class SetMergeFunction implements x0.h_2, h8.a_2, ze.t_2.b_2, l0_2.b_2, pg.b_2 {

    public final Object captured;

    public SetMergeFunction(Object obj) {
        this.captured = obj;
    }

    @Override
    public final Object apply(Object obj) {
        Collection keys = (Collection) this.captured;
        Map map = (Map) obj;
        HashSet hashSet = new HashSet();
        // Copying keys into a HashSet drops duplicates, so keys [a, b, a] with map {a: {x}} yield
        // the unordered set {x, placeholder for b}.
        for (String key : new HashSet<String>(keys)) {
            Collection collection = (Collection) map.get(key);
            if (collection != null) {
                hashSet.addAll(collection);
                continue;
            }
            // no entries for this key: add an empty placeholder entry
            rg.e_2.a_2 builder = new rg.e_2.a_2();
            builder.a = key;
            builder.b = 0L;
            builder.c = gg.b_2.b;
            hashSet.add(builder.a());
        }
        return hashSet;
    }

    @Override
    public final Object h(h8.g_2 task) {
        h8.h_2 completionSource = (h8.h_2) this.captured;
        ExecutorService executorService = oa.l0_2.a;
        // On success, i() is passed on. Otherwise h() must hold an exception; a null there throws
        // NullPointerException before the source is completed.
        if (task.m()) {
            completionSource.d(task.i());
            return null;
        }
        Exception exception = task.h();
        Objects.requireNonNull(exception);
        completionSource.c(exception);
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
        // With gamma 2, b 1, c 0, d 0.5 and e 0.1, the switch point d*e is 0.05: 0.25 gives 0.5,
        // and 0.02 gives 0.04.
        if (kneeX >= d * e) {
            return (Math.pow(kneeX, 1.0d / gamma) - c) / b;
        }
        return kneeX / d;
    }
}
