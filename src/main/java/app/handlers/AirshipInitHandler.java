package app.handlers;

import com.urbanairship.UAirship;
import com.urbanairship.permission.Permission;

import airship.init.InteractiveActionPushFilter;
import airship.init.NotificationPermissionHandler;

/**
 * The ready callback of Airship's take-off. (The R8-merged lambdas of Firebase, Datatransport and
 * the Compose colour spaces that shared this class are left out: they call those libraries'
 * internals, which no public API offers.)
 */
public final class AirshipInitHandler implements UAirship.OnReadyCallback {

    public final int kind;

    public final Object captured;

    public AirshipInitHandler(int kind, Object obj) {
        this.kind = kind;
        this.captured = obj;
    }

    @Override
    public final void onAirshipReady(UAirship uAirship) {
        NotificationPermissionHandler permissionHandler = new NotificationPermissionHandler();
        uAirship.getPermissionsManager().setPermissionDelegate(Permission.DISPLAY_NOTIFICATIONS, permissionHandler);
        // Pushes and buttons with a "^u" deep link count as handled by the filter.
        uAirship.getPushManager().setNotificationListener(new InteractiveActionPushFilter());
    }
}
