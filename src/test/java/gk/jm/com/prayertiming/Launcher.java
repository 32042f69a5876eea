/*
 * Runs the app as a JUnit test, printing each screen it shows and acting out taps given as system
 * properties. run grants the location permission, optionally simulates a fix, opens the launcher
 * activity and then performs each tap in turn. follow collects the activities the app started and
 * shows the last one. show retires the previous screen before building the next. current is the
 * one live screen shared by all methods, and lastToast keeps the same toast from being printed
 * twice.
 */
package gk.jm.com.prayertiming;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as a phone would, with Robolectric as its host, and prints every screen it shows.
 * Run: mvn test -Dtest=Launcher [-Dlocation=LAT,LON] [-Dtap=idOrText,...]
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    /**
     * The one screen on display. show replaces it, and taps and printing act on it.
     */
    private ActivityController<? extends Activity> current;
    /**
     * Compared by reference, so only a different toast object is printed again.
     */
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone's part: tunes that play, the location permission and, when given, a fix.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Expected as "lat,lon", for example "51.5,-0.12"; with no value, no fix is simulated.
        String location = System.getProperty("location", "");
        if (!location.isEmpty()) {
            String[] latLon = location.split(",");
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(latLon[0].trim()));
            fix.setLongitude(Double.parseDouble(latLon[1].trim()));
            fix.setTime(System.currentTimeMillis());
            // Hands the fix to the shadow LocationManager, so MapsActivity's readLocation finds a
            // location.
            shadowOf((LocationManager) app.getSystemService(LocationManager.class)).simulateLocation(fix);
        }

        // The activity the manifest marks as launcher, as the home screen would open it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        show(launch);
        follow();
        // Taps are split on commas, so a label that contains a comma cannot be tapped.
        for (String tap : System.getProperty("tap", "").split(",")) {
            if (tap.trim().isEmpty()) continue;
            // Matches a resource entry name or the exact text of a view.
            View view = find(current.get().getWindow().getDecorView(), tap.trim());
            if (view == null) {
                System.out.println("-- no view '" + tap + "' on " + current.get().getClass().getSimpleName());
                continue;
            }
            System.out.println("-- tap " + tap);
            view.performClick();
            // When the tap opened no new screen, the current one is printed again to show what
            // changed.
            if (!follow()) print();
        }
    }

    /** Shows the screens the app starts itself, the last one started each time, as a phone would. */
    private boolean follow() throws Exception {
        // moved is false on the first pass and true after any show, so the return value says
        // whether a new screen appeared.
        for (boolean moved = false; ; moved = true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = null;
            // Drains every queued start and keeps only the last. Screens the app opens and
            // replaces within one pass are never shown.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                next = i;
            }
            // Checked on every pass, so a toast raised just before a screen change is still
            // printed.
            printToast();
            if (next == null) return moved;
            show(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void show(Intent intent) throws Exception {
        if (current != null) {
            // A screen that is not finishing stays stopped, as it would on a back stack. Only
            // finishing screens are destroyed.
            current.pause().stop();
            if (current.get().isFinishing()) current.destroy();
        }
        // The screen class comes from the intent's component name, and the cast is unchecked.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        current = Robolectric.buildActivity(screen, intent).setup();
        // Runs work the new screen posted during setup, so printed text includes it.
        shadowOf(Looper.getMainLooper()).idle();
        print();
    }

    private void print() {
        Activity activity = current.get();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private void printTexts(View view) {
        // Skips hidden views together with their whole subtree.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Prefixes the text with the view's resource entry name when it has an id.
            String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ";
            System.out.println("   " + id + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    private void printToast() {
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("   (toast) " + toast);
        lastToast = toast;
    }

    private View find(View view, String idOrText) {
        // An id match is checked before a text match, so an id name wins over a label with the
        // same wording.
        if (view.getId() != View.NO_ID && idOrText.equals(view.getResources().getResourceEntryName(view.getId()))) return view;
        if (view instanceof TextView && idOrText.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), idOrText);
                if (found != null) return found;
            }
        }
        return null;
    }
}
