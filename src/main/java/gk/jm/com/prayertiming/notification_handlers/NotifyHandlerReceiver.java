/*
 * Handles the notification button's broadcast by stopping NotificationService, whose onDestroy
 * releases the player; failures are only printed.
 */
package gk.jm.com.prayertiming.notification_handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotifyHandlerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            context.stopService(new Intent(context, NotificationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
