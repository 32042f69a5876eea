/*
 * Restores the app's prayer alarms after the device finishes booting, since alarms registered with
 * AlarmManager do not survive a reboot. onReceive checks the action and a beep setting from Utils,
 * shows a toast, then calls resetAlarm. resetAlarm schedules one start-time alarm for the next
 * prayer and an end-time alarm for each prayer whose reminder preference is on, then calls
 * setAllJamatAlarms for the jamat alarms. Every alarm follows the same steps: build a
 * PendingIntent for a receiver class with a request code from Utils, cancel whatever is registered
 * under it, then set it at a time from GetPrayerTimes.
 */
package gk.jm.com.prayertiming.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import gk.jm.com.prayertiming.R;
import gk.jm.com.prayertiming.broadcast_receivers.endTimeBroadcastReceiver;
import gk.jm.com.prayertiming.broadcast_receivers.jamatTimeBroadcastReceiver;
import gk.jm.com.prayertiming.broadcast_receivers.startTimeBroadcastReceiver;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The literal string is the value of Intent.ACTION_BOOT_COMPLETED; any other action
        // delivered to this receiver is ignored.
        if (action.equals("android.intent.action.BOOT_COMPLETED"))
        {
            // When the beep setting is off, nothing is rescheduled at all, neither start, end nor
            // jamat alarms, even if individual prayer reminders are enabled.
            if (Utils.getIsBeepActive(context)) {
                Toast.makeText(context,context.getString(R.string.msg_boot_completed), Toast.LENGTH_LONG).show();
                /* setting the alarm here */
                resetAlarm(context);
            }
        }
    }

    private void resetAlarm(Context ctxt)
    {
        // The reminder flags are read once up front; a prayer whose flag is false is skipped
        // entirely, so any alarm left for it is neither cancelled nor replaced.
        boolean isFajarRemin = Utils.getPrayerReminder(ctxt,"key_is_fajar_reminder");
        boolean isDohrRemin = Utils.getPrayerReminder(ctxt,"key_is_dohr_reminder");
        boolean isAsarRemin = Utils.getPrayerReminder(ctxt,"key_is_asar_reminder");
        boolean isMagribRemin = Utils.getPrayerReminder(ctxt,"key_is_maghrib_reminder");
        boolean isIshaRemin = Utils.getPrayerReminder(ctxt,"key_is_isha_reminder");

        //start time broadcast receiver
        try
        {
            // Only a single start-time alarm is scheduled, for whichever prayer GetPrayerTimes
            // reports as next; the value is passed with RTC_WAKEUP, so it is taken as wall-clock
            // milliseconds since the epoch.
            GetPrayerTimes objGPT = new GetPrayerTimes();
            long nextAlarmTime = objGPT.getNextPrayerTime(ctxt);

            PendingIntent AlarmPendingIntent;
            int _id = Utils.beepAtStartTimeRequestCode; // alarm identifier
            // The PendingIntent is matched by request code plus the explicit intent for
            // startTimeBroadcastReceiver, so the cancel below finds an alarm set earlier with the
            // same code and target.
            AlarmPendingIntent = PendingIntent.getBroadcast(ctxt,_id,new Intent(ctxt, startTimeBroadcastReceiver.class),0);
            AlarmManager alarm = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
            try
            {
                // Cancelling clears any alarm still registered under this PendingIntent before the
                // new time is set; a failure here is only printed, so the new alarm is still set.
                alarm.cancel(AlarmPendingIntent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // From API 23 setExactAndAllowWhileIdle is used so the alarm fires at the requested
            // time even in Doze; older versions use set, which from API 19 may deliver later than
            // requested.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                alarm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextAlarmTime, AlarmPendingIntent);
            }
            else
                alarm.set(AlarmManager.RTC_WAKEUP,nextAlarmTime,AlarmPendingIntent);

            Log.i("###################","NEXT ALARM SET AUTO");

        }
        catch (Exception e){
            // Any exception in the start-time step is logged and swallowed here, so the end-time
            // and jamat alarms below are still attempted.
            Log.i("###################","RESET EXCEPTION on BootReceiver"+e.getMessage());
        }

        // The end-time alarms share one Intent and are kept apart only by their request codes, one
        // per prayer. If two codes were the same, the later set would replace the earlier alarm.
        if(isFajarRemin) {
            // The end-time blocks have no surrounding try, so an exception from GetPrayerTimes or
            // AlarmManager in any of them ends resetAlarm early and the later blocks and jamat
            // alarms are not set.
            AlarmManager manager = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctxt, endTimeBroadcastReceiver.class);
            GetPrayerTimes objGPT = new GetPrayerTimes();
            // The name string selects which prayer's end time GetPrayerTimes returns; the blocks
            // below pass their own prayer names the same way.
            long prayerTime = objGPT.getPrayerEndTimeWithRespectToName(ctxt, "prayer_name_fajr");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.fajrReminderRequestCode, intent, 0);
            try {
                manager.cancel(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            } else
                manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
        }

        if(isDohrRemin) {
            AlarmManager manager = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctxt, endTimeBroadcastReceiver.class);
            GetPrayerTimes objGPT = new GetPrayerTimes();
            // Same steps as the Fajr block, with the Dohr end time and dohrReminderRequestCode.
            long prayerTime = objGPT.getPrayerEndTimeWithRespectToName(ctxt, "prayer_name_dohr");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.dohrReminderRequestCode, intent, 0);
            try {
                manager.cancel(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            } else
                manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
        }

        if(isAsarRemin) {
            AlarmManager manager = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctxt, endTimeBroadcastReceiver.class);
            GetPrayerTimes objGPT = new GetPrayerTimes();
            // Same steps again for Asar, under asarReminderRequestCode.
            long prayerTime = objGPT.getPrayerEndTimeWithRespectToName(ctxt, "prayer_name_asar");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.asarReminderRequestCode, intent, 0);
            try {
                manager.cancel(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            } else
                manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
        }
        if(isMagribRemin){
            AlarmManager manager = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctxt, endTimeBroadcastReceiver.class);
            GetPrayerTimes objGPT = new GetPrayerTimes();
            // The name passed for this prayer is prayer_name_mgrb, while its preference key above
            // is key_is_maghrib_reminder; each string must match what its reader expects.
            long prayerTime = objGPT.getPrayerEndTimeWithRespectToName(ctxt, "prayer_name_mgrb");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.mgrbReminderRequestCode, intent, 0);
            try {
                manager.cancel(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            } else
                manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
        }

        if(isIshaRemin) {
            AlarmManager manager = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
            Intent intent = new Intent(ctxt, endTimeBroadcastReceiver.class);
            GetPrayerTimes objGPT = new GetPrayerTimes();
            // Isha is the last end-time alarm, under ishaReminderRequestCode.
            long prayerTime = objGPT.getPrayerEndTimeWithRespectToName(ctxt, "prayer_name_isha");

            PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.ishaReminderRequestCode, intent, 0);
            try {
                manager.cancel(pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            } else
                manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
        }
        // Jamat alarms are set last, and only when every end-time block finished without throwing.
        setAllJamatAlarms(ctxt);
    }

    /**
     * Sets the jamat alarms for Fajr, Dohr, Asar and Isha. There is no Maghrib jamat alarm here,
     * so mgrbJamatReminderRequestCode is not used.
     */
    private void setAllJamatAlarms(Context ctxt){
        // Jamat reminders use their own preference keys, separate from the end-time keys read in
        // resetAlarm, so a prayer can have either alarm without the other.
        boolean isJamatFajarRemin = Utils.getPrayerReminder(ctxt,"key_jamat_is_fajar_reminder");
        boolean isJamatDohrRemin = Utils.getPrayerReminder(ctxt,"key_jamat_is_dohr_reminder");
        boolean isJamatAsarRemin = Utils.getPrayerReminder(ctxt,"key_jamat_is_asar_reminder");
        boolean isJamatIshaRemin = Utils.getPrayerReminder(ctxt,"key_jamat_is_isha_reminder");
        try {
            AlarmManager manager = (AlarmManager) ctxt.getSystemService(Context.ALARM_SERVICE);
            // This one Intent for jamatTimeBroadcastReceiver is reused for all four
            // PendingIntents; only the request code keeps each prayer's jamat alarm separate.
            Intent intent = new Intent(ctxt, jamatTimeBroadcastReceiver.class);
            GetPrayerTimes objGPT = new GetPrayerTimes();

            if(isJamatFajarRemin) {
                // The jamat time for the named prayer is used as an RTC_WAKEUP wall-clock time,
                // like the start and end times.
                long prayerTime = objGPT.getJamatAlarmTime(ctxt, "prayer_name_fajr");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.fajrJamatReminderRequestCode, intent, 0);
                try {
                    // Clears any earlier Fajr jamat alarm under the same code before it is set
                    // again; a failure is only printed.
                    manager.cancel(pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
                } else
                    manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            }

            if(isJamatDohrRemin) {
                // Same steps as the Fajr jamat block, with dohrJamatReminderRequestCode.
                long prayerTime = objGPT.getJamatAlarmTime(ctxt, "prayer_name_dohr");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.dohrJamatReminderRequestCode, intent, 0);
                try {
                    manager.cancel(pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
                } else
                    manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            }

            if(isJamatAsarRemin) {
                // Same steps for Asar, with asarJamatReminderRequestCode.
                long prayerTime = objGPT.getJamatAlarmTime(ctxt, "prayer_name_asar");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.asarJamatReminderRequestCode, intent, 0);
                try {
                    manager.cancel(pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
                } else
                    manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            }

            if(isJamatIshaRemin) {
                // Same steps for Isha, with ishaJamatReminderRequestCode.
                long prayerTime = objGPT.getJamatAlarmTime(ctxt, "prayer_name_isha");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(ctxt, Utils.ishaJamatReminderRequestCode, intent, 0);
                try {
                    manager.cancel(pendingIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
                } else
                    manager.set(AlarmManager.RTC_WAKEUP, prayerTime, pendingIntent);
            }
        }
        catch (Exception e){
            // One try covers all four prayers, so an exception on any of them skips the remaining
            // ones and shows only this toast; the exception itself is neither logged nor printed.
            Toast.makeText(ctxt,"J.A boot completed excp", Toast.LENGTH_LONG).show();
        }

    }

}
