/*
 * Subscribe function that, on the caller's thread, sends every item of the collection in iteration
 * order and then completes; an empty collection only completes. The returned token has nothing
 * left to stop.
 */
package app.rx;

import java.util.Collection;
import java.util.Iterator;

public final class EmitAllOperator implements Function {
    public final Collection items;

    public EmitAllOperator(Collection collection) {
        this.items = collection;
    }

    @Override
    public final Object apply(Object obj) {
        Observer observer = (Observer) obj;
        Iterator it = this.items.iterator();
        while (it.hasNext()) {
            observer.onNext(it.next());
        }
        observer.onComplete();
        return new Cancellable();
    }
}
