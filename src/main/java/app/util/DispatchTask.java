/*
 * One Runnable type for four jobs: taskType picks the case and decides which types first and
 * second are cast to. Objects that don't match the chosen case fail with ClassCastException when
 * the task runs. Cases 0 to 2 resolve a remote string flag for a waiting thread, send consent
 * settings to a service client and set an event interceptor; any other taskType runs the default
 * case on h8 types.
 */
package app.util;

import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

import java.util.concurrent.atomic.AtomicReference;

public final class DispatchTask implements Runnable {
    public final int taskType;
    public final Object first;
    public final Object second;

    public DispatchTask(Object first, int taskType, Object second) {
        this.taskType = taskType;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (taskType) {
            case 0: {
                // The thread waiting for the flag value must wait on this same AtomicReference.
                // notify sits in finally so the waiter wakes even if the lookup throws, in which
                // case the reference keeps its previous value.
                synchronized ((AtomicReference) second) {
                    try {
                        MeasurementConfig config = ((EventLogger) first).host.config;
                        String appId = ((EventLogger) first).host.idProvider().appId();
                        Flag flag = Flags.remoteStringFlag;
                        String value;
                        // With an app id, the flag is resolved through the config source for that
                        // id and the flag's key; without one, the flag is given null.
                        if (appId != null) {
                            value = (String) flag.get(config.source.resolveString(appId, flag.key));
                        } else {
                            config.getClass();
                            value = (String) flag.get(null);
                        }
                        ((AtomicReference) second).set(value);
                    } finally {
                        // Wakes the thread waiting on the reference for the result.
                        ((AtomicReference) second).notify();
                    }
                }
                return;
            }
            case 1: {
                ServiceClient client = (ServiceClient) first;
                MeasurementService service = client.service;
                // Without a connected service, the consent settings are dropped after an error is
                // logged, with no retry here.
                if (service == null) {
                    client.host.logger().error.log("Failed to send consent settings to service");
                    return;
                }
                // onConsentSent runs only after sendConsentSettings returns without throwing; a
                // RemoteException is logged and the callback is skipped.
                try {
                    g7.n_2.h((AppMetadata) second);
                    service.sendConsentSettings((AppMetadata) second);
                    ((ServiceClient) first).onConsentSent();
                } catch (RemoteException e) {
                    ((ServiceClient) first).host.logger().error.logValue("Failed to send consent settings to the service", e);
                }
                return;
            }
            case 2: {
                EventLogger logger = ((AppMeasurementDynamiteService) first).a.eventLogger();
                n6.l_2 interceptor = (n6.l_2) second;
                logger.checkOnWorkerThread();
                logger.checkInitialized();
                // A non-null interceptor that differs from the current one passes the message, and
                // whether current is null, to g7.n_2.j before being stored; a null interceptor is
                // stored directly, clearing the current one.
                if (interceptor != null) {
                    n6.l_2 current = logger.interceptor;
                    if (interceptor != current) {
                        g7.n_2.j("EventInterceptor already set.", current == null);
                    }
                }
                logger.interceptor = interceptor;
                return;
            }
            default: {
                // Field c is read and called while holding the monitor of field b, so both happen
                // under that lock.
                synchronized (((h8.p_2) first).b) {
                    h8.d_2 listener = ((h8.p_2) first).c;
                    if (listener != null) {
                        Exception exception = ((h8.g_2) second).h();
                        g7.n_2.h(exception);
                        listener.c(exception);
                    }
                }
                return;
            }
        }
    }
}
