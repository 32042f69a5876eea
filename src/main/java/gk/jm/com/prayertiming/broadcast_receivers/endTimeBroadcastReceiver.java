/*
 * Plays the end-time sound and then schedules the next end-time alarm each time this receiver
 * fires. onReceive first starts NotificationService with an intent tagged "alarmAtEndTime".
 * resetAlarm then reads the current prayer name from GetPrayerTimes. For each of five recognized
 * names it cancels that prayer's pending intent and sets an exact wake-up alarm at that prayer's
 * end time, aimed back at this same receiver. The broadcast therefore repeats as a chain; an
 * unrecognized name, or any exception in resetAlarm, leaves this code with nothing scheduled.
 */
package gk.jm.com.prayertiming.broadcast_receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import gk.jm.com.prayertiming.notification_handlers.NotificationService;
import gk.jm.com.prayertiming.utilities.GetPrayerTimes;
import gk.jm.com.prayertiming.utilities.Utils;

public class endTimeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The sound is started before rescheduling, so a failure while rescheduling cannot keep
        // this alarm's tune from starting.
        createAlarm(context);
        resetAlarm(context);
    }

    private void resetAlarm(Context context) {

        try {
            GetPrayerTimes getPrayerTimes = new GetPrayerTimes();
            // The returned name picks the branch below; a null name throws on equals, and the
            // outer catch only logs it.
            String prayerName = getPrayerTimes.getPrayerName(context);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The alarm targets this receiver, so each firing runs onReceive again and schedules
            // the following alarm.
            Intent i = new Intent(context, endTimeBroadcastReceiver.class);
            PendingIntent pi;

            if (prayerName.equals("prayer_name_fajr")) {
                long milliTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(context, "prayer_name_fajr");
                // Each prayer's own request code gives it its own PendingIntent, so cancel
                // removes only that prayer's pending alarm.
                pi = PendingIntent.getBroadcast(context, Utils.fajrReminderRequestCode, i, 0);
                try {
                    // Clears any alarm still pending under this prayer's intent before the new end
                    // time is set.
                    am.cancel(pi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With RTC_WAKEUP, milliTime is wall-clock epoch milliseconds. From API 23 the
                // exact alarm may fire during Doze; older versions fall back to set.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliTime, pi);
                else
                    am.set(AlarmManager.RTC_WAKEUP, milliTime, pi);
            } else if (prayerName.equals("prayer_name_dohr")) {
                long milliTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(context, "prayer_name_dohr");
                pi = PendingIntent.getBroadcast(context, Utils.dohrReminderRequestCode, i, 0);
                try {
                    am.cancel(pi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliTime, pi);
                else
                    am.set(AlarmManager.RTC_WAKEUP, milliTime, pi);
            } else if (prayerName.equals("prayer_name_asar")) {
                long milliTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(context, "prayer_name_asar");
                pi = PendingIntent.getBroadcast(context, Utils.asarReminderRequestCode, i, 0);
                try {
                    am.cancel(pi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliTime, pi);
                else
                    am.set(AlarmManager.RTC_WAKEUP, milliTime, pi);
            } else if (prayerName.equals("prayer_name_mgrb")) {
                long milliTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(context, "prayer_name_mgrb");
                pi = PendingIntent.getBroadcast(context, Utils.mgrbReminderRequestCode, i, 0);
                try {
                    am.cancel(pi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliTime, pi);
                else
                    am.set(AlarmManager.RTC_WAKEUP, milliTime, pi);
            } else if (prayerName.equals("prayer_name_isha")) {
                long milliTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(context, "prayer_name_isha");
                pi = PendingIntent.getBroadcast(context, Utils.ishaReminderRequestCode, i, 0);
                try {
                    am.cancel(pi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliTime, pi);
                else
                    am.set(AlarmManager.RTC_WAKEUP, milliTime, pi);
            }

        } catch (Exception e) {
            // A failed lookup or schedule is only logged, and with no alarm set no further
            // end-time broadcast comes from this chain.
            Log.i("###################", "RESET REMINDER EXCEPTION" + e.getMessage());
        }


    }

    /**
     * Builds the service intent whose "alarmType" extra NotificationService reads to choose the
     * end-time tune and volume, showing a toast first.
     */
    public void createAlarm(Context context) {

        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("alarmType", "alarmAtEndTime");

        Toast.makeText(context, "# : alarm At End Time", Toast.LENGTH_LONG).show();

        try {
            // Start the service as per the Android version

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 startForegroundService obliges the service to call startForeground
                // soon, which NotificationService does in createNotification.
                context.startForegroundService(intent);
            } else context.startService(intent);

        } catch (Exception e) {
            // A start failure is only printed, and onReceive still goes on to resetAlarm.
            e.printStackTrace();
        }


    }
}
