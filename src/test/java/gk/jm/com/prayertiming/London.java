package gk.jm.com.prayertiming;

import android.app.Application;
import android.content.SharedPreferences;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** Host setup shared by the tests: the stored location and the expected adhan times for it. */
public final class London {
    public static final double LAT = 51.5074, LON = -0.1278;

    public static Application app() {
        Application app = RuntimeEnvironment.getApplication();
        prefs(app).edit()
                .putLong("key_latitude", Double.doubleToLongBits(LAT))
                .putLong("key_longitude", Double.doubleToLongBits(LON))
                .putInt("key_calculation_method", 1)
                .commit();
        return app;
    }

    public static SharedPreferences prefs(Application app) {
        return app.getSharedPreferences(app.getString(R.string.PREF_NAME), 0);
    }

    /** Karachi (method 1), Hanafi (no key_mazhab stored), fajr adjustment 0, on the local date of {@code at}. */
    public static PrayerTimes times(long at) {
        CalculationParameters params = CalculationMethod.KARACHI.getParameters();
        params.madhab = Madhab.HANAFI;
        params.adjustments.fajr = 0;
        return new PrayerTimes(new Coordinates(LAT, LON), DateComponents.from(new Date(at)), params);
    }
}
