/*
 * Runnable that removes one observer from a Subject's observers and skips the removal when that
 * collection is empty; the size check locks on the Subject.
 */
package app.rx;

public final class RemoveTask implements Runnable {
    public final Subject owner;
    public final Observer observer;

    public RemoveTask(Subject subject, Observer observer) {
        this.owner = subject;
        this.observer = observer;
    }

    @Override
    public final void run() {
        Subject subject = owner;
        boolean hasObservers;
        synchronized (subject) {
            hasObservers = subject.observers.size() > 0;
        }
        if (hasObservers) {
            owner.observers.remove(observer);
        }
    }
}
