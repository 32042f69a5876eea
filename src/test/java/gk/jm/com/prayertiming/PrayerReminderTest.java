/*
 * Checks that Next on the end-time reminder screen arms one endTimeBroadcastReceiver alarm per
 * ticked prayer and cancels the rest. Each alarm is set the picked number of minutes before that
 * prayer's period ends. Expected times are recomputed with the adhan library using Karachi and
 * Hanafi, which setUp stores as keys 1 and 1.
 */
package gk.jm.com.prayertiming;

import static com.batoulapps.adhan.CalculationMethod.KARACHI;
import static com.batoulapps.adhan.Madhab.HANAFI;
import static org.junit.Assert.*;

import android.widget.CheckBox;

import com.batoulapps.adhan.PrayerTimes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Date;
import java.util.Map;

import gk.jm.com.prayertiming.broadcast_receivers.endTimeBroadcastReceiver;

@RunWith(RobolectricTestRunner.class)
public class PrayerReminderTest {

    @Before
    public void setUp() {
        // ShadowMediaPlayer needs media info for each source, so every source is given a
        // one-second length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Kit.location(Kit.LAT, Kit.LON);
        Kit.prefs().edit().putInt("key_calculation_method", 1).putInt("key_mazhab", 1).commit();
    }

    static PrayerReminder open() {
        return Robolectric.buildActivity(PrayerReminder.class).setup().get();
    }

    @Test
    public void nextSetsAnAlarmBeforeEachTickedPeriodEndsAndCancelsTheUntickedOnes() {
        Kit.prefs().edit().putBoolean("key_is_maghrib_reminder", true).commit();
        PrayerReminder screen = open();
        assertTrue(((CheckBox) screen.findViewById(R.id.isMaghribReminderAllow)).isChecked());
        Kit.click(screen, R.string.next);
        // 237324044 follows the 237324011 + 11 × index scheme that ReceiversTest uses, with
        // Maghrib at index 3. The stored tick alone is therefore enough to arm it.
        assertTrue(Kit.alarms(endTimeBroadcastReceiver.class).containsKey(237324044));

        screen = open();
        // Clicks toggle: Maghrib, ticked by the first part, becomes unticked, while Fajr and Isha
        // become ticked.
        screen.findViewById(R.id.isMaghribReminderAllow).performClick();
        screen.findViewById(R.id.isFajrReminderAllow).performClick();
        screen.findViewById(R.id.isIshaReminderAllow).performClick();
        Kit.scroll(screen, R.id.fajrTimePicker, 20);
        Kit.scroll(screen, R.id.ishaTimePicker, 30);
        assertTrue(Kit.text(screen, R.id.fajr_description).contains("\t20\n"));
        Kit.click(screen, R.string.next);

        long now = System.currentTimeMillis();
        PrayerTimes today = Kit.times(Kit.LAT, Kit.LON, KARACHI, HANAFI, new Date(now));
        PrayerTimes tomorrow = Kit.times(Kit.LAT, Kit.LON, KARACHI, HANAFI, new Date(now + Kit.DAY));
        // Fajr's period ends at sunrise and Isha's at the next Fajr. An alarm due within a minute
        // of now counts as passed and moves to the next day. For example, sunrise at 06:00 with
        // now at 05:39 gives 05:40, which is under a minute ahead, so tomorrow's sunrise less 20
        // minutes is expected.
        long fajr = today.sunrise.getTime() - 20 * Kit.MIN;
        if (fajr - Kit.MIN <= now) fajr = tomorrow.sunrise.getTime() - 20 * Kit.MIN;
        long isha = today.fajr.getTime() - 30 * Kit.MIN;   // after midnight, tonight's Fajr may still be ahead
        if (isha - Kit.MIN <= now) isha = tomorrow.fajr.getTime() - 30 * Kit.MIN;
        // Equality with a two-entry map also proves that the Maghrib alarm from the first part was
        // cancelled.
        assertEquals(Map.of(237324011, Kit.minute(fajr), 237324055, Kit.minute(isha)),
                Kit.alarms(endTimeBroadcastReceiver.class));
        assertTrue(Kit.prefs().getBoolean("key_is_fajar_reminder", false));
        assertFalse(Kit.prefs().getBoolean("key_is_maghrib_reminder", true));
        assertEquals(30, Kit.prefs().getInt("key_isha_time", 0));
        assertEquals(SetJamatTime.class.getName(), Kit.next(screen));
    }

    /** A tick left without Next is not saved, so the box comes back unticked and Next must not arm it. */
    @Test
    public void aTickAbandonedWithoutNextArmsNothingLater() {
        PrayerReminder screen = open();
        screen.findViewById(R.id.isFajrReminderAllow).performClick();
        // Leaving by the home bar label skips Next, so nothing about the tick is stored.
        Kit.click(screen, R.string.bar_home);

        screen = open();
        assertFalse(((CheckBox) screen.findViewById(R.id.isFajrReminderAllow)).isChecked());
        Kit.click(screen, R.string.next);
        assertTrue(Kit.alarms(endTimeBroadcastReceiver.class).isEmpty());
        assertFalse(Kit.prefs().getBoolean("key_is_fajar_reminder", false));
    }
}
