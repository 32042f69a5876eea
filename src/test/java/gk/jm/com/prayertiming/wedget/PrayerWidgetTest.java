/*
 * Renders PrayerWidget into a widget created on Robolectric's shadow AppWidgetManager. It checks
 * each of the six start-time cells against the current day's adhan times from Kit.londonTimes, and
 * each jamat cell against that start plus its jamat offset. Only the Dohr offset is stored; the
 * other offsets must come from the widget's defaults.
 */
package gk.jm.com.prayertiming.wedget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.batoulapps.adhan.PrayerTimes;

import gk.jm.com.prayertiming.Kit;
import gk.jm.com.prayertiming.R;
import gk.jm.com.prayertiming.utilities.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class PrayerWidgetTest {

    @Test
    public void updateFillsTheSixStartTimesAndTheJamatTimes() {
        Application app = Kit.london();
        // Thirty differs from the 15-minute default, so the Dohr cell proves the stored offset is
        // read.
        Utils.setJamatMinutesAfterStartTime(app, Utils.DOHR_JAMAT_AUTO_TIME, 30);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(PrayerWidget.class, R.layout.prayer_widget);
        new PrayerWidget().onUpdate(app, manager, new int[]{id});

        View widget = shadowOf(manager).getViewFor(id);
        PrayerTimes t = Kit.londonTimes(System.currentTimeMillis());
        // The 12-hour pattern carries no AM or PM, so a Dohr start of 12:58 plus 30 minutes is
        // expected as 01:28, and the widget must format times the same way.
        SimpleDateFormat hhmm = new SimpleDateFormat("hh:mm", Locale.US);
        Date[] starts = {t.fajr, t.sunrise, t.dhuhr, t.asr, t.maghrib, t.isha};
        int[] jamatMinutes = {15, 0, 30, 15, 15, 15};   // auto by default, 15 minutes unless stored
        int[] startCells = {R.id.appwidget_fajar, R.id.appwidget_sunRise, R.id.appwidget_dohar,
                R.id.appwidget_asar, R.id.appwidget_maghrib, R.id.appwidget_isha};
        int[] jamatCells = {R.id.appwidget_fajar_jamat, R.id.appwidget_sunRise_jamat, R.id.appwidget_dohar_jamat,
                R.id.appwidget_asar_jamat, R.id.appwidget_maghrib_jamat, R.id.appwidget_isha_jamat};
        for (int i = 0; i < 6; i++) {
            assertEquals(hhmm.format(starts[i]), text(widget, startCells[i]));
            // Sunrise has no jamat, so its cell must hold the literal 00:00 rather than a computed
            // time.
            String jamat = i == 1 ? "00:00" : hhmm.format(new Date(starts[i].getTime() + jamatMinutes[i] * 60000L));
            assertEquals(jamat, text(widget, jamatCells[i]));
        }
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
