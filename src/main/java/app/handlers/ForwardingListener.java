/*
 * Holds one captured object and forwards calls to it: a boolean goes to gl.p_2.u, a value and flag
 * go to the listener held by ze.q_2, and d applies a colour-space step.
 */
package app.handlers;

import app.util.y0_2;

public final class ForwardingListener implements x0.h_2, af.b_2.b_3, ze.q_2.a_2 {

    public final Object target;

    public ForwardingListener(Object obj) {
        this.target = obj;
    }

    public final void b(boolean enabled) {
        ((gl.p_2) this.target).u(enabled);
    }

    @Override
    public final void a(int value, boolean flag) {
        ze.q_2 owner = (ze.q_2) this.target;
        int code = ze.q_2.c;
        mi.r_2.f("this$0", owner);
        ze.q_2.a_2 listener = owner.a;
        // With no listener set on the owner, the call is dropped.
        if (listener != null) {
            listener.a(value, flag);
        }
    }

    @Override
    public final double d(double kneeX) {
        x0.u_2 colorSpace = (x0.u_2) this.target;
        mi.r_2.f("this$0", colorSpace);
        return y0_2.l(colorSpace.k.d(kneeX), colorSpace.e, colorSpace.f);
    }
}
