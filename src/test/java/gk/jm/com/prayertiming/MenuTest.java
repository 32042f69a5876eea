/*
 * Checks navigation shared by the screens. The menu button reveals the menu panel, and each of its
 * eight buttons and five bar labels starts the screen at the same index in MENU_TO or BAR_TO. Next
 * and Back on the set-up screens route by the first-run flag. Every screen is opened through one
 * helper that first stores the tune info, location and method the screen needs.
 */
package gk.jm.com.prayertiming;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * MENU and MENU_TO are parallel arrays: entry i of MENU is a button and entry i of MENU_TO the
     * screen it must open. BAR and BAR_TO pair bar labels with screens the same way.
     */
    static final int[] MENU = {R.id.menue_btn_1, R.id.menue_btn_2, R.id.menue_btn_3, R.id.menue_btn_4,
            R.id.menue_btn_5, R.id.menue_btn_6, R.id.menue_btn_7, R.id.menue_btn_8};
    static final Class<?>[] MENU_TO = {StartingTime.class, JamatTiming.class, MapsActivity.class, Setting_of_PT.class,
            PrayerReminder.class, JamatReminder.class, SetJamatTime.class, QiblahDirection.class};
    static final int[] BAR = {R.string.bar_home, R.string.bar_jamat, R.string.bar_location, R.string.bar_settings, R.string.bar_qibla};
    static final Class<?>[] BAR_TO = {StartingTime.class, JamatTiming.class, MapsActivity.class, Setting_of_PT.class, QiblahDirection.class};

    /**
     * Gives every media source a one-second tune and stores a location and a calculation method,
     * so the screen opens in place instead of redirecting. It then builds the screen through the
     * full lifecycle.
     */
    static Activity open(Class<? extends Activity> screen) {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Kit.location(Kit.LAT, Kit.LON);
        Kit.prefs().edit().putInt("key_calculation_method", 1).commit();
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Home, and a screen whose menu switch differs; a button for the screen itself opens nothing. */
    @Test
    public void menuButtonShowsTheMenuAndEveryMenuAndBarButtonOpensItsScreen() {
        for (Class<? extends Activity> screen : java.util.List.of(StartingTime.class, PrayerReminder.class)) {
            Activity a = open(screen);
            View menu = a.findViewById(R.id.menu_layout);
            Kit.click(a, R.string.menu);
            assertEquals(View.VISIBLE, menu.getVisibility());
            for (int i = 0; i < MENU.length; i++) {
                a.findViewById(MENU[i]).performClick();
                // When the target is the screen already shown, nothing is started and null is
                // expected; for example, menu 1 on StartingTime.
                assertEquals("menu " + (i + 1), MENU_TO[i] == screen ? null : MENU_TO[i].getName(), Kit.next(a));
            }
            for (int i = 0; i < BAR.length; i++) {
                Kit.click(a, BAR[i]);
                assertEquals(a.getString(BAR[i]), BAR_TO[i] == screen ? null : BAR_TO[i].getName(), Kit.next(a));
            }
        }
    }

    /** Next and Back walk the set-up screens while the first-run flag is unset, and go home after. */
    @Test
    public void nextAndBackFollowTheFirstRunFlag() {
        String home = StartingTime.class.getName();
        // The first pass leaves the flag unstored and the second stores false. Each screen is
        // reopened fresh, so only one click is checked per activity.
        for (boolean first : new boolean[]{true, false}) {
            Activity a = open(Setting_of_PT.class);
            if (!first) Kit.prefs().edit().putBoolean("key_app_run_first_time", false).commit();
            Kit.click(a, R.string.next);
            // After set-up, Next goes home in the "+ad" form, while Back below goes home without
            // it.
            assertEquals(first ? PrayerReminder.class.getName() : home + "+ad", Kit.next(a));
            a = open(PrayerReminder.class);
            Kit.click(a, R.string.next);
            assertEquals(first ? SetJamatTime.class.getName() : home + "+ad", Kit.next(a));
            a = open(PrayerReminder.class);
            Kit.click(a, R.string.back);
            assertEquals(first ? Setting_of_PT.class.getName() : home, Kit.next(a));
            a = open(JamatReminder.class);
            // JamatReminder is left by the system back key rather than a Back button, and it
            // follows the same flag.
            a.onBackPressed();
            assertEquals(first ? SetJamatTime.class.getName() : home, Kit.next(a));
        }
    }
}
