/*
 * Plays the jamat sound and then schedules the next jamat alarm whenever this receiver fires.
 * onReceive starts NotificationService tagged "alarmAtJamatTime". resetAlarm then asks
 * GetPrayerTimes for the current prayer name and that prayer's jamat alarm time. For fajr, dohr,
 * asar and isha it cancels and re-sets an exact wake-up alarm aimed back at this receiver, so the
 * broadcasts form a chain. Maghrib, any unrecognized name, or an exception schedules nothing, and
 * the chain from this receiver ends there.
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

public class jamatTimeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Sound first, so a failure in rescheduling cannot block this alarm's tune.
        createAlarm(context);
        resetAlarm(context);
    }

    /**
     * The "alarmType" extra tells NotificationService to use the jamat tune and jamat volume.
     */
    public void createAlarm(Context context) {
        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("alarmType", "alarmAtJamatTime");

        Toast.makeText(context, "# : alarm At Jamat Time", Toast.LENGTH_LONG).show();

        try {
            // Start the service as per the Android version

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the started service must call startForeground promptly, which
                // NotificationService does before playing.
                context.startForegroundService(intent);
            } else context.startService(intent);

        } catch (Exception e) {
            // A failed start is only printed; rescheduling still runs afterwards.
            e.printStackTrace();
        }


    }

    private void resetAlarm(Context context) {

        try {

            GetPrayerTimes getPrayerTimes = new GetPrayerTimes();
            // The name selects the branch; a null name throws on equals and ends in the outer
            // catch with nothing scheduled.
            String prayerName = getPrayerTimes.getPrayerName(context);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Aiming the alarm at this receiver makes each jamat broadcast schedule the next one.
            Intent i = new Intent(context, jamatTimeBroadcastReceiver.class);
            PendingIntent pi;
            if (prayerName.equals("prayer_name_fajr")) {
                // getJamatAlarmTime gives the wall-clock millisecond time used as the RTC_WAKEUP
                // trigger below.
                long milliTime = getPrayerTimes.getJamatAlarmTime(context, "prayer_name_fajr");
                // Each prayer's own request code keeps its PendingIntent distinct. The maghrib
                // code never occurs because maghrib schedules nothing.
                pi = PendingIntent.getBroadcast(context, Utils.fajrJamatReminderRequestCode, i, 0);
                try {
                    // Drops any alarm still pending under this prayer's jamat intent before the
                    // new one is set.
                    am.cancel(pi);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // RTC_WAKEUP takes an epoch-millisecond time; from API 23 the alarm stays exact
                // while the device is idle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliTime, pi);
                else
                    am.set(AlarmManager.RTC_WAKEUP, milliTime, pi);
            } else if (prayerName.equals("prayer_name_dohr")) {
                long milliTime = getPrayerTimes.getJamatAlarmTime(context, "prayer_name_dohr");
                pi = PendingIntent.getBroadcast(context, Utils.dohrJamatReminderRequestCode, i, 0);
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
                long milliTime = getPrayerTimes.getJamatAlarmTime(context, "prayer_name_asar");
                pi = PendingIntent.getBroadcast(context, Utils.asarJamatReminderRequestCode, i, 0);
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
                // no jamat alarm is scheduled for maghrib
            } else if (prayerName.equals("prayer_name_isha")) {
                long milliTime = getPrayerTimes.getJamatAlarmTime(context, "prayer_name_isha");
                pi = PendingIntent.getBroadcast(context, Utils.ishaJamatReminderRequestCode, i, 0);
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
            // Failures are only logged, leaving no jamat alarm from this chain until something
            // else schedules one.
            Log.i("###################", "RESET REMINDER EXCEPTION" + e.getMessage());
        }

    }
}
