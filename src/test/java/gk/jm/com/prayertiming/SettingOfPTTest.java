/*
 * Checks the prayer-time settings screen in two ways. Picked spinner positions are stored as
 * integer keys and change what StartingTime then shows. The start-beep checkbox arms or cancels
 * the startTimeBroadcastReceiver alarm at the next prayer time.
 */
package gk.jm.com.prayertiming;

import static org.junit.Assert.*;

import android.widget.CheckBox;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Madhab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.Date;

import gk.jm.com.prayertiming.broadcast_receivers.startTimeBroadcastReceiver;
import gk.jm.com.prayertiming.utilities.GetPrayerTimes;

@RunWith(RobolectricTestRunner.class)
public class SettingOfPTTest {

    @Before
    public void tunesPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Kit.location(33.6844, 73.0479);
    }

    @Test
    public void pickedMethodMadhabAndHijriShiftAreStoredAndTheHomeScreenFollows() {
        Setting_of_PT settings = Robolectric.buildActivity(Setting_of_PT.class).setup().get();
        // Spinner positions are stored as they are: method 9, madhab 0 and Hijri 3 become the
        // keys' values.
        Kit.pick(settings, R.id.calculation_method, 9);
        Kit.pick(settings, R.id.mazhab_spinner, 0);
        Kit.pick(settings, R.id.hijri_spinner, 3);
        assertEquals(9, Kit.prefs().getInt("key_calculation_method", -1));
        assertEquals(0, Kit.prefs().getInt("key_mazhab", -1));
        assertEquals(3, Kit.prefs().getInt("key_hijri", -1));

        StartingTime home = StartingTimeTest.home(null);
        // Position 9 is North America and madhab 0 is Shafi. Hijri key 3 moves the date one day
        // forward, by the key-minus-two rule StartingTimeTest uses.
        StartingTimeTest.assertTimes(home, Kit.times(33.6844, 73.0479, CalculationMethod.NORTH_AMERICA, Madhab.SHAFI, new Date()));
        StartingTimeTest.assertHijri(home, 1);
    }

    @Test
    public void tickingTheStartBeepSetsTheNextStartAlarmAndUntickingCancelsIt() {
        Kit.prefs().edit().putInt("key_calculation_method", 1).commit();
        Setting_of_PT settings = Robolectric.buildActivity(Setting_of_PT.class).setup().get();
        CheckBox beep = settings.findViewById(R.id.beep_on_startTime);

        beep.performClick();
        // The next prayer time comes from the app's own GetPrayerTimes after the click, so the
        // alarm must fall in the same minute.
        long next = new GetPrayerTimes().getNextPrayerTime(RuntimeEnvironment.getApplication());
        assertEquals(Collections.singletonMap(214124017, Kit.minute(next)), Kit.alarms(startTimeBroadcastReceiver.class));
        assertTrue(Kit.prefs().getBoolean("key_is_beep_active", false));
        assertEquals(settings.getString(R.string.msg_alarm_set), ShadowToast.getTextOfLatestToast());

        // A second click unticks the box, which cancels the alarm and stores the switch as off.
        beep.performClick();
        assertTrue(Kit.alarms(startTimeBroadcastReceiver.class).isEmpty());
        assertFalse(Kit.prefs().getBoolean("key_is_beep_active", true));
    }
}
