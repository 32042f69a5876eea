package gk.jm.com.prayertiming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.BiPredicate;

/** Test plumbing: preferences as the app stores them, user gestures, adhan's own answers. */
public final class Kit {
    static final long MIN = 60_000L, DAY = 86_400_000L;
    public static final double LAT = 51.5074, LON = -0.1278; // London

    public static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
    }

    public static void location(double lat, double lon) {
        prefs().edit().putLong("key_latitude", Double.doubleToLongBits(lat))
                .putLong("key_longitude", Double.doubleToLongBits(lon)).commit();
    }

    public static PrayerTimes times(double lat, double lon, CalculationMethod method, Madhab madhab, Date day) {
        CalculationParameters params = method.getParameters();
        params.madhab = madhab;
        params.adjustments.fajr = 0;
        return new PrayerTimes(new Coordinates(lat, lon), DateComponents.from(day), params);
    }

    /** London stored with method 1 (Karachi) and no madhab (Hanafi). */
    public static Application london() {
        location(LAT, LON);
        prefs().edit().putInt("key_calculation_method", 1).commit();
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Walks east along {@code lat}, the default time zone moving along, to a longitude where
     * {@code in} holds for adhan's times there (Karachi, Hanafi) three minutes before now and after.
     */
    public static double placeWhere(double lat, BiPredicate<PrayerTimes, Long> in) {
        long now = System.currentTimeMillis();
        for (double lon = -179.5; lon < 180; lon += 0.1) {
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", Math.round(lon / 15))));
            PrayerTimes t = times(lat, lon, CalculationMethod.KARACHI, Madhab.HANAFI, new Date(now));
            boolean sameDay = times(lat, lon, CalculationMethod.KARACHI, Madhab.HANAFI, new Date(now + 3 * MIN)).fajr.equals(t.fajr);
            if (sameDay && in.test(t, now - 3 * MIN) && in.test(t, now + 3 * MIN)) return lon;
        }
        throw new AssertionError("no such place now");
    }

    /** adhan's times for {@link #london()} on the local date of {@code at}. */
    public static PrayerTimes londonTimes(long at) {
        return times(LAT, LON, CalculationMethod.KARACHI, Madhab.HANAFI, new Date(at));
    }

    static String hhmm(long millis) {
        return new SimpleDateFormat("hh:mm", Locale.US).format(new Date(millis));
    }

    /** adhan's times carry the milliseconds of the moment they were computed, so compare minutes. */
    static long minute(long millis) {
        return Math.round(millis / (double) MIN);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static View byText(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = byText(((ViewGroup) v).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the button a user finds by its label. */
    static void click(Activity a, int labelRes) {
        byText(a.getWindow().getDecorView(), a.getString(labelRes)).performClick();
    }

    /** A pick in the spinner's popup: the list hides the selected entry, so later entries sit one up. */
    static void pick(Activity a, int spinnerId, int index) {
        MaterialSpinner s = a.findViewById(spinnerId);
        s.getListView().performItemClick(null, index > s.getSelectedIndex() ? index - 1 : index, index);
    }

    /** A scroll of the picker: the value moves and the picker tells its listener. */
    static void scroll(Activity a, int pickerId, int value) {
        NumberPicker p = a.findViewById(pickerId);
        int old = p.getValue();
        p.setValue(value);
        NumberPicker.OnValueChangeListener l = ReflectionHelpers.getField(p, "mOnValueChangeListener");
        l.onValueChange(p, old, value);
    }

    /** The screen the activity opened, "+ad" when it asked for the interstitial; null if none. */
    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName() + (i.getBooleanExtra("isAdShow", false) ? "+ad" : "");
    }

    /** Scheduled alarms for one receiver: request code to trigger minute. */
    static Map<Integer, Long> alarms(Class<?> receiver) {
        Map<Integer, Long> out = new HashMap<>();
        for (ScheduledAlarm s : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(s.operation).getSavedIntent().getComponent().getClassName())) {
                out.put(shadowOf(s.operation).getRequestCode(), minute(s.triggerAtTime));
            }
        }
        return out;
    }

    private Kit() {}
}
