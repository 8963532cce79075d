package app.rx;

/**
 * Where subscriptions and events run. The only kind is Schedulers.HandlerScheduler.
 */
public interface Scheduler {
}
