/*
 * Groups child tokens so that one cancel stops them all. A child added after cancellation is
 * cancelled on arrival, and a child that is already cancelled is never stored.
 */
package app.rx;

import java.util.ArrayList;

public final class CompositeCancellable extends Cancellable {
    public final ArrayList children = new ArrayList();

    @Override
    public final synchronized void cancel() {
        // Iterating over a copy lets each child be removed while the list is being walked.
        for (Cancellable cancellable : new ArrayList<Cancellable>(children)) {
            cancellable.cancel();
            children.remove(cancellable);
        }
        super.cancel();
    }

    public final synchronized void add(Cancellable c) {
        if (c.isCancelled()) {
            return;
        }
        if (isCancelled()) {
            c.cancel();
        }
        else {
            children.add(c);
        }
    }
}
