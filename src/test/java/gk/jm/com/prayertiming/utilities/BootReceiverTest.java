/*
 * Checks that BootReceiver re-arms alarms through AlarmManager after a reboot, reading back what
 * Robolectric's shadow recorded. boot() switches on four reminders through Utils and hands the
 * receiver an intent directly. alarms() then turns the scheduled list into a map keyed by target
 * receiver and request code. With the beep on, boot-completed must arm one start alarm at the next
 * prayer mark plus one alarm for each switched-on reminder, each at the moment GetPrayerTimes
 * computes; with the beep off, or for another action, nothing is armed.
 */
package gk.jm.com.prayertiming.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;

import gk.jm.com.prayertiming.Kit;
import gk.jm.com.prayertiming.broadcast_receivers.endTimeBroadcastReceiver;
import gk.jm.com.prayertiming.broadcast_receivers.jamatTimeBroadcastReceiver;
import gk.jm.com.prayertiming.broadcast_receivers.startTimeBroadcastReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    private final Application app = Kit.london();
    private final AlarmManager am = app.getSystemService(AlarmManager.class);

    private void boot(String action) {
        // Fajr and Asar are end-time reminders and Dohr and Isha are jamat ones, so boot should
        // arm two alarms of each kind.
        for (String key : new String[]{Utils.IS_FAJAR_REMINDER_ACTIVE, Utils.IS_ASAR_REMINDER_ACTIVE,
                Utils.IS_JAMAT_DOHR_REMINDER_ACTIVE, Utils.IS_JAMAT_ISHA_REMINDER_ACTIVE}) {
            Utils.setPrayerReminder(app, key, true);
        }
        // Calling onReceive directly runs the receiver synchronously, so the alarms are in place
        // when the test reads them.
        new BootReceiver().onReceive(app, new Intent(action));
    }

    /** Scheduled alarms by target receiver and request code (the start alarm by receiver only). */
    private Map<String, Long> alarms() {
        Map<String, Long> found = new HashMap<>();
        for (ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
            String target = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            boolean start = target.equals(startTimeBroadcastReceiver.class.getName());
            // The start alarm is keyed by class alone, since only one is expected; the others get
            // class#code. A second alarm with the same key would overwrite the first and show up
            // as a smaller map size.
            found.put(start ? target : target + "#" + shadowOf(alarm.operation).getRequestCode(), alarm.triggerAtTime);
        }
        return found;
    }

    private static void assertAt(long expected, Long actual) {
        assertEquals(expected, actual, 999);   // adhan keeps the milliseconds of the moment it runs
    }

    @Test
    public void bootWithBeepOnReArmsStartAndTheSwitchedOnReminders() {
        Utils.setIsBeepActive(app, true);
        boot(Intent.ACTION_BOOT_COMPLETED);
        GetPrayerTimes times = new GetPrayerTimes();
        String end = endTimeBroadcastReceiver.class.getName() + "#", jamat = jamatTimeBroadcastReceiver.class.getName() + "#";
        Map<String, Long> alarms = alarms();
        // Five is the start alarm plus two end-time and two jamat reminders.
        assertEquals(5, alarms.size());
        assertAt(times.getNextPrayerTime(app), alarms.get(startTimeBroadcastReceiver.class.getName()));
        assertAt(times.getPrayerEndTimeWithRespectToName(app, Utils.FAJR), alarms.get(end + Utils.fajrReminderRequestCode));
        assertAt(times.getPrayerEndTimeWithRespectToName(app, Utils.ASAR), alarms.get(end + Utils.asarReminderRequestCode));
        assertAt(times.getJamatAlarmTime(app, Utils.DOHR), alarms.get(jamat + Utils.dohrJamatReminderRequestCode));
        assertAt(times.getJamatAlarmTime(app, Utils.ISHA), alarms.get(jamat + Utils.ishaJamatReminderRequestCode));
    }

    // Switching the beep off in Setting_of_PT cancels code 214124017; the start alarm armed at boot must go with it.
    @Test
    public void theStartAlarmArmedAtBootIsTheOneTheBeepSwitchCancels() {
        Utils.setIsBeepActive(app, true);
        boot(Intent.ACTION_BOOT_COMPLETED);
        // AlarmManager cancels only the alarm whose PendingIntent matches this request code and
        // explicit component, so the start alarm disappears only if boot used exactly that pair.
        am.cancel(PendingIntent.getBroadcast(app, Utils.beepAtStartTimeRequestCode,
                new Intent(app, startTimeBroadcastReceiver.class), 0));
        assertEquals(4, alarms().size());
        assertFalse(alarms().containsKey(startTimeBroadcastReceiver.class.getName()));
    }

    @Test
    public void bootArmsNothingWithTheBeepOffOrForAnotherAction() {
        boot(Intent.ACTION_BOOT_COMPLETED);
        assertEquals(0, alarms().size());
        Utils.setIsBeepActive(app, true);
        // The beep is on by now, so zero alarms here shows that the action, not the beep switch,
        // stops the arming.
        boot(Intent.ACTION_TIME_CHANGED);
        assertEquals(0, alarms().size());
    }
}
