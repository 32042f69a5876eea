/*
 * Checks the Qibla screen in both cases. Without a stored location it starts MapsActivity and
 * finishes itself. With one, it shows the bearing as text with one decimal and a degree sign and
 * turns the needle image to the same angle.
 */
package gk.jm.com.prayertiming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QiblahDirectionTest {

    @Test
    public void showsTheBearingOfTheStoredLocationOrOpensTheMap() {
        QiblahDirection noLocation = Robolectric.buildActivity(QiblahDirection.class).setup().get();
        assertEquals(MapsActivity.class.getName(),
                shadowOf(noLocation).getNextStartedActivity().getComponent().getClassName());
        assertTrue(noLocation.isFinishing());

        Kit.location(Kit.LAT, Kit.LON);
        QiblahDirection london = Robolectric.buildActivity(QiblahDirection.class).setup().get();
        assertEquals("119.0\u00B0", ((TextView) london.findViewById(R.id.qiblaDirectionDisplay)).getText().toString());
        // Rotation is a float, so it is compared within 0.05 degrees of the shown bearing.
        assertEquals(119.0f, ((ImageView) london.findViewById(R.id.qiblaNeedle)).getRotation(), 0.05f);
    }
}
