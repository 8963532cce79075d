/*
 * Runs one bundling request for the given app id on the service client, which must be on its
 * worker thread and initialized. When the check on the client's context with the fixed number
 * 12451000 returns nonzero, the task logs a warning and sends an empty byte array to the sink, so
 * the caller still gets a reply. Otherwise it hands a BundleRequestTask to runOrQueue.
 */
package app.util;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import measurement.ResponseSink;

public final class BundleTask implements Runnable {
    public final AppMeasurementDynamiteService service;
    public final ResponseSink response;
    public final EventParcel callback;
    public final String origin;

    @Override
    public final void run() {
        ServiceClient client = service.a.serviceClient();
        ResponseSink sink = response;
        EventParcel event = callback;
        String appId = origin;
        client.checkOnWorkerThread();
        client.checkInitialized();
        MeasurementUtils utils = client.host.utils();
        utils.getClass();
        if (d7.e_2.b.b(utils.host.context, 12451000) != 0) {
            client.host.logger().warn.log("Not bundling data. Service unavailable or out of date");
            client.host.utils().sendBytes(sink, new byte[0]);
        } else {
            client.runOrQueue(new BundleRequestTask(client, event, appId, sink));
        }
    }

    public BundleTask(AppMeasurementDynamiteService service, ResponseSink response, EventParcel callback,
                      String origin) {
        this.service = service;
        this.response = response;
        this.callback = callback;
        this.origin = origin;
    }
}
