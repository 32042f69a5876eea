/*
 * Calls each broadcast receiver directly, as a fired alarm would. It checks the
 * NotificationService start and its alarmType extra, and that exactly one RTC_WAKEUP alarm is
 * re-armed for that receiver's next moment. The start-time receiver keeps a last-beep time in
 * preferences and stays silent within five minutes of it. The end and jamat receivers re-arm for
 * the current prayer with per-prayer request codes.
 */
package gk.jm.com.prayertiming.broadcast_receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Intent;

import gk.jm.com.prayertiming.Kit;
import gk.jm.com.prayertiming.notification_handlers.NotificationService;
import gk.jm.com.prayertiming.utilities.GetPrayerTimes;
import gk.jm.com.prayertiming.utilities.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * A prayer's index in this list sets its request-code offset: the base plus 11 times the
     * index.
     */
    private static final List<String> PRAYERS = Arrays.asList(
            Utils.FAJR, Utils.DOHR, Utils.ASAR, Utils.MGRB, Utils.ISHA);
    /**
     * Each test instance gets a fresh Application from Kit.london(), and the AlarmManager is read
     * through it.
     */
    private final Application app = Kit.london();
    private final AlarmManager am = app.getSystemService(AlarmManager.class);
    private final GetPrayerTimes times = new GetPrayerTimes();

    /** Fires the receiver as AlarmManager would and returns the service it started, if any. */
    private Intent fire(BroadcastReceiver receiver, String alarmType) {
        receiver.onReceive(app, new Intent());
        Intent service = shadowOf(app).getNextStartedService();
        // With alarmType null, the caller asserts on the returned value itself, which is null when
        // no service was started.
        if (alarmType != null) {
            assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
            assertEquals(alarmType, service.getStringExtra("alarmType"));
        }
        return service;
    }

    private void assertOnlyAlarm(long at, int requestCode, Class<?> receiver) {
        List<ScheduledAlarm> alarms = shadowOf(am).getScheduledAlarms();
        assertEquals(1, alarms.size());
        assertEquals(AlarmManager.RTC_WAKEUP, alarms.get(0).type);
        // adhan keeps the milliseconds of the moment it runs, so two calls may differ below a second
        assertEquals(at, alarms.get(0).triggerAtTime, 999);
        // Matching the PendingIntent by request code and receiver class shows which chain was
        // armed.
        assertEquals(PendingIntent.getBroadcast(app, requestCode, new Intent(app, receiver), 0), alarms.get(0).operation);
    }

    @Test
    public void startTimeBeepsAtMostOnceInFiveMinutesAndArmsTheNextPrayer() {
        Utils.setIsBeepActive(app, true);
        fire(new startTimeBroadcastReceiver(), "alarmAtStartTime");
        assertOnlyAlarm(times.getNextPrayerTime(app), Utils.beepAtStartTimeRequestCode, startTimeBroadcastReceiver.class);

        // The first beep recorded its time, and the later steps rewind it to either side of five
        // minutes.
        long now = Utils.getLastAlarmTime(app);
        assertEquals(System.currentTimeMillis(), now, 60000);
        Utils.setLastAlarmTime(app, now - 299000);   // as if that beep was 4 min 59 s ago
        // A silent call still re-arms the next start alarm.
        assertNull(fire(new startTimeBroadcastReceiver(), null));
        assertOnlyAlarm(times.getNextPrayerTime(app), Utils.beepAtStartTimeRequestCode, startTimeBroadcastReceiver.class);
        Utils.setLastAlarmTime(app, now - 301000);   // 5 min 1 s ago: beeps again
        fire(new startTimeBroadcastReceiver(), "alarmAtStartTime");
    }

    @Test
    public void endTimeRemindsAndReArmsTheCurrentPrayersEnd() {
        fire(new endTimeBroadcastReceiver(), "alarmAtEndTime");
        String prayer = times.getPrayerName(app);
        if (prayer.equals(Utils.SUNRISE)) {   // no prayer's period runs from sunrise to Dhuhr: the chain waits
            assertEquals(0, shadowOf(am).getScheduledAlarms().size());
        } else {
            // For example, Asr at index 2 expects 237324011 + 22 = 237324033.
            assertOnlyAlarm(times.getPrayerEndTimeWithRespectToName(app, prayer),
                    237324011 + 11 * PRAYERS.indexOf(prayer), endTimeBroadcastReceiver.class);
        }
    }

    @Test
    public void jamatTimeRemindsAndReArmsTheCurrentPrayersJamat() {
        fire(new jamatTimeBroadcastReceiver(), "alarmAtJamatTime");
        String prayer = times.getPrayerName(app);
        if (prayer.equals(Utils.MGRB) || prayer.equals(Utils.SUNRISE)) {   // no jamat reminder: the chain waits
            assertEquals(0, shadowOf(am).getScheduledAlarms().size());
        } else {
            assertOnlyAlarm(times.getJamatAlarmTime(app, prayer),
                    294524011 + 11 * PRAYERS.indexOf(prayer), jamatTimeBroadcastReceiver.class);
        }
    }

    // Start-time rules: the beep switch gates only the sound; an unreadable last time does not block it.
    @Test
    public void startTimeWithBeepOffIsSilentButKeepsTheChain() {
        // The beep switch is never set in this test, so no service starts.
        assertNull(fire(new startTimeBroadcastReceiver(), null));
        assertOnlyAlarm(times.getNextPrayerTime(app), Utils.beepAtStartTimeRequestCode, startTimeBroadcastReceiver.class);
    }

    @Test
    public void startTimeBeepsWhenTheStoredLastTimeIsNotALong() {
        Utils.setIsBeepActive(app, true);
        // A string stored under the last-alarm key cannot be read as a long. The receiver still
        // beeps and replaces the value with the current time.
        Kit.prefs().edit().putString(Utils.KEY_ALARM_TIME_DELAY, "now").commit();
        fire(new startTimeBroadcastReceiver(), "alarmAtStartTime");
        assertEquals(System.currentTimeMillis(), Utils.getLastAlarmTime(app), 60000);
    }
}
