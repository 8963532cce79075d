/*
 * Applies one conditional property change to the engine after engine.prepare(). A property whose
 * userProperty value is non-null is set with the request metadata, and one whose value is null is
 * removed with it.
 */
package app.util;

public final class SyncTask implements Runnable {
    public final ServiceImpl owner;
    public final ConditionalProperty target;
    public final AppMetadata request;

    @Override
    public final void run() {
        ServiceImpl service = owner;
        service.engine.prepare();
        ConditionalProperty property = target;
        if (property.userProperty.value() != null) {
            service.engine.setConditionalProperty(property, request);
        } else {
            service.engine.removeConditionalProperty(property, request);
        }
    }

    public SyncTask(ServiceImpl owner, ConditionalProperty target, AppMetadata request) {
        this.owner = owner;
        this.target = target;
        this.request = request;
    }
}
