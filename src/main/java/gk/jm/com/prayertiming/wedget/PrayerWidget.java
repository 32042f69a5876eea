/*
 * Fills a home-screen widget with two rows of times: the day's prayer times, then the congregation
 * (jamat) times. onUpdate builds a RemoteViews layout and calls setStartTime to load six time
 * strings into instance fields. It copies those strings into the first row of text views, then
 * calls setJamatTimes, which overwrites the same fields before they are copied into the second
 * row. Because both loaders share these fields, each row must be written right after its own
 * loader runs.
 */
package gk.jm.com.prayertiming.wedget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import gk.jm.com.prayertiming.R;
import gk.jm.com.prayertiming.utilities.GetPrayerTimes;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class PrayerWidget extends AppWidgetProvider {

    /**
     * Static, so it is shared by every instance, and it is replaced on each onUpdate.
     */
    private static RemoteViews views;
    /**
     * Each time field starts at "00:00", and a failed lookup leaves the field at whatever value it
     * held before.
     */
    private String fajar = "00:00";
    private String sunRise = "00:00";
    private String duhar = "00:00";
    private String asar = "00:00";
    private String magrib = "00:00";
    private String isha = "00:00";

    private SimpleDateFormat formatter;

    private void setStartTime(final Context context) {

        GetPrayerTimes prayerTimes;
        try {
            // The "hh" pattern is a 12-hour clock with no AM/PM marker, so 13:05 shows as "01:05".
            formatter = new SimpleDateFormat("hh:mm", Locale.US);
            prayerTimes = new GetPrayerTimes();
        } catch (Exception e) {
            e.printStackTrace();
            // If the helper cannot be built, all six fields keep their current values.
            return;
        }

        // Each time is formatted on its own so one failure keeps the others
        try {
            fajar = "" + formatter.format(prayerTimes.getPrayerTime_WRT_Name(
                    context, "prayer_name_fajr"));
        } catch (Exception e) {
        }

        try {
            sunRise = "" + formatter.format(prayerTimes.getPrayerTime_WRT_Name(
                    context, "prayer_name_sunrise"));
        } catch (Exception e) {
        }

        try {
            duhar = "" + formatter.format(prayerTimes.getPrayerTime_WRT_Name(
                    context, "prayer_name_dohr"));
        } catch (Exception e) {
        }

        try {
            asar = "" + formatter.format(prayerTimes.getPrayerTime_WRT_Name(
                    context, "prayer_name_asar"));
        } catch (Exception e) {
        }

        try {
            magrib = "" + formatter.format(prayerTimes.getPrayerTime_WRT_Name(
                    context, "prayer_name_mgrb"));
        } catch (Exception e) {
        }

        try {
            isha = "" + formatter.format(prayerTimes.getPrayerTime_WRT_Name(
                    context, "prayer_name_isha"));
        } catch (Exception e) {
        }

    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager,
                         int[] appWidgetIds) {

        try {
            // The layout is rebuilt on each update, so no text from an earlier update carries
            // over.
            views = new RemoteViews(context.getPackageName(), R.layout.prayer_widget);
            setStartTime(context);

            views.setTextViewText(R.id.appwidget_fajar, fajar);
            views.setTextViewText(R.id.appwidget_sunRise, sunRise);
            views.setTextViewText(R.id.appwidget_dohar, duhar);
            views.setTextViewText(R.id.appwidget_asar, asar);
            views.setTextViewText(R.id.appwidget_maghrib, magrib);
            views.setTextViewText(R.id.appwidget_isha, isha);

            // This overwrites the fields set above, so it must come after the six prayer-time text
            // views are filled.
            setJamatTimes(context);
            // The sunrise jamat view always shows "00:00" when setJamatTimes gets past its setup,
            // because that method resets sunRise before the lookups.
            views.setTextViewText(R.id.appwidget_fajar_jamat, fajar);
            views.setTextViewText(R.id.appwidget_sunRise_jamat, sunRise);
            views.setTextViewText(R.id.appwidget_dohar_jamat, duhar);
            views.setTextViewText(R.id.appwidget_asar_jamat, asar);
            views.setTextViewText(R.id.appwidget_maghrib_jamat, magrib);
            views.setTextViewText(R.id.appwidget_isha_jamat, isha);

            // The same views are pushed to every widget id passed in.
            appWidgetManager.updateAppWidget(appWidgetIds, views);

        } catch (Exception e) {
            // Any exception before this point skips updateAppWidget, so the widget keeps its old
            // content.
            e.printStackTrace();
        }

    }

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onDisabled(Context context) {
    }

    /**
     * Loads jamat times into the same fields that setStartTime uses, so the two methods' results
     * cannot be held at the same time.
     */
    public void setJamatTimes(final Context context)
    {

        GetPrayerTimes prayerTimes;

        try
        {
            formatter = new SimpleDateFormat("hh:mm", Locale.US);
            prayerTimes = new GetPrayerTimes();

            sunRise = "00:00";

            // All lookups share one try block, so a failure stops the later ones. For example, if
            // the dohr lookup throws, fajar holds its jamat time while duhar, asar, magrib and
            // isha keep their prayer times.
            fajar = "" + formatter.format(prayerTimes.getJamatTime(context,
                    "prayer_name_fajr"));
            duhar = "" + formatter.format(prayerTimes.getJamatTime(context,
                    "prayer_name_dohr"));
            asar = "" + formatter.format(prayerTimes.getJamatTime(context,
                    "prayer_name_asar"));
            magrib = "" + formatter.format(prayerTimes.getJamatTime(context,
                    "prayer_name_mgrb"));
            isha = "" + formatter.format(prayerTimes.getJamatTime(context,
                    "prayer_name_isha"));

        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
