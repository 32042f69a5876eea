/*
 * Plays the start-time beep, if it is enabled, and then re-arms a single exact alarm for the next
 * prayer's start, aimed back at this receiver. createAlarm compares the current time with a
 * last-alarm timestamp kept through Utils. It starts NotificationService with "alarmAtStartTime"
 * only when at least five minutes have passed. resetAlarm then sets the next alarm at the time
 * from GetPrayerTimes.getNextPrayerTime.
 */
package gk.jm.com.prayertiming.broadcast_receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import gk.jm.com.prayertiming.notification_handlers.NotificationService;
import gk.jm.com.prayertiming.utilities.GetPrayerTimes;
import gk.jm.com.prayertiming.utilities.Utils;

import java.util.Calendar;
import java.util.Date;

public class startTimeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only the sound depends on the beep setting; resetAlarm runs either way, so the chain
        // continues while the beep is off.
        if(Utils.getIsBeepActive(context))
        createAlarm(context);
        resetAlarm(context);

    }

    public void createAlarm(Context context) {

        Intent intent = new Intent(context, NotificationService.class);
        intent.putExtra("alarmType", "alarmAtStartTime");

        Toast.makeText(context, "# : alarm At Start Time", Toast.LENGTH_LONG).show();

        long currentTime, lastTime;
        try {

            Date dateCurrent = Calendar.getInstance().getTime();
            currentTime = dateCurrent.getTime();


            try {
                lastTime = Utils.getLastAlarmTime(context);
            } catch (Exception e) {
                // Fallback values pass the gate, since 350000 ≥ 1 + 300000 = 300001; 350000 is
                // then stored as the last time, so later real times pass too.
                currentTime = 350000;
                lastTime = 1;
            }

            // Just to ensure that two alarm don't go off together
            if (currentTime >= lastTime + (5 * 60 * 1000)) {
                // Reached when now is at least 300000 ms (5*60*1000) after the stored time; e.g.
                // stored 12:00:00 and now 12:03:00 is 180000 ms, so nothing starts. Now is stored
                // before the start, so even a failed start counts.
                Utils.setLastAlarmTime(context, currentTime);
                try {
                    // Start the service as per the Android version
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    } else context.startService(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        } catch (Exception e) {

            // If anything above throws, the service is started without the five-minute check.
            try {
                // Start the service as per the Android version
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(intent);
                } else context.startService(intent);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    private void resetAlarm(Context context) {

        try {

            GetPrayerTimes getPrayerTimes = new GetPrayerTimes();
            // nextTime is used as an RTC_WAKEUP trigger, so it is epoch milliseconds; any failure
            // leaves no start-time alarm scheduled.
            long nextTime = getPrayerTimes.getNextPrayerTime(context);

            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // One fixed request code. Setting an alarm with the same PendingIntent replaces the
            // earlier one.
            PendingIntent pi = PendingIntent.getBroadcast(context, Utils.beepAtStartTimeRequestCode, new Intent(context, startTimeBroadcastReceiver.class), 0);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextTime, pi);
            else
                am.set(AlarmManager.RTC_WAKEUP, nextTime, pi);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
