/*
 * Sets a manual Dohr jamat time and a Fajr offset on the set-up screen, saves with Next, and reads
 * the results back on JamatTiming. Fajr's jamat is expected at the day's Fajr time plus the picked
 * minutes. With the first-run flag off, Next must go home and ask for an ad.
 */
package gk.jm.com.prayertiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetJamatTimeTest {

    @Test
    public void savedTimesShowOnJamatTimingAndNextFollowsTheFirstRun() {
        Kit.london();
        SharedPreferences prefs = Kit.prefs();

        SetJamatTime screen = Robolectric.buildActivity(SetJamatTime.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.dohrJamatAutoSet)).performClick();
        TimePicker dohrTime = (TimePicker) screen.findViewById(R.id.dohrJamatTime);
        dohrTime.setCurrentHour(13);
        dohrTime.setCurrentMinute(30);
        ((NumberPicker) screen.findViewById(R.id.fajrJamatMinutes)).setValue(20);
        screen.goNextButton(null);
        // "hh:mm" shows 13:30 and 01:30 alike, so the stored hour is checked too.
        assertFalse(prefs.getBoolean("dohr_jamat_auto_set", true));
        assertEquals(13, prefs.getInt("duhar_jamat_hour", 0));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(JamatReminder.class.getName(), next.getComponent().getClassName());

        JamatTiming jamat = Robolectric.buildActivity(JamatTiming.class).setup().get();
        // JamatTiming shows 13:30 as 01:30.
        assertEquals("01:30", ((TextView) jamat.findViewById(R.id.zuharTimeDisplay)).getText().toString());
        String fajr = Kit.hhmm(Kit.londonTimes(System.currentTimeMillis()).fajr.getTime() + 20 * Kit.MIN);
        assertEquals(fajr, ((TextView) jamat.findViewById(R.id.fajarTimeDisplay)).getText().toString());

        prefs.edit().putBoolean("key_app_run_first_time", false).commit();
        // A fresh screen with nothing changed still routes by the flag alone.
        SetJamatTime again = Robolectric.buildActivity(SetJamatTime.class).setup().get();
        again.goNextButton(null);
        next = shadowOf(again).getNextStartedActivity();
        assertEquals(StartingTime.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isAdShow", false));
    }
}
