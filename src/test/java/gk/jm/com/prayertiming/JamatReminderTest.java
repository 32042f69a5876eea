/*
 * Drives JamatReminder through Next twice under Robolectric. The first pass, with only the Asr
 * reminder stored, checks that an alarm is scheduled, that the first run ends and that
 * StartingTime opens with the ad flag. The second pass opens the screen again, flips three
 * checkboxes and scrolls two pickers. It then compares every alarm for jamatTimeBroadcastReceiver,
 * to the minute, with times that adhan computes for the same stored settings.
 */
package gk.jm.com.prayertiming;

import static org.junit.Assert.*;

import android.widget.CheckBox;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Date;
import java.util.Map;

import gk.jm.com.prayertiming.broadcast_receivers.jamatTimeBroadcastReceiver;

@RunWith(RobolectricTestRunner.class)
public class JamatReminderTest {

    /** Reminder minute for a jamat 15 minutes after the start, a day on once it is under a minute away. */
    static long alarm(Date start, int minutesBefore, long now) {
        // The jamat is 15 minutes after the start, and the reminder comes minutesBefore earlier.
        // For example, Fajr at 05:00 with 10 gives 05:05. When that moment is under a minute from
        // now or already past, today's time plus one day is expected instead.
        long at = start.getTime() + (15 - minutesBefore) * Kit.MIN;
        return Kit.minute(at - Kit.MIN <= now ? at + Kit.DAY : at);
    }

    @Test
    public void nextSetsAnAlarmBeforeEachTickedJamatCancelsTheRestAndEndsTheFirstRun() {
        // Gives every tune a 1000 ms length, so the shadow MediaPlayer has media info for any tune
        // the screen loads.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Kit.location(Kit.LAT, Kit.LON);
        // The expected times below use Karachi and Hanafi to match these stored settings.
        Kit.prefs().edit().putInt("key_calculation_method", 1).putInt("key_mazhab", 1)
                .putBoolean("key_jamat_is_asar_reminder", true).commit();
        JamatReminder screen = Robolectric.buildActivity(JamatReminder.class).setup().get();
        assertTrue(((CheckBox) screen.findViewById(R.id.isAsarReminderAllow)).isChecked());
        Kit.click(screen, R.string.next);
        // Only the alarm's presence under this request code is checked here, not its minute.
        assertTrue(Kit.alarms(jamatTimeBroadcastReceiver.class).containsKey(294524033));
        assertFalse(Kit.prefs().getBoolean("key_app_run_first_time", true));
        assertEquals(StartingTime.class.getName() + "+ad", Kit.next(screen));

        // The first run has now ended, so the screen shows its normal title and no Maghrib row.
        screen = Robolectric.buildActivity(JamatReminder.class).setup().get();
        assertEquals(screen.getString(R.string.jamat_reminder_title), Kit.text(screen, R.id.title_reminder));
        assertNull(screen.findViewById(R.id.set_maghrib_reminder));
        // Each click flips a box: Asr, stored on, goes off, while Fajr and Dhuhr go on.
        screen.findViewById(R.id.isAsarReminderAllow).performClick();
        screen.findViewById(R.id.isFajrReminderAllow).performClick();
        screen.findViewById(R.id.isDohrReminderAllow).performClick();
        // Kit.scroll also calls the change listener, as a real scroll would.
        Kit.scroll(screen, R.id.fajrTimePicker, 10);
        Kit.scroll(screen, R.id.dohrTimePicker, 25);
        Kit.click(screen, R.string.next);

        // now is read after Next, so alarm() judges whether each reminder has already passed at
        // the same moment the screen scheduled it.
        long now = System.currentTimeMillis();
        PrayerTimes t = Kit.times(Kit.LAT, Kit.LON, CalculationMethod.KARACHI, Madhab.HANAFI, new Date(now));
        // Map equality needs exactly these two alarms, so Asr's alarm must have been cancelled.
        assertEquals(Map.of(294524011, alarm(t.fajr, 10, now), 294524022, alarm(t.dhuhr, 25, now)),
                Kit.alarms(jamatTimeBroadcastReceiver.class));
        assertFalse(Kit.prefs().getBoolean("key_jamat_is_asar_reminder", true));
        // The picked 25 is stored under Dhuhr's reminder key.
        assertEquals(25, Kit.prefs().getInt("key_jamat_dohr_time", 0));
    }
}
