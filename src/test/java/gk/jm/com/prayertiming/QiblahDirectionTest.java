package gk.jm.com.prayertiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QiblahDirectionTest {

    @Test
    public void showsTheBearingOfTheStoredLocationOrOpensTheMap() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);

        QiblahDirection noLocation = Robolectric.buildActivity(QiblahDirection.class).setup().get();
        assertEquals(MapsActivity.class.getName(),
                shadowOf(noLocation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noLocation.isFinishing());

        prefs.edit()
                .putLong("key_latitude", Double.doubleToLongBits(51.5074))
                .putLong("key_longitude", Double.doubleToLongBits(-0.1278))
                .commit();
        QiblahDirection london = Robolectric.buildActivity(QiblahDirection.class).setup().get();
        assertEquals("119.0\u00B0", ((TextView) london.findViewById(R.id.qiblaDirectionDisplay)).getText().toString());
        assertEquals(119.0f, ((ImageView) london.findViewById(R.id.qiblaNeedle)).getRotation(), 0.05f);
    }
}
