/*
 * Checks the reactive classes the way a caller uses them: chains of operator-wrapped Observables
 * are merged, subscribed through the main-looper scheduler and delivered to a recording observer
 * once Robolectric idles the main looper. A second test cancels a subscription whose work is still
 * queued on the looper, and one fed by a subject, and checks that no later value arrives. Each
 * test builds its own Recorder, so no state is shared between them.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J42: app/rx as a caller uses it (observable, operators, schedulers, cancellation). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactiveLibraryTest {

    /**
     * Keeps every value in arrival order and counts completions, so a test can check both the
     * order of values and that completion came exactly once.
     */
    static final class Recorder implements Observer<Object> {
        final List<Object> values = new ArrayList<>();
        int completions;

        @Override
        public void onNext(Object t) {
            values.add(t);
        }

        @Override
        public void onComplete() {
            completions++;
        }
    }

    @Test
    public void filtersMapsMergesAndDeliversOnTheMainLooper() {
        // WeakOperator holds its source weakly: the test holds each source until the looper has run.
        Observable<Object> numbers = new Observable(new EmitAllOperator(Arrays.asList(1, 2, 3, 4, 4)));
        // From 1, 2, 3, 4, 4 the duplicate 4 is dropped here, leaving 1, 2, 3, 4.
        Observable<Object> distinct = new Observable(new WeakOperator(new CompositeCancellable(),
                new WeakReference<>(numbers), new DistinctOperator(new Observable.ValueHolder())));
        // Keeps the even values: 1, 2, 3, 4 becomes 2, 4.
        Observable<Object> distinctEven = new Observable(new WeakOperator(new CompositeCancellable(),
                new WeakReference<>(distinct), new FilterOperator(v -> ((Integer) v) % 2 == 0)));
        Observable<Integer> five = Observable.just(5);
        // The single value 5 becomes 50.
        Observable<Object> tenfold = new Observable(new WeakOperator(new CompositeCancellable(),
                new WeakReference<>(five), new WrapOperator(v -> ((Integer) v) * 10)));
        Schedulers.HandlerScheduler main = new Schedulers.HandlerScheduler(Looper.getMainLooper());
        // The merge is subscribed through the main-looper scheduler, so subscribe only queues work
        // on the looper.
        Observable<Object> merged = new Observable(new GuardedSubscribe(
                new Observable(new MergeOperator(distinctEven, tenfold)), main)).subscribeOn(main);

        Recorder recorder = new Recorder();
        merged.subscribe(recorder);
        // Proves that subscribe delivered nothing synchronously.
        assertTrue("nothing runs before the looper does", recorder.values.isEmpty());
        // Runs every queued task, including tasks queued while others run, until the looper is
        // empty.
        shadowOf(Looper.getMainLooper()).idle();
        Reference.reachabilityFence(numbers);
        Reference.reachabilityFence(distinct);
        Reference.reachabilityFence(five);

        // The evens 2, 4 from the first source come before 50 from the second, and the merge
        // reports a single completion even though it has two sources.
        assertEquals(Arrays.asList(2, 4, 50), recorder.values);
        assertEquals(1, recorder.completions);
    }

    @Test
    public void cancellingStopsPendingWorkAndSubjectDelivery() {
        Schedulers.HandlerScheduler main = new Schedulers.HandlerScheduler(Looper.getMainLooper());
        Recorder pending = new Recorder();
        // Cancel comes before the looper runs, so the queued subscription must be dropped; the
        // idle then shows that nothing was delivered.
        Observable.<Object>just(1).subscribeOn(main).subscribe(pending).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pending.values.isEmpty());

        Subject<Object> subject = new Subject<>();
        Recorder recorder = new Recorder();
        // Emits "first" from the fixed source, then whatever the subject pushes until the handle
        // is cancelled.
        Cancellable handle = new Observable(new RepeatOperator(new CompositeCancellable(), Observable.just("first"), subject))
                .subscribe(recorder);
        subject.onNext("live");
        handle.cancel();
        subject.onNext("after cancel");

        assertEquals(Arrays.asList("first", "live"), recorder.values);
        // Cancelling removed the observer from the subject, so "after cancel" reached no one.
        assertEquals(0, subject.observers.size());
    }
}
