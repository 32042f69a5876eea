/*
 * Checks the home screen against the adhan library. It covers the six start times, the green row,
 * the period's end time, and the banner shown just after sunrise and just before Dhuhr. It also
 * checks the Hijri date and its stored shift. A moment is mapped to one of nine periods, and that
 * number indexes aligned arrays of the expected green row and end time. Other tests cover
 * redirects when set-up is missing, the locked window while an ad loads, a screen resumed after
 * days, and every stored method, madhab and Hijri key.
 */
package gk.jm.com.prayertiming;

import static com.batoulapps.adhan.CalculationMethod.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.temporal.ChronoField;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class StartingTimeTest {
    /**
     * ROWS follows the same order as the Date array in assertTimes: Fajr, sunrise, Dhuhr, Asr,
     * Maghrib, Isha.
     */
    static final int[] ROWS = {R.id.fajarTimeDisplay, R.id.sunriseTimeDisplay, R.id.zuharTimeDisplay,
            R.id.asarTimeDisplay, R.id.maghribTimeDisplay, R.id.ishaTimeDisplay};
    /**
     * Month names are indexed by the Hijri month number minus one.
     */
    static final int[] MONTHS = {R.string.one, R.string.two, R.string.three, R.string.four, R.string.five,
            R.string.six, R.string.seven, R.string.eight, R.string.nine, R.string.ten, R.string.eleven, R.string.twelve};
    static final int NOT_TOUCHABLE = android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

    static StartingTime home(Intent intent) {
        return Robolectric.buildActivity(StartingTime.class, intent).setup().get();
    }

    static void assertTimes(StartingTime home, PrayerTimes t) {
        Date[] want = {t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
        for (int i = 0; i < ROWS.length; i++) assertEquals(Kit.hhmm(want[i].getTime()), Kit.text(home, ROWS[i]));
    }

    /** 0 before Fajr, 1 Fajr, 2 first 13 min after sunrise, 3 morning, 4 the 10 min before Dhuhr, 5-8 Dhuhr to Isha. */
    static int period(PrayerTimes t, long now) {
        // adhan's Prayer ordinals run none, Fajr, sunrise, Dhuhr, Asr, Maghrib, Isha. Ordinals 3
        // to 6 shift up by two to make room for periods 3 and 4, and ordinal 2 splits three ways.
        // For example, 20 minutes after sunrise with Dhuhr three hours off gives 3, exactly ten
        // minutes before Dhuhr still gives 3, and five minutes before gives 4.
        int p = t.currentPrayer(new Date(now)).ordinal();
        if (p != 2) return p < 2 ? p : p + 2;
        return now < t.sunrise.getTime() + 13 * Kit.MIN ? 2 : now <= t.dhuhr.getTime() - 10 * Kit.MIN ? 3 : 4;
    }

    /** The row lit green, the end time and the banner the user should see in the period it is now. */
    static void assertPeriod(StartingTime home, double lat, double lon, CalculationMethod m, Madhab mh) {
        long now = System.currentTimeMillis();
        PrayerTimes t = Kit.times(lat, lon, m, mh, new Date(now));
        int p = period(t, now);
        // A 0 in green matches no row, so every row is red in periods 3 and 4, while before Fajr
        // the Isha row stays lit.
        int[] green = {R.id.ishaTimeDisplay, R.id.fajarTimeDisplay, R.id.sunriseTimeDisplay, 0, 0,
                R.id.zuharTimeDisplay, R.id.asarTimeDisplay, R.id.maghribTimeDisplay, R.id.ishaTimeDisplay};
        // Period 8 ends at Fajr computed for the following date.
        long[] end = {t.fajr.getTime(), t.sunrise.getTime(), t.sunrise.getTime() + 13 * Kit.MIN,
                t.dhuhr.getTime() - 10 * Kit.MIN, t.dhuhr.getTime(), t.asr.getTime(), t.maghrib.getTime(),
                t.isha.getTime(), Kit.times(lat, lon, m, mh, new Date(now + Kit.DAY)).fajr.getTime()};
        for (int id : ROWS) {
            int color = home.getColor(id == green[p] ? R.color.greenTextColor : R.color.redColor);
            assertEquals("period " + p, color, ((TextView) home.findViewById(id)).getCurrentTextColor());
        }
        assertEquals("period " + p, Kit.hhmm(end[p]), Kit.text(home, R.id.endTimeDisplay));
        // The banner shows only in period 2 (just after sunrise) and period 4 (just before Dhuhr).
        assertEquals("period " + p, p == 2 || p == 4 ? View.VISIBLE : View.INVISIBLE,
                home.findViewById(R.id.prohobited_time_container).getVisibility());
    }

    static void assertHijri(StartingTime home, int shiftDays) {
        HijrahDate h = HijrahDate.from(LocalDate.now().plusDays(shiftDays));
        // The expected fragment keeps the screen's own spacing: three spaces, day, two spaces,
        // month name, two spaces.
        String dayMonth = "   " + h.get(ChronoField.DAY_OF_MONTH) + "  " + home.getString(MONTHS[h.get(ChronoField.MONTH_OF_YEAR) - 1]) + "  ";
        assertTrue(Kit.text(home, R.id.islamic_date), Kit.text(home, R.id.islamic_date).contains(dayMonth));
    }

    @Test
    public void showsTodaysTimesTheCurrentPeriodAndTheHijriDateOrSendsTheUserToSetUp() {
        Kit.location(Kit.LAT, Kit.LON);
        // Key 2 is Egyptian and madhab 0 is Shafi, matching the order array further down.
        Kit.prefs().edit().putInt("key_calculation_method", 2).putInt("key_mazhab", 0).commit();
        StartingTime home = home(null);
        assertTimes(home, Kit.times(Kit.LAT, Kit.LON, EGYPTIAN, Madhab.SHAFI, new Date()));
        assertPeriod(home, Kit.LAT, Kit.LON, EGYPTIAN, Madhab.SHAFI);
        // On Fridays the Dhuhr label reads Juma instead.
        boolean friday = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY;
        assertEquals(home.getString(friday ? R.string.juma_english : R.string.dohr), Kit.text(home, R.id.txtDoharEnglish));
        assertHijri(home, 0);
        String noShift = Kit.text(home, R.id.islamic_date);

        // Hijri key 3 shifts the date one day forward, so the text must change from the unshifted
        // one.
        Kit.prefs().edit().putInt("key_hijri", 3).commit();
        home = home(null);
        assertHijri(home, 1);
        assertNotEquals(noShift, Kit.text(home, R.id.islamic_date));

        // Without a method the screen sends the user to settings. Once preferences are cleared the
        // location is missing too, and the map takes precedence.
        Kit.prefs().edit().remove("key_calculation_method").commit();
        assertEquals(Setting_of_PT.class.getName(), Kit.next(home(null)));
        Kit.prefs().edit().clear().commit();
        assertEquals(MapsActivity.class.getName(), Kit.next(home(null)));
    }

    @Test
    public void withAnAdDueTheScreenIsLockedUntilTheInterstitialAnswers() {
        Kit.location(Kit.LAT, Kit.LON);
        Kit.prefs().edit().putInt("key_calculation_method", 1).commit();
        // Created, not yet shown: the ad SDK's answers still wait on the main looper.
        StartingTime home = Robolectric.buildActivity(StartingTime.class, new Intent().putExtra("isAdShow", true)).create().get();
        // Until the ad answers, the window ignores touches and the progress view is shown.
        assertEquals(NOT_TOUCHABLE, home.getWindow().getAttributes().flags & NOT_TOUCHABLE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.progressContainer).getVisibility());

        // Idling lets the ad callbacks run. That clears the flag, hides the progress view and
        // leaves one AdView in the banner container.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, home.getWindow().getAttributes().flags & NOT_TOUCHABLE);
        assertEquals(View.INVISIBLE, home.findViewById(R.id.progressContainer).getVisibility());
        ViewGroup banner = home.findViewById(R.id.adView_start_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    /** Each period's branch, reached by placing the user where the sun stands in that period now. */
    @Test
    public void everyPeriodShowsTodaysTimesAndLightsItsOwnRowEndAndBanner() {
        // The default time zone is restored in finally, so a zone changed while placing the user
        // cannot leak into later tests.
        TimeZone saved = TimeZone.getDefault();
        Kit.prefs().edit().putInt("key_calculation_method", 1).putInt("key_mazhab", 1).commit();
        double lat = 21.4225;
        try {
            for (int p = 0; p <= 8; p++) {
                final int wanted = p;
                // A longitude is chosen where the current moment falls in period p, so all nine
                // branches are reached whatever the wall-clock time.
                double lon = Kit.placeWhere(lat, (t, at) -> period(t, at) == wanted);
                Kit.location(lat, lon);
                StartingTime home = home(null);
                assertTimes(home, Kit.times(lat, lon, KARACHI, Madhab.HANAFI, new Date()));
                assertPeriod(home, lat, lon, KARACHI, Madhab.HANAFI);
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    /** A screen left open since long ago and brought back: that day's times, one scrolling Hijri date. */
    @Test
    public void aResumedScreenShowsTheDayItIsResumedOnAndScrollsOneHijriDate() {
        Kit.london();
        ActivityController<StartingTime> screen = Robolectric.buildActivity(StartingTime.class).setup();
        // The private date field is set 100 days back, as if the screen had been opened that long
        // ago.
        ReflectionHelpers.setField(screen.get(), "date", DateComponents.from(new Date(System.currentTimeMillis() - 100 * Kit.DAY)));
        // Robolectric cuts a scroll short once the main looper runs; until then each one started runs on.
        screen.pause().resume().pause().resume();
        // Resuming must replace the old day with today's times.
        assertTimes(screen.get(), Kit.londonTimes(System.currentTimeMillis()));
        // Two resumes leave exactly one Hijri scroll animation running rather than one per resume,
        // and destroying the screen ends it.
        assertEquals(1, ValueAnimator.getCurrentAnimationsCount());
        screen.pause().stop().destroy();
        assertEquals(0, ValueAnimator.getCurrentAnimationsCount());
    }

    @Test
    public void eachStoredMethodMadhabAndHijriShiftIsTheOneApplied() {
        // Index i in this array is the method stored as key i.
        CalculationMethod[] order = {MUSLIM_WORLD_LEAGUE, KARACHI, EGYPTIAN, UMM_AL_QURA, DUBAI, QATAR, KUWAIT,
                MOON_SIGHTING_COMMITTEE, SINGAPORE, NORTH_AMERICA, OTHER};
        int[] hijriKey = {0, 1, 4};
        Kit.location(33.6844, 73.0479);
        for (int i = 0; i < order.length; i++) {
            // Madhab 0 Shafi, 1 Hanafi, none stored (Hanafi) in turn; Hijri shifts -2, -1, +2 likewise.
            Kit.prefs().edit().putInt("key_calculation_method", i).putInt("key_mazhab", i % 3).putInt("key_hijri", hijriKey[i % 3]).commit();
            // Every third pass removes the madhab key, and the times are then expected under
            // Hanafi.
            if (i % 3 == 2) Kit.prefs().edit().remove("key_mazhab").commit();
            StartingTime home = home(null);
            assertTimes(home, Kit.times(33.6844, 73.0479, order[i], i % 3 == 0 ? Madhab.SHAFI : Madhab.HANAFI, new Date()));
            // The shift is the stored key less two. For example, i = 5 stores key 4 with no madhab
            // and expects +2 days under Hanafi.
            assertHijri(home, hijriKey[i % 3] - 2);
        }
    }
}
