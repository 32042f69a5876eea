/*
 * Drives the location screen in Robolectric in one ordered walk. With no fix, Next refuses. Once a
 * GPS fix is simulated, Next stores the coordinates and starts StartingTime, and that screen's six
 * time rows are then checked to be filled. Each step relies on the shared-preference state the
 * step before it left.
 */
package gk.jm.com.prayertiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {

    @Test
    public void nextStoresTheFixOnlyOnceThereIsOne() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = Kit.prefs();
        // The permission is granted before the activity is built, so the screen starts with it
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();

        // No fix yet: Next stores nothing and says so.
        maps.goNextButton(null);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("key_latitude"));
        // Before any fix, Next must leave all three traces empty: a toast is shown, no latitude
        // key is stored and no activity is started.
        assertNull(shadowOf(maps).getNextStartedActivity());

        // The fix goes through the shadow LocationManager, and idling the main looper delivers it
        // to the screen before Next is pressed again.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(51.5074);
        location.setLongitude(-0.1278);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();

        maps.goNextButton(null);
        // Coordinates are stored as the raw bits of each double under a long key, so the check
        // compares doubleToLongBits values.
        assertEquals(Double.doubleToLongBits(51.5074), prefs.getLong("key_latitude", 0));
        assertEquals(Double.doubleToLongBits(-0.1278), prefs.getLong("key_longitude", 0));
        Intent next = shadowOf(maps).getNextStartedActivity();
        assertEquals(StartingTime.class.getName(), next.getComponent().getClassName());

        // A stored calculation method keeps StartingTime from redirecting to Setting_of_PT, as
        // StartingTimeTest shows. The intent that Maps started is reused to build the home screen.
        prefs.edit().putInt("key_calculation_method", 1).commit();
        StartingTime home = Robolectric.buildActivity(StartingTime.class, next).setup().get();
        int[] ids = {R.id.fajarTimeDisplay, R.id.sunriseTimeDisplay, R.id.zuharTimeDisplay,
                R.id.asarTimeDisplay, R.id.maghribTimeDisplay, R.id.ishaTimeDisplay};
        for (int id : ids) {
            assertFalse(((TextView) home.findViewById(id)).getText().toString().isEmpty());
        }
    }
}
