/*
 * Cancels a RepeatOperator's whole chain when run; RepeatOperator returns it as the action of the
 * Cancellable it hands out.
 */
package app.rx;

public final class CancelTask implements Runnable {
    public final RepeatOperator owner;

    public CancelTask(RepeatOperator repeatOperator) {
        this.owner = repeatOperator;
    }

    @Override
    public final void run() {
        this.owner.chain.cancel();
    }
}
