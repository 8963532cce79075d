/*
 * Token that passes cancellation on to a downstream Cancellable, which setNext stores after the
 * subscription returns.
 */
package app.rx;

public final class ChainedCancellable extends Cancellable {
    public Cancellable next;

    @Override
    public final synchronized void cancel() {
        Cancellable cancellable = this.next;
        if (!isCancelled()) {
            super.cancel();
            this.next = null;
        }
        if (cancellable != null) {
            cancellable.cancel();
        }
    }

    /**
     * If this token is already cancelled, the incoming one is cancelled at once, so a subscription
     * that returns after cancellation is still stopped.
     */
    public final synchronized void setNext(Cancellable cancellable) {
        if (!isCancelled()) {
            this.next = cancellable;
            return;
        }
        cancellable.cancel();
    }
}
