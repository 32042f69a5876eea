/*
 * Shows today's prayer start times for the saved location, highlights the current period and shows
 * when it ends, scrolls the Hijri date, and loads banner and interstitial ads. Settings come from
 * shared preferences: coordinates stored as raw double bits, a calculation-method index, a madhab
 * index and a Hijri day offset. initContentView does all the display work; it runs from onCreate
 * and again on every onResume, and again when a prohibited-time blink loop sees its window close.
 * The blink loops re-arm themselves every two seconds through a worker thread and a main-thread
 * Handler. Ads start only after the Mobile Ads SDK reports initialization, and an intent extra can
 * block touches until the interstitial loads or fails.
 */
package gk.jm.com.prayertiming;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.unity3d.ads.metadata.MetaData;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.chrono.HijrahDate;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class StartingTime extends Activity {

    private FrameLayout adViewContainer;
    private CalculationParameters params;
    private PrayerTimes prayerTimes;
    /**
     * 12-hour "hh:mm" with no AM/PM marker, so 18:45 and 06:45 both display as "06:45".
     */
    private SimpleDateFormat formatter;
    /**
     * Date the prayer times are computed for; initContentView resets it to today on every rebuild.
     */
    private DateComponents date;
    private LinearLayout menuLayout;

    private Coordinates coordinates;

    private TextView fajarDisplay;
    private TextView sunRiseDisplay;
    private TextView duharDisplay;
    private TextView asarDisplay;
    private TextView maghribDisplay;
    private TextView ishaDisplay;
    private TextView endTimeDisplay;
    private TextView txt_blink;
    private TextView islamic_date;

    /**
     * Static, so it is shared by every instance of this screen in the process and replaced on each
     * onCreate.
     */
    private static SharedPreferences sharedPref;
    /**
     * Static coordinates read in onCreate; 0.0 in either one counts as "no location saved" and
     * sends the user to the map screen.
     */
    private static double latitude, longitude;
    /**
     * Epoch-millisecond bounds of the post-sunrise and pre-Dhuhr prohibited windows; the blink
     * loops compare the current time against them.
     */
    private Long sunriseStart, sunriseEnd,zawalStart, zawalEnd;
    /**
     * Clock snapshot for the current rebuild; the Isha branches push it a day ahead and the blink
     * loops refresh it on each tick.
     */
    private Date currentTime;
    /**
     * Counts the times the blink text is shown; even counts pick the local-language string and odd
     * counts the Arabic one.
     */
    private int loopval = 0;
    /**
     * True while a blink loop is running, so a rebuild from onResume does not start a second loop
     * on the same TextView.
     */
    private boolean animation_status = false;
    private boolean isMenuLayoutVisible = false;
    /**
     * The Hijri date's scroll. Each rebuild replaces it, and it stops when the screen is destroyed.
     */
    private ObjectAnimator islamicDateAnimation;


    private RelativeLayout progressContainer;
    private ProgressBar my_progress_circular;
    private RelativeLayout prohobitedTimeContainer;

    /**
     * When true, touches stay blocked until the interstitial loads (and is shown) or fails;
     * cleared once it has been shown.
     */
    private boolean isAdShow = false;
    /**
     * Stays null until a load succeeds, and is set back to null once the ad is shown so it can't
     * be shown twice.
     */
    private InterstitialAd mInterstitialAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_starting_time);

        // The preference file name comes from a string resource, so every screen reading these
        // keys must use the same resource.
        sharedPref = getSharedPreferences(getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        formatter = new SimpleDateFormat("hh:mm", Locale.US);

        date = new DateComponents(2015,11,01);
        date = DateComponents.from(new Date());

        // If a key holds a non-long value the read throws, and the coordinates keep whatever they
        // held before (0.0 on a fresh process).
        try {
            longitude = getDouble("key_longitude", 0.0);
            latitude  = getDouble("key_latitude", 0.0);
        }catch (Exception ignored) {}
        fajarDisplay = findViewById(R.id.fajarTimeDisplay);
        sunRiseDisplay = findViewById(R.id.sunriseTimeDisplay);
        duharDisplay = findViewById(R.id.zuharTimeDisplay);
        asarDisplay = findViewById(R.id.asarTimeDisplay);
        maghribDisplay = findViewById(R.id.maghribTimeDisplay);
        ishaDisplay = findViewById(R.id.ishaTimeDisplay);
        endTimeDisplay = findViewById(R.id.endTimeDisplay);
        txt_blink = findViewById(R.id.prohobited_jamat_time);
        menuLayout = findViewById(R.id.menu_layout);
        progressContainer = findViewById(R.id.progressContainer);
        my_progress_circular = findViewById(R.id.my_progress_circular);
        prohobitedTimeContainer = findViewById(R.id.prohobited_time_container);
        islamic_date = findViewById(R.id.islamic_date);
        // Callers set this extra to ask for an interstitial on arrival.
        isAdShow = getIntent().getBooleanExtra("isAdShow", false);

        // Locks the window and shows the spinner while the interstitial is pending;
        // initializeInstertitial unlocks it on load or failure.
        if (isAdShow) {
            setScreenEnable(false);
        }else {
            setScreenEnable(true);
        }

        // The content is built before ads start, so times show even if ad setup fails.
        initContentView();
        initializeAds();

    }

    /**
     * Rebuilds the whole display: resets colours, picks calculation parameters from preferences,
     * computes today's times, highlights the current period and its end time, then sizes the
     * top-bar side blocks and applies fonts. It is safe to call repeatedly; each call repaints
     * every view it touches.
     */
    private void initContentView() {

        // Runs first so each rebuild replaces the Hijri scroll, even when the location check below
        // leaves this screen.
        showIslamicDate();

        // Every time is reset to red first, so the green highlight from an earlier rebuild does
        // not linger after the period changes.
        fajarDisplay.setTextColor(getResources().getColor(R.color.redColor));
        textViewShadowLayer(fajarDisplay, getResources().getColor(R.color.redShadeColor));

        sunRiseDisplay.setTextColor(getResources().getColor(R.color.redColor));
        textViewShadowLayer(sunRiseDisplay, getResources().getColor(R.color.redShadeColor));

        duharDisplay.setTextColor(getResources().getColor(R.color.redColor));
        textViewShadowLayer(duharDisplay, getResources().getColor(R.color.redShadeColor));

        asarDisplay.setTextColor(getResources().getColor(R.color.redColor));
        textViewShadowLayer(asarDisplay, getResources().getColor(R.color.redShadeColor));

        maghribDisplay.setTextColor(getResources().getColor(R.color.redColor));
        textViewShadowLayer(maghribDisplay, getResources().getColor(R.color.redShadeColor));

        ishaDisplay.setTextColor(getResources().getColor(R.color.redColor));
        textViewShadowLayer(ishaDisplay, getResources().getColor(R.color.redShadeColor));

        endTimeDisplay.setTextColor(getResources().getColor(R.color.whiteColor));
        textViewShadowLayer(endTimeDisplay, getResources().getColor(R.color.whiteShadeColor));

        // The blink text starts hidden; only a running blink loop makes it visible.
        txt_blink.setTextColor(getResources().getColor(R.color.greenShadeColor));
        txt_blink.setVisibility(View.INVISIBLE);

        islamic_date.setTextColor(getResources().getColor(R.color.greenShadeColor));


        // finish() does not return from this method, so the rest still runs with zero coordinates
        // on the screen that is closing.
        if (longitude == 0.0 || latitude == 0.0){

            Intent intent = new Intent(StartingTime.this, MapsActivity.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }

        // Indexes 0–10 map to the library's methods; the default 15 means nothing is saved yet.
        switch (sharedPref.getInt("key_calculation_method", 15)){

            case 0:
                this.params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case 1 :
                this.params = CalculationMethod.KARACHI.getParameters();
                break;
            case 2 :
                this.params = CalculationMethod.EGYPTIAN.getParameters();
                break;
            case 3 :
                this.params = CalculationMethod.UMM_AL_QURA.getParameters();
                break;
            case 4 :
                this.params = CalculationMethod.DUBAI.getParameters();
                break;
            case 5 :
                this.params = CalculationMethod.QATAR.getParameters();
                break;
            case 6 :
                this.params = CalculationMethod.KUWAIT.getParameters();
                break;
            case 7 :
                this.params = CalculationMethod.MOON_SIGHTING_COMMITTEE.getParameters();
                break;
            case 8 :
                this.params = CalculationMethod.SINGAPORE.getParameters();
                break;
            case 9 :
                this.params = CalculationMethod.NORTH_AMERICA.getParameters();
                break;
            case 10 :
                this.params = CalculationMethod.OTHER.getParameters();
                break;
            default:
                // Karachi parameters are set before the settings screen opens so params is never
                // null in the madhab switch below.
                this.params = CalculationMethod.KARACHI.getParameters();
                if (longitude != 0.0 || latitude != 0.0){

                    Intent intentSetting = new Intent(StartingTime.this, Setting_of_PT.class);
                    startActivity(intentSetting);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
                break;

        } // end switch


        // 0 selects Shafi; 1, the default 15 and any other value select Hanafi. The madhab changes
        // the Asr time.
        switch (sharedPref.getInt("key_mazhab", 15)) {

            case 0:
                this.params.madhab = Madhab.SHAFI;
                break;
            case 1:
                this.params.madhab = Madhab.HANAFI;
                break;
            default:
                this.params.madhab = Madhab.HANAFI;
                break;

        }

        // Fajr gets no extra minute offset.
        params.adjustments.fajr=0;

        // Coordinates are rebuilt each time, so a location changed elsewhere is picked up on the
        // next resume.
        coordinates = new Coordinates(latitude,longitude);
        // Each rebuild takes today's date, so a screen resumed after midnight shows the new day.
        date = DateComponents.from(new Date());
        prayerTimes = new PrayerTimes(coordinates, date, params);
        // Each time is formatted in its own try, so one failure leaves just that field blank and
        // the others still display.
        String fajarTimer="";
        try {

            fajarTimer = fajarTimer + formatter.format(prayerTimes.fajr);
        }catch (Exception exception){

        }

        String sunOutTimer="";
        try {

            sunOutTimer = sunOutTimer + formatter.format(prayerTimes.sunrise);
        }catch (Exception exception){

        }

        String duharTime="";
        try {

            duharTime = duharTime + formatter.format(prayerTimes.dhuhr);
        }catch (Exception exception){

        }

        String asarTime="";
        try {
            asarTime = asarTime + formatter.format(prayerTimes.asr);
        }catch (Exception exception){

        }

        String magribTime="";

        try {
            magribTime = magribTime + formatter.format(prayerTimes.maghrib);
        }catch (Exception exception){

        }

        String ishaTime="";
        try {
            ishaTime = ishaTime + formatter.format(prayerTimes.isha);
        }catch (Exception exception){

        }

        fajarDisplay.setText(fajarTimer);
        sunRiseDisplay.setText(sunOutTimer);
        duharDisplay.setText(duharTime);
        asarDisplay.setText(asarTime);
        maghribDisplay.setText(magribTime);
        ishaDisplay.setText(ishaTime);
        // One snapshot of the clock drives every period comparison below, so all branches agree on
        // "now".
        Calendar calendar = Calendar.getInstance();
        currentTime = calendar.getTime();

        // On Fridays the Dhuhr labels switch to the Juma strings; other days keep the layout's
        // labels.
        if(calendar.get(Calendar.DAY_OF_WEEK)== Calendar.FRIDAY)
        {
            TextView juma_en=findViewById(R.id.txtDoharEnglish);
            TextView juma_ur=findViewById(R.id.txtDoharUrdu);
            juma_en.setText(getString(R.string.juma_english));
            juma_ur.setText(getString(R.string.juma_urdu));
        }


        // Each branch greens the current period's time and puts its end in endTimeDisplay; Fajr
        // ends at sunrise, Dhuhr at Asr, Asr at Maghrib, Maghrib at Isha and Isha at the next
        // day's Fajr. If anything here throws, the catch below makes the same choice from raw time
        // comparisons.
        try{
            Prayer currentPrayer = prayerTimes.currentPrayer();
            if (currentPrayer.equals(Prayer.FAJR)){
                fajarDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                textViewShadowLayer(fajarDisplay, getResources().getColor(R.color.greenShadeColor));
                String s=formatter.format(prayerTimes.sunrise);
                endTimeDisplay.setText(s);
                txt_blink.setVisibility(View.INVISIBLE);
            }else if (currentPrayer.equals(Prayer.DHUHR)){
                duharDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                textViewShadowLayer(duharDisplay, getResources().getColor(R.color.greenShadeColor));
                String s=formatter.format(prayerTimes.asr);
                endTimeDisplay.setText(s);
                txt_blink.setVisibility(View.INVISIBLE);
            }else if (currentPrayer.equals(Prayer.ASR)){

                asarDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                textViewShadowLayer(asarDisplay, getResources().getColor(R.color.greenShadeColor));
                String s=formatter.format(prayerTimes.maghrib);
                endTimeDisplay.setText(s);
                txt_blink.setVisibility(View.INVISIBLE);
            }
            else if (currentPrayer.equals(Prayer.MAGHRIB)){
                maghribDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                textViewShadowLayer(maghribDisplay, getResources().getColor(R.color.greenShadeColor));
                String s=formatter.format(prayerTimes.isha);
                endTimeDisplay.setText(s);
                txt_blink.setVisibility(View.INVISIBLE);
            }else if (currentPrayer.equals(Prayer.ISHA)){

                ishaDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                textViewShadowLayer(ishaDisplay, getResources().getColor(R.color.greenShadeColor));
                // This moves the currentTime field itself forward a day so that tomorrow's Fajr
                // can be shown as the end of Isha. Anything that reads currentTime afterwards sees
                // tomorrow's time.
                long nextDayTime = this.currentTime.getTime() + DateUtils.DAY_IN_MILLIS;
                this.currentTime.setTime(nextDayTime);
                DateComponents date = DateComponents.from(this.currentTime);
                PrayerTimes nextDayTimes = new PrayerTimes(coordinates,date,params);
                String s=formatter.format(nextDayTimes.fajr);
                endTimeDisplay.setText(s);
                txt_blink.setVisibility(View.INVISIBLE);
            }
            else if(currentPrayer.equals(Prayer.SUNRISE)) {

                sunriseStart = prayerTimes.sunrise.getTime();
                // 780000 ms is 13 minutes; a sunrise at 06:00 gives a window ending 06:13, shown
                // as "06:13".
                sunriseEnd = (prayerTimes.sunrise.getTime()) + 780000;

                // Before the window ends the end time shown is sunriseEnd; from then on the
                // Dhuhr-side logic below takes over.
                if(this.currentTime.getTime() < sunriseEnd){
                    String s = "" + formatter.format(sunriseEnd);
                    endTimeDisplay.setText(s);
                    // Both bounds are strict, so a clock exactly at sunrise is not yet inside the
                    // window.
                    if (this.currentTime.getTime() < sunriseEnd && this.currentTime.getTime() > sunriseStart) {
                        sunRiseDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                        textViewShadowLayer(sunRiseDisplay, getResources().getColor(R.color.greenShadeColor));
                        // Only the first rebuild inside the window starts the loop; later rebuilds
                        // see animation_status and leave it running.
                        if(!animation_status){
                            animation_status = true;
                            prohobitedTimeContainer.setVisibility(View.VISIBLE);
                            blink();
                        }
                    } else {
                        txt_blink.setVisibility(View.INVISIBLE);
                        prohobitedTimeContainer.setVisibility(View.INVISIBLE);
                        animation_status = false;
                    }
                }
                else
                {

                    // Ten minutes before Dhuhr; a Dhuhr at 12:30 gives a window from 12:20 to
                    // 12:30.
                    zawalStart = prayerTimes.dhuhr.getTime() - (10 * 60 * 1000);
                    zawalEnd = prayerTimes.dhuhr.getTime();

                    String end =""+formatter.format(zawalEnd);
                    endTimeDisplay.setText(end);

                    // Inside the window the end time stays at Dhuhr; outside it the end time shown
                    // becomes the window's start.
                    if (this.currentTime.getTime() < zawalEnd && this.currentTime.getTime()>zawalStart){
                        if(!animation_status){
                            animation_status = true;
                            prohobitedTimeContainer.setVisibility(View.VISIBLE);
                            blink_zawal();
                        }
                    } else {
                        // Between the sunrise window and the Dhuhr window, the time displayed is
                        // when the next prohibited window begins.
                        String end2 =""+formatter.format(zawalStart);
                        endTimeDisplay.setText(end2);
                        txt_blink.setVisibility(View.INVISIBLE);
                        prohobitedTimeContainer.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else if (((this.currentTime.getTime() < prayerTimes.fajr.getTime()) || (this.currentTime.getTime() > prayerTimes.isha.getTime())))
            {
                ishaDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                textViewShadowLayer(ishaDisplay, getResources().getColor(R.color.greenShadeColor));
                String s=formatter.format(prayerTimes.fajr);
                endTimeDisplay.setText(s);
            }

        }catch (Exception exception){
            // This fallback uses strict comparisons, so a clock exactly equal to a boundary, or
            // earlier than today's Fajr, matches no branch and reaches the log line at the end.
            // As in the branches above, the sunrise period runs until Dhuhr.
            try {
                if (this.currentTime.getTime() > prayerTimes.fajr.getTime() && this.currentTime.getTime() < prayerTimes.sunrise.getTime()) {
                    fajarDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(fajarDisplay, getResources().getColor(R.color.greenShadeColor));
                    String s = formatter.format(prayerTimes.sunrise);
                    endTimeDisplay.setText(s);
                    txt_blink.setVisibility(View.INVISIBLE);
                }
                else if (this.currentTime.getTime() > prayerTimes.sunrise.getTime() && this.currentTime.getTime() <prayerTimes.dhuhr.getTime())
                {

                    sunriseStart = prayerTimes.sunrise.getTime();
                    sunriseEnd = (prayerTimes.sunrise.getTime()) + (13 * 60 * 1000);

                    if(this.currentTime.getTime() < sunriseEnd){
                        String end = "" + formatter.format(sunriseEnd);
                        endTimeDisplay.setText(end);
                        if (this.currentTime.getTime() < sunriseEnd && this.currentTime.getTime() > sunriseStart) {
                            sunRiseDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                            textViewShadowLayer(sunRiseDisplay, getResources().getColor(R.color.greenShadeColor));
                            if(!animation_status){
                                animation_status = true;
                                prohobitedTimeContainer.setVisibility(View.VISIBLE);
                                blink();
                            }
                        } else {
                            txt_blink.setVisibility(View.INVISIBLE);
                            prohobitedTimeContainer.setVisibility(View.INVISIBLE);
                            animation_status = false;
                        }
                    }
                    else
                    {

                        zawalStart = prayerTimes.dhuhr.getTime() - (10 * 60 * 1000);
                        zawalEnd = prayerTimes.dhuhr.getTime();

                        String end =""+formatter.format(zawalEnd);
                        endTimeDisplay.setText(end);

                        if (this.currentTime.getTime() < zawalEnd && this.currentTime.getTime()>zawalStart){
                            if(!animation_status){
                                animation_status = true;
                                prohobitedTimeContainer.setVisibility(View.VISIBLE);
                                blink_zawal();
                            }
                        } else {
                            String end2 =""+formatter.format(zawalStart);
                            endTimeDisplay.setText(end2);
                            txt_blink.setVisibility(View.INVISIBLE);
                            prohobitedTimeContainer.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                else if (this.currentTime.getTime() > prayerTimes.dhuhr.getTime() && this.currentTime.getTime() < prayerTimes.asr.getTime()) {
                    duharDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(duharDisplay, getResources().getColor(R.color.greenShadeColor));
                    String s = formatter.format(prayerTimes.asr);
                    endTimeDisplay.setText(s);
                    txt_blink.setVisibility(View.INVISIBLE);
                } else if (this.currentTime.getTime() > prayerTimes.asr.getTime() && this.currentTime.getTime() < prayerTimes.maghrib.getTime()) {
                    asarDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(asarDisplay, getResources().getColor(R.color.greenShadeColor));
                    String s = formatter.format(prayerTimes.maghrib);
                    endTimeDisplay.setText(s);
                    txt_blink.setVisibility(View.INVISIBLE);
                } else if (this.currentTime.getTime() > prayerTimes.maghrib.getTime() && this.currentTime.getTime() < prayerTimes.isha.getTime()) {
                    maghribDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(maghribDisplay, getResources().getColor(R.color.greenShadeColor));
                    String s = formatter.format(prayerTimes.isha);
                    endTimeDisplay.setText(s);
                    txt_blink.setVisibility(View.INVISIBLE);
                } else if (this.currentTime.getTime() > prayerTimes.isha.getTime()) {
                    ishaDisplay.setTextColor(getResources().getColor(R.color.greenTextColor));
                    textViewShadowLayer(ishaDisplay, getResources().getColor(R.color.greenShadeColor));
                    long nextDayTime = this.currentTime.getTime() + DateUtils.DAY_IN_MILLIS;
                    this.currentTime.setTime(nextDayTime);
                    DateComponents date = DateComponents.from(this.currentTime);
                    PrayerTimes nextDayTimes = new PrayerTimes(coordinates, date, params);
                    String s = formatter.format(nextDayTimes.fajr);
                    endTimeDisplay.setText(s);
                    txt_blink.setVisibility(View.INVISIBLE);
                } else {
                    Log.i("zara", "sochiey");
                }
            }catch (Exception exp){
                exp.printStackTrace();
            }
        }


        // The on-screen clock ticks by itself; it is not tied to the rebuild cycle.
        TextClock textClock=findViewById(R.id.clock);
        textClock.setFormat12Hour("hh:mm:ss");
        try {

            // With no 24-hour pattern the 12-hour pattern is used whatever the device's 24-hour
            // setting; the try keeps a throwing call from stopping the rebuild.
            textClock.setFormat24Hour(null);
        }catch (Exception ignored){

        }

        // Calculate the width of the side blocks beside the top bar
        try{

            // Each side block takes half of what is left after a 150 dp centre; on a 1080 px
            // screen at density 3.0, 150 dp is 450 px, so each block is (1080 − 450) / 2 = 315 px
            // wide and 40 dp (120 px) high.
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int deviceWidth = displayMetrics.widthPixels;
            float scale = getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating.
            int w_40dp  = (int) (40 * scale + 0.5f);
            int w_150dp  = (int) (150 * scale + 0.5f);

            int leftRightBarWidth=(deviceWidth-w_150dp)/2;


            RelativeLayout block01 = findViewById(R.id.block_01);
            RelativeLayout.LayoutParams parms=new RelativeLayout.LayoutParams(leftRightBarWidth, w_40dp);
            parms.addRule(RelativeLayout.ALIGN_PARENT_START,RelativeLayout.TRUE);
            parms.addRule(RelativeLayout.ABOVE,R.id.startTimeViewTopBar);
            block01.setLayoutParams(parms);


            RelativeLayout block03 = findViewById(R.id.block_03);
            RelativeLayout.LayoutParams parms2=new RelativeLayout.LayoutParams(leftRightBarWidth, w_40dp);
            parms2.addRule(RelativeLayout.ALIGN_PARENT_END,RelativeLayout.TRUE);
            parms2.addRule(RelativeLayout.ABOVE,R.id.startTimeViewTopBar);
            block03.setLayoutParams(parms2);
        }catch (Exception p){
        }

        // Custom fonts and sizes are applied only on API 26 and up; older devices keep the
        // layout's typefaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            try{
                Typeface pt7 = ResourcesCompat.getFont(StartingTime.this, R.font.digital_7_mono);
                Typeface dated = ResourcesCompat.getFont(StartingTime.this, R.font.digital_022);
                textClock.setTypeface(pt7);
                fajarDisplay.setTypeface(pt7);
                sunRiseDisplay.setTypeface(pt7);
                duharDisplay.setTypeface(pt7);
                asarDisplay.setTypeface(pt7);
                maghribDisplay.setTypeface(pt7);
                ishaDisplay.setTypeface(pt7);
                endTimeDisplay.setTypeface(pt7);
                txt_blink.setTypeface(dated);
                islamic_date.setTypeface(dated);

                // setTextSize with no unit takes scaled pixels (sp), so these sizes follow the
                // user's font-scale setting.
                textClock.setTextSize(23);
                fajarDisplay.setTextSize(35);
                sunRiseDisplay.setTextSize(35);
                duharDisplay.setTextSize(35);
                asarDisplay.setTextSize(35);
                maghribDisplay.setTextSize(35);
                ishaDisplay.setTextSize(35);
                endTimeDisplay.setTextSize(35);
                txt_blink.setTextSize(25);
                islamic_date.setTextSize(16);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Toggles the menu on each click; the flag, not the view's visibility, decides which way it
     * goes.
     */
    public void showMenueBar(View view){

        if(!isMenuLayoutVisible){
            isMenuLayoutVisible = true;
            menuLayout.setVisibility(View.VISIBLE);
        }else {
            isMenuLayoutVisible = false;
            menuLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Every entry opens its screen and finishes this one, so Back does not return here; ids not
     * listed are ignored.
     */
    public void menueButtonOnClick(View view){

        switch (view.getId()) {
            case R.id.menue_btn_2:
                Intent intent_jamat = new Intent(StartingTime.this, JamatTiming.class);
                startActivity(intent_jamat);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_3:
                Intent intent_location = new Intent(StartingTime.this, MapsActivity.class);
                startActivity(intent_location);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_4:
                Intent intent_setting = new Intent(StartingTime.this, Setting_of_PT.class);
                startActivity(intent_setting);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_5:
                Intent intent_prayer_reminder = new Intent(StartingTime.this, PrayerReminder.class);
                startActivity(intent_prayer_reminder);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_6:
                Intent intent_jamat_timer = new Intent(StartingTime.this, JamatReminder.class);
                startActivity(intent_jamat_timer);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_7:
                Intent intent_set_jmat = new Intent(StartingTime.this, SetJamatTime.class);
                startActivity(intent_set_jmat);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_8:
                Intent intent_qibla_direction = new Intent(StartingTime.this, QiblahDirection.class);
                startActivity(intent_qibla_direction);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
        }

    }

    /**
     * Builds an anchored adaptive banner as wide as the screen in dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The SDK wants dp; a 1080 px wide screen at density 2.75 gives 1080 / 2.75 = 392.7,
        // truncated to 392.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Runs the post-sunrise blink: while the clock is inside the window it waits two seconds off
     * the main thread, toggles the warning text on the main thread and calls itself again; once
     * outside, it hides the warning and rebuilds the screen.
     */
    private void blink(){
        // A screen that is gone neither blinks nor rebuilds.
        if (isDestroyed()) return;
        // This check uses the time saved on the previous tick, so the loop may run up to one
        // two-second tick past sunriseEnd.
        if (this.currentTime.getTime() < sunriseEnd && this.currentTime.getTime()>sunriseStart){
            // Refreshed here so the next tick compares against the current time.
            currentTime = Calendar.getInstance().getTime();
            // Created on the calling thread, which is the main thread both on the first call and
            // from each posted tick, so the posted toggle runs on the UI thread.
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception ignored) {}

                    handler.post(new Runnable() {
                        public void run() {

                            // A visible text is hidden and a hidden one is shown, so each message
                            // stays on for two seconds and off for two, and the language switches
                            // each time it reappears.
                            if (txt_blink.getVisibility() == View.VISIBLE) {
                                txt_blink.setVisibility(View.INVISIBLE);
                            } else {
                                if ((loopval++ % 2) == 0) {

                                    txt_blink.setText(getString(R.string.prohobited_jamat_time_local));
                                } else {
                                    txt_blink.setText(getString(R.string.prohobited_jamat_time_arabic));
                                }
                                txt_blink.setVisibility(View.VISIBLE);
                            }
                            // Re-arms the loop from the main thread; the destroyed-screen check at
                            // the top ends it.
                            blink();
                        }
                    });
                }
            }).start();
        } else {
            // Leaving the window clears the flag before the rebuild, so the rebuild can start the
            // next loop or move on to the next period.
            txt_blink.setVisibility(View.INVISIBLE);
            prohobitedTimeContainer.setVisibility(View.INVISIBLE);
            animation_status=false;
            initContentView();
        }
    }

    /**
     * Same loop as blink but bounded by the pre-Dhuhr window; its exit rebuild moves the screen on
     * to the Dhuhr period.
     */
    private void blink_zawal(){
        if (isDestroyed()) return;
        if (this.currentTime.getTime() < zawalEnd && this.currentTime.getTime()>zawalStart){
            currentTime = Calendar.getInstance().getTime();
            final Handler handler = new Handler();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(2000);
                    } catch (Exception ignored) {}

                    handler.post(new Runnable() {
                        public void run() {

                            if (txt_blink.getVisibility() == View.VISIBLE) {
                                txt_blink.setVisibility(View.INVISIBLE);
                            } else {
                                if ((loopval++ % 2) == 0) {

                                    txt_blink.setText(getString(R.string.prohobited_jamat_time_local));
                                } else {
                                    txt_blink.setText(getString(R.string.prohobited_jamat_time_arabic));
                                }
                                txt_blink.setVisibility(View.VISIBLE);
                            }
                            blink_zawal();
                        }
                    });
                }
            }).start();
        } else {
            txt_blink.setVisibility(View.INVISIBLE);
            prohobitedTimeContainer.setVisibility(View.INVISIBLE);
            animation_status=false;
            initContentView();
        }
    }

    /**
     * Rebuilding here refreshes the times and highlight whenever the screen returns, including the
     * first start right after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initContentView();
    }


    /**
     * Stopping the infinite Hijri scroll here keeps its animator from running on after the screen
     * is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (islamicDateAnimation != null) {
            islamicDateAnimation.cancel();
        }
        super.onDestroy();
    }

    /**
     * The menu is closed on pause so it is hidden when the screen comes back, and the flag matches
     * the view.
     */
    @Override
    protected void onPause() {
        isMenuLayoutVisible = false;
        menuLayout.setVisibility(View.INVISIBLE);
        super.onPause();
    }

    /**
     * Radius 8 with zero offset gives an even glow around the text in the given colour.
     */
    private void textViewShadowLayer(TextView textView, int colorCode) {
        textView.setShadowLayer(8, 0, 0, colorCode);
    }

    /**
     * The body is empty, so clicking this button does nothing.
     */
    public void goToStartingTime(View view) {

    }

    /**
     * Like the other navigation handlers, it starts the target with a fade and finishes this
     * screen.
     */
    public void goToJamatTimeView(View view) {

        Intent intent = new Intent(StartingTime.this, JamatTiming.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void goToLocationView(View view) {


        Intent intent = new Intent(StartingTime.this, MapsActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void goToQiblaDirection(View view) {

        Intent intent = new Intent(StartingTime.this, QiblahDirection.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    public void goToSettingView(View view) {

        Intent intent = new Intent(StartingTime.this, Setting_of_PT.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    /**
     * Doubles are stored as their raw 64-bit pattern in a long preference; the default is encoded
     * the same way so an absent key decodes to defaultValue exactly.
     */
    private double getDouble(final String key, final double defaultValue) {
        return Double.longBitsToDouble(sharedPref.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

    /**
     * Builds the scrolling line "weekday   day month year hijri" from today's date moved by the
     * saved day offset, using java.time's Hijrah calendar; below API 26 it does nothing, and any
     * exception leaves the previous text and animation in place.
     */
    public void showIslamicDate(){
        try {
            int day= 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                try {
                    // Index 2, the default, means no shift; 0, 1, 3 and 4 shift by −2, −1, +1 and
                    // +2 days, and any other value also means no shift.
                    int calValue = sharedPref.getInt("key_hijri", 2);

                    switch (calValue) {
                        case 0:
                            day = -2;
                            break;
                        case 1:
                            day = -1;
                            break;
                        case 3:
                            day = 1;
                            break;
                        case 4:
                            day = 2;
                            break;


                    }

                    Calendar calendar2 = Calendar.getInstance();
                    // The int product stays small enough: an offset of 2 is 2 × 86,400,000 =
                    // 172,800,000 ms.
                    long addDayMillis = calendar2.getTimeInMillis() + (day * 24 * 60 * 60 * 1000);
                    calendar2.setTimeInMillis(addDayMillis);

                    // Calendar.MONTH counts from 0, while the "MM" pattern gives 1–12, which
                    // LocalDate.of expects.
                    int month = Integer.parseInt(new SimpleDateFormat("MM").format(calendar2.getTime()));

                    int year = calendar2.get(Calendar.YEAR);
                    int dayOfMonth = calendar2.get(Calendar.DAY_OF_MONTH);
                    LocalDate ldate = LocalDate.of(year, month, dayOfMonth);

                    // The Hijri fields below come from this converted date; the Gregorian date is
                    // only the input.
                    HijrahDate hdate = HijrahDate.from(ldate);

                    DateTimeFormatter dtf2 = DateTimeFormatter.ofPattern("MM");


                    // Parsing the formatted "MM" gives a 1–12 month number for arabicMonthName.
                    int monthNum = Integer.parseInt(dtf2.format(hdate));
                    String monthName = arabicMonthName(monthNum);

                    DateTimeFormatter df2 = DateTimeFormatter.ofPattern("dd");
                    int hijriDay = Integer.parseInt(df2.format(hdate));

                    DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy");
                    int hijriYear = Integer.parseInt(dtf.format(hdate));


                    String concatMonthYear = hijriDay+"";

                    // The default direction slides from 900 to −900 pixels, right to left; Arabic,
                    // Persian and Urdu replace it with the reverse, and Pashto and all other
                    // languages keep it.
                    ObjectAnimator animation = ObjectAnimator.ofFloat(islamic_date, "translationX", 900f, -900f);

                    // Each branch formats day and year with that language's number format; Arabic
                    // and the default separate fields with two spaces, and the others with one.
                    if ((Locale.getDefault().getLanguage()).contentEquals("ar")) {

                        NumberFormat formatter=NumberFormat.getInstance(new Locale("ar"));
                        String date=formatter.format(hijriDay);
                        String yearI=formatter.format(hijriYear);

                        concatMonthYear=date+"  "+monthName+"  "+yearI+"  "+getString(R.string.hijri);
                        animation = ObjectAnimator.ofFloat(islamic_date, "translationX", -900f, 900f);
                    }else if ((Locale.getDefault().getLanguage()).contentEquals("fa")){


                        NumberFormat formatter=NumberFormat.getInstance(new Locale("fa"));
                        String date=formatter.format(hijriDay);
                        String yearI=formatter.format(hijriYear);

                        concatMonthYear=date+" "+monthName+" "+yearI+"  "+getString(R.string.hijri);
                        animation = ObjectAnimator.ofFloat(islamic_date, "translationX", -900f, 900f);
                    }else if ((Locale.getDefault().getLanguage()).contentEquals("ps")){


                        NumberFormat formatter=NumberFormat.getInstance(new Locale("ps"));
                        String date=formatter.format(hijriDay);
                        String yearI=formatter.format(hijriYear);
                        concatMonthYear=date+" "+monthName+" "+yearI+"  "+getString(R.string.hijri);
                    }else if ((Locale.getDefault().getLanguage()).contentEquals("ur")){

                        NumberFormat formatter=NumberFormat.getInstance(new Locale("ur"));
                        String date=formatter.format(hijriDay);
                        String yearI=formatter.format(hijriYear);

                        concatMonthYear=date+" "+monthName+" "+yearI+"  "+getString(R.string.hijri);
                        animation = ObjectAnimator.ofFloat(islamic_date, "translationX", -900f, 900f);

                    }else {

                        NumberFormat formatter=NumberFormat.getInstance(new Locale("en"));
                        String date=formatter.format(hijriDay);
                        String yearI=formatter.format(hijriYear);

                        concatMonthYear=date+"  "+monthName+"  "+yearI+"  "+getString(R.string.hijri);

                    }


                    // The weekday is read from an unshifted calendar, so the Hijri offset changes
                    // the day number but not the weekday name.
                    Calendar instance = Calendar.getInstance();

                    if (instance.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
                        concatMonthYear = getString(R.string.monday) + "   " + concatMonthYear;
                    } else if (instance.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
                        concatMonthYear = getString(R.string.tuesday) + "   " + concatMonthYear;
                    } else if (instance.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
                        concatMonthYear = getString(R.string.wednesday) + "   " + concatMonthYear;
                    } else if (instance.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
                        concatMonthYear = getString(R.string.thursday) + "   " + concatMonthYear;
                    } else if (instance.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
                        concatMonthYear = getString(R.string.friday) + "   " + concatMonthYear;
                    } else if (instance.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                        concatMonthYear = getString(R.string.saturday) + "   " + concatMonthYear;
                    } else if (instance.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                        concatMonthYear = getString(R.string.sunday) + "   " + concatMonthYear;
                    }


                    islamic_date.setText(concatMonthYear);



                    // One pass takes 20 s and repeats indefinitely, until a rebuild replaces it.
                    animation.setDuration(20000);
                    animation.setRepeatCount(ObjectAnimator.INFINITE);
                    // The previous animator is cancelled before the new one starts, so repeated
                    // rebuilds never leave two scrolls moving the same view.
                    if (islamicDateAnimation != null) {
                        islamicDateAnimation.cancel();
                    }
                    islamicDateAnimation = animation;
                    animation.start();

                } catch (Exception p) {
                }
            }
        }catch (Exception p){
        }
    }

    /**
     * Maps a Hijri month number 1–12 to its string resource; any other number returns an empty
     * string.
     */
    public String arabicMonthName(int i)
    {

        String month = "";
        switch (i) {
            case 1:

                month = getString(R.string.one);
                break;
            case 2:

                month = getString(R.string.two);
                break;
            case 3:

                month = getString(R.string.three);
                break;
            case 4:

                month = getString(R.string.four);
                break;
            case 5:

                month = getString(R.string.five);
                break;
            case 6:

                month = getString(R.string.six);
                break;
            case 7:

                month = getString(R.string.seven);
                break;
            case 8:

                month = getString(R.string.eight);
                break;
            case 9:

                month = getString(R.string.nine);
                break;
            case 10:

                month = getString(R.string.ten);
                break;
            case 11:

                month = getString(R.string.eleven);
                break;
            case 12:

                month = getString(R.string.twelve);
                break;
        }

        return month;

    }

    /**
     * true unlocks the window and hides the spinner; false blocks all touches and shows the
     * spinner over the screen.
     */
    public void setScreenEnable(boolean action){

        try {
            if (action){
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                my_progress_circular.setVisibility(View.INVISIBLE);
                progressContainer.setVisibility(View.INVISIBLE);
            }else {
                // Passing the flag as both value and mask sets only FLAG_NOT_TOUCHABLE and leaves
                // the other window flags unchanged.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                progressContainer.setVisibility(View.VISIBLE);
                my_progress_circular.setVisibility(View.VISIBLE);
            }
        }catch (Exception p){
            p.printStackTrace();
        }
    }

    /**
     * Marks GDPR consent in the Unity ads metadata, then initializes the Mobile Ads SDK; the
     * banner and the interstitial load only inside the completion callback, so they never request
     * ads before the SDK is ready.
     */
    public void initializeAds(){

        try{
            // Runs in its own try so a metadata failure still lets the SDK initialize.
            MetaData gdprMetaData = new MetaData(StartingTime.this);
            gdprMetaData.set("gdpr.consent", true);
            gdprMetaData.commit();
        }catch (Exception e){
            e.printStackTrace();
        }


        try {
            // Initialize the Mobile Ads SDK.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    // Logs each mediation adapter's status and latency; the loop only reports and
                    // affects nothing else.
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass : statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        Log.d("MyApp", String.format(
                                "Adapter name: %s, Description: %s, Latency: %d",
                                adapterClass, status.getDescription(), status.getLatency()));
                    }
                    // The banner is requested before the interstitial; each one wraps its own
                    // failures.
                    showBanner();
                    initializeInstertitial();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Loads one interstitial; if the screen is waiting for it, it is shown as soon as it arrives
     * and the window is unlocked.
     */
    public void initializeInstertitial(){
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, getString(R.string.admob_fullscreen_id), adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.

                    mInterstitialAd = interstitialAd;
                    // The callback is attached before any show call, so the shown event always
                    // clears the reference.
                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Log.d("TAG", "The ad was dismissed.");
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("TAG", "The ad failed to show.");
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Clearing the field here makes later showInterstitialAd calls do
                            // nothing until another ad is loaded.
                            mInterstitialAd = null;
                            Log.d("##########", "The ad was shown.");
                        }
                    });
                    Log.i("ContentValues", "onAdLoaded");
                    // isAdShow is reset after showing, so only the first successful load after
                    // arriving here shows an ad.
                    if (isAdShow) {
                        showInterstitialAd();
                        setScreenEnable(true);
                        isAdShow = false;
                    }
                }

                // A failed load always unlocks the window, so the screen is not left stuck behind
                // the spinner.
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error
                    setScreenEnable(true);
                    Log.i("ContentValues", loadAdError.getMessage());
                    mInterstitialAd = null;
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates a new AdView sized by getAdSize, adds it to the container and requests an ad; it is
     * called once per SDK initialization.
     */
    public void showBanner(){

        try{
            adViewContainer = findViewById(R.id.adView_start_container);
            final AdView adView = new AdView(this);
            adView.setAdSize(getAdSize());
            adView.setAdUnitId(getString(R.string.admob_start_time_banner_id));
            adViewContainer.addView(adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Does nothing when no ad is loaded or it has already been shown.
     */
    public void showInterstitialAd(){
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
