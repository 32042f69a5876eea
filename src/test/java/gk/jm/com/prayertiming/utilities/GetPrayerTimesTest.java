package gk.jm.com.prayertiming.utilities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.format.DateUtils;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import gk.jm.com.prayertiming.Kit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/** The rules the alarms and the widget rest on, checked against adhan for whatever time it is now. */
@RunWith(RobolectricTestRunner.class)
public class GetPrayerTimesTest {
    private static final long MIN = 60000, DAY = DateUtils.DAY_IN_MILLIS;
    private final Application app = Kit.london();
    private final GetPrayerTimes times = new GetPrayerTimes();

    @Test
    public void nextPrayerTimeIsTheFirstMarkStillAhead() {
        long now = System.currentTimeMillis();
        PrayerTimes t = Kit.londonTimes(now);
        long sunrise = t.sunrise.getTime(), dhuhr = t.dhuhr.getTime();
        // Fajr, sunrise, the two prohibited-window marks, Dhuhr, Asr, Maghrib, Isha, tomorrow's Fajr.
        long expected = Arrays.stream(new long[]{t.fajr.getTime(), sunrise, sunrise + 13 * MIN, dhuhr - 10 * MIN,
                        dhuhr, t.asr.getTime(), t.maghrib.getTime(), t.isha.getTime(), Kit.londonTimes(now + DAY).fajr.getTime()})
                .filter(mark -> mark > now).min().getAsLong();
        assertEquals(expected, times.getNextPrayerTime(app), 999);
    }

    /** Each period, reached by standing where the sun is in it now; the morning up to Dhuhr is sunrise's. */
    @Test
    public void prayerNameIsTheKeyOfThePeriodItIsNow() {
        Prayer[] periods = {Prayer.NONE, Prayer.FAJR, Prayer.SUNRISE, Prayer.DHUHR, Prayer.ASR, Prayer.MAGHRIB, Prayer.ISHA};
        String[] keys = {Utils.ISHA, Utils.FAJR, Utils.SUNRISE, Utils.DOHR, Utils.ASAR, Utils.MGRB, Utils.ISHA};
        TimeZone saved = TimeZone.getDefault();
        try {
            for (int i = 0; i < periods.length; i++) {
                Prayer period = periods[i];
                Kit.location(21.4225, Kit.placeWhere(21.4225, (t, at) -> t.currentPrayer(new Date(at)) == period));
                assertEquals(keys[i], times.getPrayerName(app));
            }
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void startTimesFollowTheStoredMethodAndMadhabAndAnUnknownNameGetsTheFallback() {
        Kit.prefs().edit().putInt(Utils.KEY_CALCULATION_METHOD, 2).putInt(Utils.KEY_MAZHAB, 0).commit();
        CalculationParameters egyptianShafi = CalculationMethod.EGYPTIAN.getParameters();
        egyptianShafi.adjustments.fajr = 0;
        PrayerTimes t = new PrayerTimes(new Coordinates(Kit.LAT, Kit.LON), DateComponents.from(new Date()), egyptianShafi);
        Date[] expected = {t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
        String[] names = {Utils.FAJR, Utils.SUNRISE, Utils.DOHR, Utils.ASAR, Utils.MGRB, Utils.ISHA};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], expected[i].getTime(), times.getPrayerTime_WRT_Name(app, names[i]), 999);
        }
        assertEquals(9999999L, times.getPrayerTime_WRT_Name(app, Utils.JUMA));
    }

    @Test
    public void jamatAlarmComesReminderMinutesBeforeJamatAndMovesADayOncePast() {
        long now = System.currentTimeMillis();
        long fajr = Kit.londonTimes(now).fajr.getTime();
        // Fajr, auto: jamat n minutes after the start, reminder 20 minutes before it, about two hours from now.
        int n = (int) ((now + 120 * MIN + 20 * MIN - fajr) / MIN);
        Utils.setJamatMinutesAfterStartTime(app, Utils.FAJR_JAMAT_AUTO_TIME, n);
        Utils.setReminderTime(app, Utils.KEY_JAMAT_FAJAR_TIME, 20);
        assertEquals(fajr + (n - 20) * MIN, times.getJamatAlarmTime(app, Utils.FAJR), 999);

        // Dohr, set by hand to 00:00 (today's date, seconds as at the call): always past, so one day later.
        Utils.setJamatTimeAutoSet(app, Utils.iS_DOHR_JAMAT_AUTO_SET, false);
        Kit.prefs().edit().putInt(Utils.KEY_DUHAR_JAMAT_HOUR, 0).putInt(Utils.KEY_DUHAR_JAMAT_MINUTES, 0).commit();
        Utils.setReminderTime(app, Utils.KEY_JAMAT_DOHR_TIME, 10);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        assertEquals(midnight.getTimeInMillis() - 10 * MIN + DAY, times.getJamatAlarmTime(app, Utils.DOHR), 2000);

        // Maghrib has no jamat reminder: the fallback value.
        assertEquals(9999999L, times.getJamatAlarmTime(app, Utils.MGRB));
    }
}
