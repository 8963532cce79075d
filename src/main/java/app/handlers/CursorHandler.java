/*
 * Holds one captured object, target, that each interface method casts to the type it needs. The
 * methods are a cursor pass that marks rows in an event store, a task continuation that counts
 * down a latch, a colour-space step, and a callback that stores the Crashlytics native component
 * once it is available.
 */
package app.handlers;

import app.util.y0_2;

import android.database.Cursor;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import oa.l0_2;

public final class CursorHandler implements x0.h_2, t6.u_2.a_2, gb.a_2.a_3, h8.a_2 {

    public final Object target;

    public CursorHandler(Object obj) {
        this.target = obj;
    }

    @Override
    public final Object apply(Object obj) {
        j6.b_2 encoding = t6.u_2.u;
        t6.u_2 eventStore = (t6.u_2) this.target;
        Cursor cursor = (Cursor) obj;
        // For every remaining row, the int in column 0 and the string in column 1 go to
        // eventStore.i with MAX_RETRIES_REACHED; the cursor is left at its end and is not closed
        // here.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String string = cursor.getString(1);
            eventStore.i(count, p6.c_2.a_2.MAX_RETRIES_REACHED, string);
        }
        return null;
    }

    @Override
    public final Object h(h8.g_2 task) {
        ExecutorService executorService = l0_2.a;
        ((CountDownLatch) this.target).countDown();
        return null;
    }

    @Override
    public final double d(double kneeX) {
        x0.u_2 colorSpace = (x0.u_2) this.target;
        mi.r_2.f("this$0", colorSpace);
        return colorSpace.m.d(y0_2.l(kneeX, colorSpace.e, colorSpace.f));
    }

    @Override
    public final void a(gb.b_2 provider) {
        la.c_2 proxy = (la.c_2) this.target;
        // Level 3 is Log.DEBUG, so the message appears only when debug logging is on for that tag.
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        proxy.b.set((la.a_2) provider.get());
    }
}
