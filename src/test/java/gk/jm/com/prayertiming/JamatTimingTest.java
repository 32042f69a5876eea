/*
 * Checks the jamat times JamatTiming shows. The first test stores London with Karachi and Hanafi,
 * fixes Asr at 16:45 and sets Juma to 20 minutes after Dhuhr. It expects every other prayer at its
 * adhan start plus 15 minutes. The second test looks for a place where it is Dhuhr right now, then
 * sets the screen's date back 100 days and resumes it. It expects the end time to be today's Asr
 * and the ad container to hold a single child.
 */
package gk.jm.com.prayertiming;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class JamatTimingTest {

    @Test
    public void showsEachJamatFifteenMinutesAfterItsStartUnlessAFixedTimeIsSet() {
        Kit.location(Kit.LAT, Kit.LON);
        // Asr fixed at 16:45 and Juma 20 minutes after Dhuhr, as SetJamatTime stores them.
        Kit.prefs().edit().putInt("key_calculation_method", 1).putInt("key_mazhab", 1)
                .putBoolean("asar_jamat_auto_set", false).putInt("asar_jamat_hour", 16).putInt("asar_jamat_minutes", 45)
                .putInt("juma_jamat_auto_time", 20).commit();
        JamatTiming screen = Robolectric.buildActivity(JamatTiming.class).setup().get();

        PrayerTimes t = Kit.times(Kit.LAT, Kit.LON, CalculationMethod.KARACHI, Madhab.HANAFI, new Date());
        // The 15-minute offset used when no minutes are stored.
        long q = 15 * Kit.MIN;
        assertEquals(Kit.hhmm(t.fajr.getTime() + q), Kit.text(screen, R.id.fajarTimeDisplay));
        assertEquals(Kit.hhmm(t.dhuhr.getTime() + q), Kit.text(screen, R.id.zuharTimeDisplay));
        // Kit.hhmm uses the 12-hour "hh" pattern, so the stored 16:45 shows as "04:45".
        assertEquals("04:45", Kit.text(screen, R.id.asarTimeDisplay));
        assertEquals(Kit.hhmm(t.maghrib.getTime() + q), Kit.text(screen, R.id.maghribTimeDisplay));
        assertEquals(Kit.hhmm(t.isha.getTime() + q), Kit.text(screen, R.id.ishaTimeDisplay));
        // The 20 stored minutes count from Dhuhr's start, so Juma lands at Dhuhr plus 20 minutes.
        assertEquals(Kit.hhmm(t.dhuhr.getTime() + 20 * Kit.MIN), Kit.text(screen, R.id.jumaTimeDisplay));
    }

    /** A screen left open since long ago and brought back in Dhuhr: one banner, and Dhuhr's end. */
    @Test
    public void aResumedScreenKeepsOneBannerAndWorksFromTheDayItIsResumedOn() {
        // placeWhere changes the default time zone, so it is saved here and restored in finally
        // for later tests.
        TimeZone saved = TimeZone.getDefault();
        try {
            // placeWhere searches longitudes along this latitude for one where the current prayer
            // is Dhuhr for three minutes either side of now, which keeps the check away from a
            // boundary.
            double lat = 21.4225, lon = Kit.placeWhere(lat, (t, at) -> t.currentPrayer(new Date(at)) == Prayer.DHUHR);
            Kit.location(lat, lon);
            Kit.prefs().edit().putInt("key_calculation_method", 1).commit();
            ActivityController<JamatTiming> screen = Robolectric.buildActivity(JamatTiming.class).setup();
            // Puts the screen's private date 100 days in the past, as if it had been left open
            // since then.
            ReflectionHelpers.setField(screen.get(), "date", DateComponents.from(new Date(System.currentTimeMillis() - 100 * Kit.DAY)));
            // Pausing and resuming makes the screen rework its state, and idling the looper runs
            // whatever that posted before the asserts.
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            PrayerTimes t = Kit.times(lat, lon, CalculationMethod.KARACHI, Madhab.HANAFI, new Date());
            // Dhuhr ends when Asr starts, worked out for today and not for the stale date.
            assertEquals(Kit.hhmm(t.asr.getTime()), Kit.text(screen.get(), R.id.endTimeDisplay));
            // Exactly one child means resuming did not add a second banner.
            assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.adView_jamat_container)).getChildCount());
        } finally {
            TimeZone.setDefault(saved);
        }
    }
}
