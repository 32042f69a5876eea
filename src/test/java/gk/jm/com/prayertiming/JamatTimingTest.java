package gk.jm.com.prayertiming;

import static org.junit.Assert.assertEquals;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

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
        long q = 15 * Kit.MIN;
        assertEquals(Kit.hhmm(t.fajr.getTime() + q), Kit.text(screen, R.id.fajarTimeDisplay));
        assertEquals(Kit.hhmm(t.dhuhr.getTime() + q), Kit.text(screen, R.id.zuharTimeDisplay));
        assertEquals("04:45", Kit.text(screen, R.id.asarTimeDisplay));
        assertEquals(Kit.hhmm(t.maghrib.getTime() + q), Kit.text(screen, R.id.maghribTimeDisplay));
        assertEquals(Kit.hhmm(t.isha.getTime() + q), Kit.text(screen, R.id.ishaTimeDisplay));
        assertEquals(Kit.hhmm(t.dhuhr.getTime() + 20 * Kit.MIN), Kit.text(screen, R.id.jumaTimeDisplay));
    }
}
