package gk.jm.com.prayertiming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Qibla;

import java.util.Locale;

import gk.jm.com.prayertiming.utilities.Utils;

/**
 * Shows the Qibla bearing for the stored location, in degrees clockwise from true north, and turns
 * the needle by the same angle. There is no compass, so the needle assumes the top of the screen
 * points north.
 */
public class QiblahDirection extends Activity {

    private static SharedPreferences sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiblah_direction);

        sharedPref = getSharedPreferences(getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        double latitude = getDouble(Utils.KEY_LATITUDE, 0.0);
        double longitude = getDouble(Utils.KEY_LONGITUDE, 0.0);

        // As on the other screens, a zero coordinate means no location is stored yet.
        if (latitude == 0.0 || longitude == 0.0) {
            startActivity(new Intent(this, MapsActivity.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
            return;
        }

        double direction = new Qibla(new Coordinates(latitude, longitude)).direction;

        TextView qiblaDirectionDisplay = findViewById(R.id.qiblaDirectionDisplay);
        ImageView qiblaNeedle = findViewById(R.id.qiblaNeedle);
        qiblaDirectionDisplay.setText(String.format(Locale.US, "%.1f\u00B0", direction));
        qiblaNeedle.setRotation((float) direction);
    }

    /**
     * Coordinates are stored as the long bits of a double, as MapsActivity writes them.
     */
    private double getDouble(final String key, final double defaultValue) {
        return Double.longBitsToDouble(sharedPref.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, StartingTime.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
