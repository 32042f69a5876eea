/*
 * Shows today's jamat times, highlights the prayer whose time is running, and shows when that
 * prayer ends. Jamat times come from GetPrayerTimes. Start and end times come from the adhan
 * library, using coordinates, calculation method and madhab read from shared preferences. onCreate
 * finds the views and then calls initContentView, and onResume calls it again. Each call rebuilds
 * colours, texts, fonts and ads from the current clock. During the window that starts at sunrise
 * and the window just before dhuhr, a two-second loop (blink or blink_zawal) alternates a
 * prohibited-time notice and rebuilds the screen once the window has passed. The loops and the
 * rebuild share the time fields, the window bounds and animation_status.
 */
package gk.jm.com.prayertiming;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.unity3d.ads.metadata.MetaData;

import gk.jm.com.prayertiming.utilities.GetPrayerTimes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Activity for displaying salah and jamat time
 * */
public class JamatTiming extends Activity {

    /**
     * Shared by every instance of this activity; getLong_Lat fills them from preferences, and a
     * value of exactly 0 is read as "no location chosen".
     */
    private static double longitude, latitude;
    /**
     * Adhan calculation settings, rebuilt on every initContentView from the stored method and
     * madhab.
     */
    private CalculationParameters params;
    private PrayerTimes prayerTimes;
    /**
     * Day used for the prayer time calculation; the isha branch moves it to tomorrow until the
     * next rebuild resets it.
     */
    private DateComponents date;
    /**
     * Six jamat rows, the end-time display and the blinking prohibited-time notice; all are found
     * in onCreate and must exist before initContentView runs.
     */
    private TextView fajarDisplay, duharDisplay, asarDisplay, maghribDisplay, ishaDisplay, jumaDisplay, endTimeDisplay, txt_blink;
    /**
     * 12-hour clock with no AM/PM marker and US digits, so 13:05 is shown as "01:05".
     */
    private SimpleDateFormat formatter;
    private  Coordinates coordinates;
    private Date currentTime;
    private Calendar current_time_cal, jamat_cal;
    /**
     * Epoch-millisecond bounds of the sunrise and zawal windows, set in initContentView and read
     * on every tick of the blink loops.
     */
    private Long sunriseStart, sunriseEnd, zawalStart, zawalEnd;
    private static SharedPreferences sharedPref;
    /**
     * Counts how many times the notice has been shown; its parity picks the local or the Arabic
     * text.
     */
    private int loopval =0;
    /**
     * True while a blink loop runs, so a rebuild inside a window does not start a second loop; the
     * loop clears it when its window ends.
     */
    private boolean animation_status=false;
    private LinearLayout menuLayout;
    private RelativeLayout prohobitedTimeContainer;
    private FrameLayout adViewContainer;
    private boolean isAdAllowed = true;
    /**
     * Mirrors whether menuLayout is shown, so showMenueBar can toggle it.
     */
    private boolean isMenuLayoutVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // sharedPref must be assigned before getLong_Lat reads from it, and every view must be
        // found before initContentView uses it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jamat_timing);
        sharedPref = getSharedPreferences(getString(R.string.PREF_NAME), MODE_PRIVATE);
        formatter = new SimpleDateFormat("hh:mm", Locale.US);

        /* creating prayer times */
        date = new DateComponents(2015, 11, 1);
        date = DateComponents.from(new Date());
        jamat_cal = Calendar.getInstance();

        current_time_cal = Calendar.getInstance();
        currentTime = current_time_cal.getTime();

        getLong_Lat();
        fajarDisplay = findViewById(R.id.fajarTimeDisplay);
        duharDisplay = findViewById(R.id.zuharTimeDisplay);
        asarDisplay = findViewById(R.id.asarTimeDisplay);
        maghribDisplay = findViewById(R.id.maghribTimeDisplay);
        ishaDisplay = findViewById(R.id.ishaTimeDisplay);
        jumaDisplay = findViewById(R.id.jumaTimeDisplay);
        endTimeDisplay = findViewById(R.id.endTimeDisplay);
        txt_blink = findViewById(R.id.prohobited_jamat_time);
        menuLayout = findViewById(R.id.menu_layout);
        prohobitedTimeContainer = findViewById(R.id.prohobited_time_container);

        // On a fresh launch onResume follows onCreate, so initContentView runs twice in a row.
        initContentView();

    }
    private void initContentView() {
        // Supplies the stored jamat times; the adhan PrayerTimes below supplies only the current
        // prayer and end times.
        GetPrayerTimes mgPrayerTimes = new GetPrayerTimes();
        try {
            // Both calendars and currentTime are taken fresh here, because blink calls this method
            // again once a window has ended.
            jamat_cal = Calendar.getInstance();
            current_time_cal = Calendar.getInstance();
            currentTime = current_time_cal.getTime();
            // Each rebuild takes today's date, so a screen resumed on a later day uses that day.
            date = DateComponents.from(currentTime);

            /* initallizing start */
            fajarDisplay.setTextColor(getResources().getColor(R.color.redColor));
            // Every row is reset to red with a red glow, and the current prayer is turned green
            // further down, so a rebuild clears the highlight left by an earlier prayer.
            textViewShadowLayer(fajarDisplay,getResources().getColor(R.color.redShadeColor));
            duharDisplay.setTextColor(getResources().getColor(R.color.redColor));
            textViewShadowLayer(duharDisplay,getResources().getColor(R.color.redShadeColor));
            asarDisplay.setTextColor(getResources().getColor(R.color.redColor));
            textViewShadowLayer(asarDisplay,getResources().getColor(R.color.redShadeColor));
            maghribDisplay.setTextColor(getResources().getColor(R.color.redColor));
            textViewShadowLayer(maghribDisplay,getResources().getColor(R.color.redShadeColor));
            ishaDisplay.setTextColor(getResources().getColor(R.color.redColor));
            textViewShadowLayer(ishaDisplay,getResources().getColor(R.color.redShadeColor));
            jumaDisplay.setTextColor(getResources().getColor(R.color.redColor));
            textViewShadowLayer(jumaDisplay,getResources().getColor(R.color.redShadeColor));
            endTimeDisplay.setTextColor(getResources().getColor(R.color.whiteColor));
            textViewShadowLayer(endTimeDisplay,getResources().getColor(R.color.whiteShadeColor));
            txt_blink.setTextColor(getResources().getColor(R.color.greenShadeColor));
            // The notice stays hidden until a blink loop shows it.
            txt_blink.setVisibility(View.INVISIBLE);

            // With no stored location the user is sent to the map screen to pick one, and this
            // screen is finished.
            if(longitude == 0 || latitude ==0){
                startActivity(new Intent(this, MapsActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }

            /* initallizing end */
            /* Set parameter calculation method  start*/
            int calculationMethod = sharedPref.getInt("key_calculation_method", 15);
            // Maps the stored index 0 to 10 onto an adhan method. Any other value falls to
            // default, which uses Karachi and asks the user to choose a method. The fallback 15
            // used when the key was never saved always lands there.
            switch (calculationMethod) {
                case 0:
                    params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                    break;
                case 1:
                    params = CalculationMethod.KARACHI.getParameters();
                    break;
                case 2:
                    params = CalculationMethod.EGYPTIAN.getParameters();
                    break;
                case 3:
                    params = CalculationMethod.UMM_AL_QURA.getParameters();
                    break;
                case 4:
                    params = CalculationMethod.DUBAI.getParameters();
                    break;
                case 5:
                    params = CalculationMethod.QATAR.getParameters();
                    break;
                case 6:
                    params = CalculationMethod.KUWAIT.getParameters();
                    break;
                case 7:
                    params = CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
                    break;
                case 8:
                    params = CalculationMethod.SINGAPORE.getParameters();
                    break;
                case 9:
                    params = CalculationMethod.NORTH_AMERICA.getParameters();
                    break;
                case 10:
                    params = CalculationMethod.OTHER.getParameters();
                    break;
                default:
                    params = CalculationMethod.KARACHI.getParameters();
                    Toast.makeText(this, getString(R.string.set_calculation_method_message), Toast.LENGTH_LONG).show();
                    break;
            }
            /* Set parameter calculation method for end*/
            /* Set parameter for madhav method start */
            int mazhab = sharedPref.getInt("key_mazhab", 1);
            // The madhab changes how the library computes asr. An unset key reads as 1 (Hanafi).
            // Any value other than 0 or 1 also gets Hanafi, plus a toast asking the user to
            // choose.
            switch (mazhab) {
                case 0:
                    params.madhab = Madhab.SHAFI;
                    break;
                case 1:
                    params.madhab = Madhab.HANAFI;
                    break;
                default:
                    Toast.makeText(this, getString(R.string.select_madhab_message), Toast.LENGTH_LONG).show();
                    params.madhab = Madhab.HANAFI;
                    break;
            }
            /* Set parameters for madhav method end */
            /* Set parameters for Adjustments offset */
            params.adjustments.fajr = 0;
            // Built from the coordinates, method and madhab set above; the result is used for the
            // highlight and end time, not for the jamat rows.
            coordinates = new Coordinates(latitude, longitude);
            prayerTimes = new PrayerTimes(coordinates, date, params);

            // Each row shows the stored jamat time for its key, formatted as hh:mm; the "" + turns
            // the formatted value into a fresh String.
            String fajr = "" + formatter.format(mgPrayerTimes.getJamatTime(getApplicationContext(), "prayer_name_fajr"));
            String dhuhr = "" + formatter.format(mgPrayerTimes.getJamatTime(getApplicationContext(), "prayer_name_dohr"));
            String asr = "" + formatter.format(mgPrayerTimes.getJamatTime(getApplicationContext(), "prayer_name_asar"));
            String magrib = "" + formatter.format(mgPrayerTimes.getJamatTime(getApplicationContext(), "prayer_name_mgrb"));
            String isha = "" + formatter.format(mgPrayerTimes.getJamatTime(getApplicationContext(), "prayer_name_isha"));
            String juma = "" + formatter.format(mgPrayerTimes.getJamatTime(getApplicationContext(), "prayer_name_juma"));

            fajarDisplay.setText(fajr);
            duharDisplay.setText(dhuhr);
            asarDisplay.setText(asr);
            maghribDisplay.setText(magrib);
            ishaDisplay.setText(isha);
            jumaDisplay.setText(juma);

            currentTime = current_time_cal.getTime();

            // A separate try, so a failure while highlighting still lets ads, clock and fonts be
            // set up below.
            try {
                // The library decides the current prayer from the present moment; each branch
                // turns one row green and shows the time at which that prayer ends.
                Prayer currentPrayer = prayerTimes.currentPrayer();
                if (currentPrayer.equals(Prayer.FAJR)) {
                    // Fajr ends at today's sunrise.
                    fajarDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(fajarDisplay,getResources().getColor(R.color.greenShadeColor));
                    String end_sunrise = ""+formatter.format(prayerTimes.sunrise);
                    endTimeDisplay.setText(end_sunrise);
                    txt_blink.setVisibility(View.INVISIBLE);

                } else if (currentPrayer.equals(Prayer.DHUHR)) {
                    // On Friday the juma row is highlighted instead of dhuhr; both end at asr.
                    int day = current_time_cal.get(Calendar.DAY_OF_WEEK);
                    if(day==Calendar.FRIDAY) {
                        jumaDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                        textViewShadowLayer(jumaDisplay,getResources().getColor(R.color.greenShadeColor));
                    }else {
                        duharDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                        textViewShadowLayer(duharDisplay,getResources().getColor(R.color.greenShadeColor));
                    }
                    String end_Dhuhr = ""+formatter.format(prayerTimes.asr);
                    endTimeDisplay.setText(end_Dhuhr);
                    txt_blink.setVisibility(View.INVISIBLE);

                } else if (currentPrayer.equals(Prayer.ASR)) {
                    asarDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(asarDisplay,getResources().getColor(R.color.greenShadeColor));
                    // Asr ends at maghrib.
                    String end_Asr = ""+formatter.format(prayerTimes.maghrib);
                    endTimeDisplay.setText(end_Asr);
                    txt_blink.setVisibility(View.INVISIBLE);

                } else if (currentPrayer.equals(Prayer.MAGHRIB)) {
                    maghribDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(maghribDisplay,getResources().getColor(R.color.greenShadeColor));
                    // Maghrib ends at isha.
                    String end_Maghrib = ""+formatter.format(prayerTimes.isha);
                    endTimeDisplay.setText(end_Maghrib);
                    txt_blink.setVisibility(View.INVISIBLE);

                } else if (currentPrayer.equals(Prayer.ISHA)) {
                    ishaDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(ishaDisplay,getResources().getColor(R.color.greenShadeColor));
                    // Isha ends at the next day's fajr
                    currentTime.setTime(currentTime.getTime() + 24 * 60 * 60 * 1000);
                    // currentTime has been moved ahead by one day. For example, at 21:30 on one
                    // day, the date becomes the next day and its fajr is shown as isha's end.
                    // currentTime keeps the shifted value until the next rebuild.
                    this.date = DateComponents.from(currentTime);

                    PrayerTimes nextDayPrayerTime = new PrayerTimes(coordinates, this.date, params);

                    String end_sunrise = ""+formatter.format(nextDayPrayerTime.fajr);
                    endTimeDisplay.setText(end_sunrise);
                    txt_blink.setVisibility(View.INVISIBLE);

                } else if (currentPrayer.equals(Prayer.SUNRISE)) {

                    // The first window runs from sunrise to 13 minutes after it. For example,
                    // sunrise 06:00:00 gives sunriseEnd 06:13:00, in milliseconds.
                    sunriseStart = prayerTimes.sunrise.getTime();
                    sunriseEnd = prayerTimes.sunrise.getTime() + 13 * 60 * 1000;
                    //Calling the blink animation-method
                    if(currentTime.getTime() < sunriseEnd){
                        // While the sunrise window has not ended, its end time is displayed.
                        String sunriseEndStr = "" + formatter.format(sunriseEnd);
                        endTimeDisplay.setText(sunriseEndStr);
                        // Only a moment strictly inside the window starts the blink loop, and
                        // animation_status keeps a rebuild from starting a second loop.
                        if(currentTime.getTime() < sunriseEnd && currentTime.getTime() > sunriseStart) {
                            if(!animation_status) {
                                animation_status = true;
                                prohobitedTimeContainer.setVisibility(View.VISIBLE);
                                // Starts the loop that alternates the notice every two seconds and
                                // rebuilds the screen when the window has passed.
                                blink();
                            }
                        }else{
                            // Make prohobited time layuout invisible
                            txt_blink.setVisibility(View.INVISIBLE);
                            // Before sunrise itself, the notice and its container stay hidden and
                            // the flag is cleared.
                            prohobitedTimeContainer.setVisibility(View.INVISIBLE);
                            animation_status = false;
                        }
                    }else{
                        /*Prohobited time on zawal start */
                        zawalStart = prayerTimes.dhuhr.getTime() - 10 * 60 * 1000;
                        // Past the sunrise window the period still counts as sunrise until dhuhr.
                        // The zawal window covers the 10 minutes before dhuhr, so dhuhr at 12:30
                        // gives 12:20 to 12:30.
                        zawalEnd = prayerTimes.dhuhr.getTime();
                        String zawal_end_str = "" + formatter.format(zawalEnd);
                        endTimeDisplay.setText(zawal_end_str);

                        // Inside the zawal window the end time is dhuhr and the zawal blink loop
                        // starts; the same flag keeps a second loop from starting.
                        if (currentTime.getTime() < zawalEnd && currentTime.getTime() > zawalStart) {
                            if (!animation_status) {
                                animation_status = true;
                                prohobitedTimeContainer.setVisibility(View.VISIBLE);
                                blink_zawal();
                            }
                        } else {
                            // Make prohobited time layuout invisible
                            String zawal_start_str = "" + formatter.format(zawalStart);
                            endTimeDisplay.setText(zawal_start_str);
                            txt_blink.setVisibility(View.INVISIBLE);
                            prohobitedTimeContainer.setVisibility(View.INVISIBLE);
                            animation_status = false;
                        }
                    }

                } else if(currentTime.getTime() < prayerTimes.fajr.getTime() || currentTime.getTime() > prayerTimes.isha.getTime()){

                    // Reached only when no named prayer matched. A moment before today's fajr or
                    // after today's isha is treated as isha, highlighted with today's fajr as its
                    // end.
                    ishaDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(ishaDisplay,getResources().getColor(R.color.greenShadeColor));
                    String end_sunrise = ""+formatter.format(prayerTimes.fajr);
                    endTimeDisplay.setText(end_sunrise);
                }

            } catch (Exception e) {
                // Errors while highlighting are only printed; the rows keep the red state set
                // above.
                e.printStackTrace();
            }
            // INITIALISE ADS HERE

            initializeAds();

            // The on-screen clock is a TextClock, which updates itself apart from this rebuild.
            TextClock clock = findViewById(R.id.clock);
            // Shows hours, minutes and seconds in 12-hour form.
            clock.setFormat12Hour("hh:mm:ss");
            try {
                // A null 24-hour pattern makes TextClock fall back to the 12-hour pattern, so
                // 24-hour devices also show hh:mm:ss.
                clock.setFormat24Hour(null);
            } catch (Exception e) {
            }

            // Custom digital fonts and larger sizes are applied only on API 26 and up; older
            // devices keep the layout's fonts and sizes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    Typeface digital_7_mono = ResourcesCompat.getFont(this, R.font.digital_7_mono);
                    Typeface digital_022 = ResourcesCompat.getFont(this, R.font.digital_022);
                    clock.setTypeface(digital_7_mono);
                    fajarDisplay.setTypeface(digital_7_mono);
                    duharDisplay.setTypeface(digital_7_mono);
                    asarDisplay.setTypeface(digital_7_mono);
                    maghribDisplay.setTypeface(digital_7_mono);
                    ishaDisplay.setTypeface(digital_7_mono);
                    jumaDisplay.setTypeface(digital_7_mono);
                    endTimeDisplay.setTypeface(digital_7_mono);
                    txt_blink.setTypeface(digital_022);

                    // setTextSize takes scaled pixels (sp), so 35 follows the user's font-size
                    // setting.
                    clock.setTextSize(23);
                    fajarDisplay.setTextSize(35);
                    duharDisplay.setTextSize(35);
                    asarDisplay.setTextSize(35);
                    maghribDisplay.setTextSize(35);
                    ishaDisplay.setTextSize(35);
                    jumaDisplay.setTextSize(35);
                    endTimeDisplay.setTextSize(35);
                    txt_blink.setTextSize(25);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        } catch (Exception e) {
            // Any failure in the rebuild is only logged, which can leave the screen partly filled.
            Log.i("###################", "JAMAT TIMING INITCONTENTVIEW EXCEPTION" + e.getMessage());
        }
    }

    /**
     * Returns an anchored adaptive banner size for the full screen width.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, which the ad SDK expects. For example,
        // 1080 px at density 2.625 gives 411 dp.
        int adWidth = (int) (widthPixels / density);

        // The SDK picks the banner height for that width and the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    // Text blinking Animation
    private void blink() {
        // A screen that is gone neither blinks nor rebuilds.
        if (isDestroyed()) return;
        // The check uses the currentTime taken on the previous tick, refreshed just below, so the
        // loop notices the window's end up to about two seconds late.
        if(currentTime.getTime() < sunriseEnd && currentTime.getTime() >sunriseStart) {

            current_time_cal = Calendar.getInstance();
            currentTime = current_time_cal.getTime();

            // blink is only entered on the main thread, so this Handler posts back to it. The
            // background thread only sleeps, and every view change happens in the posted runnable.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000); //Two second timer
                    } catch (Exception e) {
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //toggle text visibility, alternating the message

                            if (txt_blink.getVisibility() == View.VISIBLE) {

                                txt_blink.setVisibility(View.INVISIBLE);

                            } else {

                                // The notice shows for two seconds and hides for two, and each
                                // time it reappears it swaps text: an even count shows the local
                                // text, an odd count the Arabic text.
                                if (loopval++ % 2 == 0) {
                                    txt_blink.setText(getString(R.string.prohobited_jamat_time_local));
                                } else {
                                    txt_blink.setText(getString(R.string.prohobited_jamat_time_arabic));
                                }
                                txt_blink.setVisibility(View.VISIBLE);
                            }
                            // The next call runs inside a fresh posted runnable, so the chain
                            // repeats every two seconds without deepening the stack.
                            blink();//Recursion
                        }
                    });
                }
            }).start();
        }else {
            // When the window has passed, the notice is hidden and the flag cleared. The screen is
            // then rebuilt so the highlight and end time move to the next state.
            txt_blink.setVisibility(View.INVISIBLE);
            prohobitedTimeContainer.setVisibility(View.INVISIBLE);
            animation_status=false;
            isAdAllowed = true;
            initContentView();
        }
    }
    /**
     * Same two-second loop as blink, bounded by the zawal window instead of the sunrise window.
     */
    private void blink_zawal() {
        if (isDestroyed()) return;
        // As in blink, the test uses the time taken on the previous tick.
        if(currentTime.getTime() < zawalEnd && currentTime.getTime() >zawalStart) {

            current_time_cal = Calendar.getInstance();
            currentTime = current_time_cal.getTime();

            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000); //Two second timer
                    } catch (Exception e) {
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //toggle text visibility, alternating the message
                            if (txt_blink.getVisibility() == View.VISIBLE) {

                                txt_blink.setVisibility(View.INVISIBLE);

                            } else {

                                if (loopval++ % 2 == 0) {
                                    txt_blink.setText(getString(R.string.prohobited_jamat_time_local));
                                } else {
                                    txt_blink.setText(getString(R.string.prohobited_jamat_time_arabic));
                                }
                                txt_blink.setVisibility(View.VISIBLE);
                            }
                            // Schedules the next tick; the chain ends through the else branch or
                            // when the activity is destroyed.
                            blink_zawal();//Recursion
                        }
                    });
                }
            }).start();
        }else {
            // When zawal ends, dhuhr has begun, so the rebuild turns the dhuhr or juma row green.
            txt_blink.setVisibility(View.INVISIBLE);
            prohobitedTimeContainer.setVisibility(View.INVISIBLE);
            animation_status=false;
            isAdAllowed = true;
            initContentView();
        }
    }

    @Override
    protected void onResume() {
        // Returning to the screen hides the notice and recomputes everything from the current time
        // and any changed settings.
        super.onResume();
        txt_blink.setVisibility(View.INVISIBLE);
        initContentView();
    }
    /**
     * Already on the jamat screen, so the click has no effect.
     */
    public void goToJamatTimeView(View view) {
        //Done, do nothing
    }
    /**
     * Each navigation handler starts the target screen with a fade and finishes this one, so this
     * screen does not stay on the back stack.
     */
    public void goToLocationView(View view) {
        startActivity(new Intent(this, MapsActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    public void goToQiblaDirection(View view) {
        startActivity(new Intent(this, QiblahDirection.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    public void goToSettingView(View view) {
        startActivity(new Intent(this, Setting_of_PT.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    public void goToStartingTime(View view){
        startActivity(new Intent(this, StartingTime.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    /**
     * Coordinates are stored as the raw bit pattern of a double in a long preference. A missing
     * key reads as 0 bits, which decodes to 0.0, the "no location" value.
     */
    private void getLong_Lat(){
        try{
            longitude = Double.longBitsToDouble(sharedPref.getLong("key_longitude", 0));
            latitude = Double.longBitsToDouble(sharedPref.getLong("key_latitude", 0));
        }catch (Exception e){

        }
      }

    /**
     * Back goes to the StartingTime screen and finishes this one.
     */
    @Override
    public void onBackPressed(){
        startActivity(new Intent(this, StartingTime.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    /**
     * Each click flips the menu between visible and invisible, using isMenuLayoutVisible as the
     * record of its state.
     */
    public void showMenueBar(View view){
        if(!isMenuLayoutVisible) {
            isMenuLayoutVisible = true;
            menuLayout.setVisibility(View.VISIBLE);
        }else {
            isMenuLayoutVisible = false;
            menuLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Routes each listed menu button id to its screen and finishes this one; any other id does
     * nothing.
     */
    public void menueButtonOnClick(View view){
        switch (view.getId()){
            case R.id.menue_btn_1:
                startActivity(new Intent(this, StartingTime.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_3:
                startActivity(new Intent(this, MapsActivity.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_4:
                startActivity(new Intent(this, Setting_of_PT.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_5:
                startActivity(new Intent(this, PrayerReminder.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_6:
                startActivity(new Intent(this, JamatReminder.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_7:
                startActivity(new Intent(this, SetJamatTime.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_8:
                startActivity(new Intent(this, QiblahDirection.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * Runs on every rebuild. It first sets the Unity Ads consent metadata and then starts the
     * Mobile Ads SDK, whose completion callback places the banner.
     */
    public void initializeAds() {

        try {
            // The consent flag is stored in the Unity Ads metadata and takes effect only after
            // commit.
            MetaData meta_Data = new MetaData(this);
            //set consent to true
            meta_Data.set("gdpr.consent",true);
            //commit data
            meta_Data.commit();



        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            // The callback arrives after the SDK and its mediation adapters finish starting, and
            // only then is a banner requested.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        // Logs each adapter's name, description and start-up latency for
                        // debugging.
                        Log.d("MyApp", String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass,
                                status.getDescription(),
                                status.getLatency()));
                    }
                    // Start loading ads here...

                    showBanner();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void showBanner(){
        try {
            // Initialize and Add Banner Ad Code

            adViewContainer = findViewById(R.id.adView_jamat_container);
            // Every rebuild of the screen asks for ads, but the first banner stays the only one.
            if (adViewContainer.getChildCount() > 0) return;
            // A new AdView is built only for an empty container; its size and unit id must be set
            // before it is added and loaded.
            AdView mAdView = new AdView(this);
            mAdView.setAdSize(getAdSize());

            mAdView.setAdUnitId(getString(R.string.admob_jamat_time_banner_id));

            // The view is attached to the container before its request, so the loaded ad appears
            // in place.
            adViewContainer.addView(mAdView);

            // Default request with no targeting extras.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    private void textViewShadowLayer(TextView textView, int colorCode){
        // Radius 8 with no offset draws an even glow around the digits in the given colour.
        textView.setShadowLayer(8, 0, 0, colorCode);
    }
}
