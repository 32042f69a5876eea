/*
 * Computes prayer and congregation (jamat) times for the saved location with the adhan library,
 * and turns them into epoch-millisecond targets and preference-style prayer keys. Five public
 * methods repeat the same setup. Each points the static sharedPref at the app's preference file,
 * reads latitude and longitude through getDouble, opens MapsActivity when either is 0, builds
 * CalculationParameters from the stored method and madhab indexes, and computes PrayerTimes for
 * today. getJamatAlarmTime skips that setup and calls getJamatTime instead. Keys such as
 * "prayer_name_fajr" link the methods: getPrayerName produces them, and the other methods take
 * them as input. The static fields are shared by all instances and overwritten on every call.
 */
package gk.jm.com.prayertiming.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.batoulapps.adhan.CalculationMethod;
import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.Madhab;
import com.batoulapps.adhan.Prayer;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.data.DateComponents;

import gk.jm.com.prayertiming.MapsActivity;
import gk.jm.com.prayertiming.R;

import java.util.Calendar;
import java.util.Date;

public class GetPrayerTimes {
    /**
     * Static, so every instance and every call shares one reference. Each public method assigns it
     * before calling getDouble, and getDouble reads it, so that order must be kept.
     */
    private static SharedPreferences sharedPref;
    /**
     * Static, and refreshed from preferences at the start of each computing method. A value of
     * exactly 0 is treated as "no location saved".
     */
    private static double latitude;
    /**
     * Same rules as latitude: shared, overwritten on each call, and 0 means unset.
     */
    private static double longitude;



    /**
     * Returns the epoch millisecond of the next boundary after now, such as the next prayer start
     * or a marker in the sunrise-to-Dhuhr window. It tries adhan's currentPrayer() first and falls
     * back to plain time comparisons if that throws. A final check makes any moment before today's
     * Fajr return today's Fajr.
     */
    public long getNextPrayerTime(Context context){

        // Must run before getDouble, because getDouble reads sharedPref.
        sharedPref = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        longitude = getDouble("key_longitude", 0);
        latitude = getDouble("key_latitude", 0);

        // An unset coordinate only opens the map screen. The calculation below still runs with the
        // 0 values, so a result is returned either way.
        if(longitude==0 || latitude==0){
            Intent i = null;
            try{
                i = new Intent(context, MapsActivity.class);
                // Any exception from launching is printed and ignored, so the method always goes
                // on to compute times.
                context.startActivity(i);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // One Calendar snapshot supplies both date and nowTime. They are separate Date objects
        // holding the same instant, so mutating nowTime later does not change date.
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        // This initial value is always replaced by the switch below.
        CalculationParameters params = CalculationMethod.KARACHI.getParameters();
        // Indexes 0 to 10 choose a calculation method. Any other value, including the default 15
        // when the key is missing, falls back to Karachi.
        switch (sharedPref.getInt("key_calculation_method", 15)){
            case 0:
                params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case 1:
                params = CalculationMethod.KARACHI.getParameters();
                break;
            case 2:
                params= CalculationMethod.EGYPTIAN.getParameters();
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
                params= CalculationMethod.SINGAPORE.getParameters();
                break;
            case 9:
                params = CalculationMethod.NORTH_AMERICA.getParameters();
                break;
            case 10:
                params = CalculationMethod.OTHER.getParameters();
                break;
            default:
                params= CalculationMethod.KARACHI.getParameters();
                break;
        }


        // 0 selects Shafi. Every other value, including the default 15 for a missing key, selects
        // Hanafi. The madhab changes how Asr is computed.
        switch (sharedPref.getInt("key_mazhab", 15)){
            case 0:
                params.madhab = Madhab.SHAFI;
                break;
            case 1:
                params.madhab = Madhab.HANAFI;
                break;
            default:
                params.madhab = Madhab.HANAFI;
                break;
        }

        // Prayer times are computed for the calendar day of the snapshot, not for the next
        // prayer's day.
        DateComponents dateComponents = DateComponents.from(date);
        // Clears any Fajr minute adjustment on the chosen parameters, so Fajr comes from the
        // method's own rule alone.
        params.adjustments.fajr = 0;

        Coordinates coordinates = new Coordinates(latitude, longitude);
        PrayerTimes prayerTimes = new PrayerTimes(coordinates, dateComponents, params);

        Date nowTime = calendar.getTime();
        // Placeholder that is overwritten at the top of the try before it can be returned.
        long time = 9999999;
        try {

        // Default result when no branch below matches: 9999999 ms, about 2 h 47 min, after now.
        time = nowTime.getTime() + 9999999;

            // Maps the current prayer to the next boundary: Fajr to sunrise, Dhuhr to Asr, Asr to
            // Maghrib and Maghrib to Isha. Isha moves to tomorrow's Fajr, and the sunrise period
            // is split into sub-windows below.
            Prayer currentPrayer = prayerTimes.currentPrayer();
            if (currentPrayer.equals(Prayer.FAJR)) {
                time = prayerTimes.sunrise.getTime();
            } else if (currentPrayer.equals(Prayer.DHUHR)) {
                time = prayerTimes.asr.getTime();
            } else if (currentPrayer.equals(Prayer.ASR)) {
                time = prayerTimes.maghrib.getTime();
            } else if (currentPrayer.equals(Prayer.MAGHRIB)) {
                time = prayerTimes.isha.getTime();
            } else if (currentPrayer.equals(Prayer.ISHA)) {
                // After Isha the next boundary is on the next calendar day. nowTime is moved
                // forward one day and prayerTimes is rebuilt, so the final Fajr check below
                // compares tomorrow against tomorrow.
                nowTime.setTime(nowTime.getTime()+DateUtils.DAY_IN_MILLIS);
                dateComponents = DateComponents.from(nowTime);
                prayerTimes = new PrayerTimes(coordinates, dateComponents, params);
                time = prayerTimes.fajr.getTime();
            } else if (currentPrayer.equals(Prayer.SUNRISE)) {

                long timeNow = nowTime.getTime();
                // 780000 ms is 13 minutes after sunrise. The 600000 ms on the next line is 10
                // minutes before Dhuhr.
                long from = prayerTimes.sunrise.getTime()+780000;
                long to = prayerTimes.dhuhr.getTime()-600000;
                long jamatTime = prayerTimes.dhuhr.getTime();

                // With sunrise at 06:00 and Dhuhr at 12:15: before 06:13 the result is 06:13, from
                // 06:13 to before 12:05 it is 12:05, and from 12:05 to before 12:15 it is 12:15.
                // At or after Dhuhr the default stays.
                if (timeNow < from) {

                    time = from;
                }
                else if((timeNow >= from) && (timeNow < to)){
                    time = to;

                }
                else if ((timeNow >= to) && (timeNow < jamatTime)) {

                    time = jamatTime;
                }
            }

        } catch (Exception e) {

            // Fallback used when currentPrayer() throws. It makes the same mapping by comparing
            // nowTime against each of today's prayer times in turn.
            try {
                //From Fajar To Sun Rise
                time = nowTime.getTime() + 9999999;
                // The comparisons are strict, so at the exact instant of a prayer time no branch
                // matches and the default stays.
                if (nowTime.getTime() > prayerTimes.fajr.getTime() && nowTime.getTime() < prayerTimes.sunrise.getTime()) {
                    time = prayerTimes.sunrise.getTime();
                }

                // From Sun Rise to Dhuhr
                else if (nowTime.getTime() > prayerTimes.sunrise.getTime() && nowTime.getTime() < prayerTimes.dhuhr.getTime()) {
                    long timeNow = nowTime.getTime();
                    // Same sub-windows as the primary path: 13 minutes after sunrise, 10 minutes
                    // before Dhuhr, then Dhuhr itself.
                    long from = prayerTimes.sunrise.getTime()+780000;
                    long to = prayerTimes.dhuhr.getTime()-600000;
                    long jamatTime = prayerTimes.dhuhr.getTime();

                    if (timeNow < from) {

                        time = from;
                    }
                    else if((timeNow >= from) && (timeNow < to)){
                        time = to;

                    }
                    else if ((timeNow >= to) && (timeNow < jamatTime)) {

                        time = jamatTime;
                    }
                }
                //From Dhuhr to Asar
                else if (nowTime.getTime() > prayerTimes.dhuhr.getTime() && nowTime.getTime() < prayerTimes.asr.getTime()) {

                    time = prayerTimes.asr.getTime();
                }
                //From Asar to Mgrb
                else if (nowTime.getTime() > prayerTimes.asr.getTime() && nowTime.getTime() < prayerTimes.maghrib.getTime()) {

                    time = prayerTimes.maghrib.getTime();
                }
                //From Mgrb to ISha
                else if (nowTime.getTime() > prayerTimes.maghrib.getTime() && nowTime.getTime() < prayerTimes.isha.getTime()) {

                    time = prayerTimes.isha.getTime();
                }
                //From Isha to Fajar
                else if (nowTime.getTime() > prayerTimes.isha.getTime()) {

                    // Rolls nowTime forward one day and rebuilds prayerTimes, so the result is
                    // tomorrow's Fajr. The mutated nowTime then carries into the final check.
                    nowTime.setTime(nowTime.getTime()+DateUtils.DAY_IN_MILLIS);
                    dateComponents = DateComponents.from(nowTime);
                    prayerTimes = new PrayerTimes(coordinates, dateComponents, params);

                    time = prayerTimes.fajr.getTime();
                }
            } catch (Exception e2) {

                e2.printStackTrace();
            }
        }
        // Runs after either path. Before today's Fajr neither path names a later boundary, so
        // today's Fajr replaces whatever was chosen. After the Isha roll, nowTime and prayerTimes
        // both refer to tomorrow, so this check does not fire at night.
        try {
            if( nowTime.getTime()< prayerTimes.fajr.getTime()){
                time = prayerTimes.fajr.getTime();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        // An absolute epoch-millisecond value, not a delay from now.
        return time;
    }

    //Current Prayer Name
    public String getPrayerName(Context context) {

        // Returns a preference-style key, not display text. From sunrise until Dhuhr it is the
        // sunrise key. The fallback path can also return "FFF".
        String prayerName = "prayer_name_mgrb";

        // Same setup order as getNextPrayerTime: bind sharedPref first, then read the coordinates
        // through getDouble.
        sharedPref = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        longitude = getDouble("key_longitude", 0);
        latitude = getDouble("key_latitude", 0);
        // Only opens the map screen. The name is still computed from the 0 coordinates.
        if(longitude==0 || latitude==0){
            Intent i = null;
            try{
                i = new Intent(context, MapsActivity.class);
                context.startActivity(i);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        // Method and madhab selection must stay identical in all five methods that build
        // parameters, or names and times will disagree.
        CalculationParameters params = CalculationMethod.KARACHI.getParameters();
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        switch (sharedPref.getInt("key_calculation_method", 15)){
            case 0:
                params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case 1:
                params = CalculationMethod.KARACHI.getParameters();
                break;
            case 2:
                params= CalculationMethod.EGYPTIAN.getParameters();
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
                params= CalculationMethod.SINGAPORE.getParameters();
                break;
            case 9:
                params = CalculationMethod.NORTH_AMERICA.getParameters();
                break;
            case 10:
                params = CalculationMethod.OTHER.getParameters();
                break;
            default:
                params= CalculationMethod.KARACHI.getParameters();
                break;
        }


        // 0 selects Shafi; every other value, including a missing key, selects Hanafi.
        switch (sharedPref.getInt("key_mazhab", 15)){
            case 0:
                params.madhab = Madhab.SHAFI;
                break;
            case 1:
                params.madhab = Madhab.HANAFI;
                break;
            default:
                params.madhab = Madhab.HANAFI;
                break;
        }

        DateComponents dateComponents = DateComponents.from(date);
        // Fajr adjustment cleared, as in the other methods.
        params.adjustments.fajr = 0;

        Coordinates coordinates = new Coordinates(latitude, longitude);
        PrayerTimes prayerTimes = new PrayerTimes(coordinates, dateComponents, params);

        // Used only by the fallback comparisons below.
        Date nowTime = calendar.getTime();
        try {
            // ISHA and the time before Fajr both map to the Isha key here.
            Prayer currentPrayer = prayerTimes.currentPrayer();
            // Each result is a preference-style key that the other methods here take as
            // prayerAlarmName or prayerName, so the spellings (dohr, asar, mgrb) must match them
            // exactly.
            if (currentPrayer.equals(Prayer.FAJR)) {
                prayerName = "prayer_name_fajr";
            } else if (currentPrayer.equals(Prayer.SUNRISE)) {
                prayerName = "prayer_name_sunrise";
            } else if (currentPrayer.equals(Prayer.DHUHR)) {
                prayerName = "prayer_name_dohr";
            } else if (currentPrayer.equals(Prayer.ASR)) {
                prayerName = "prayer_name_asar";
            } else if (currentPrayer.equals(Prayer.MAGHRIB)) {
                prayerName =  "prayer_name_mgrb";

            } else {

                prayerName = "prayer_name_isha";
            }

        } catch (Exception e) {

            // Fallback with strict comparisons, so an instant equal to a prayer time matches no
            // window and falls to the final else.
            try {
                //From Fajar To Sun Rise
                if (nowTime.getTime() > prayerTimes.fajr.getTime() && nowTime.getTime() < prayerTimes.sunrise.getTime()) {

                    prayerName = "prayer_name_fajr";
                }

                // From Sun Rise to Dhuhr
                else if (nowTime.getTime() > prayerTimes.sunrise.getTime() && nowTime.getTime() < prayerTimes.dhuhr.getTime()) {

                    prayerName = "prayer_name_sunrise";
                }
                //From Dhuhr to Asar
                else if (nowTime.getTime() > prayerTimes.dhuhr.getTime() && nowTime.getTime() < prayerTimes.asr.getTime()) {

                    prayerName = "prayer_name_dohr";
                }
                //From Asar to Mgrb
                else if (nowTime.getTime() > prayerTimes.asr.getTime() && nowTime.getTime() < prayerTimes.maghrib.getTime()) {

                    prayerName = "prayer_name_asar";
                }
                //From Mgrb to ISha
                else if (nowTime.getTime() > prayerTimes.maghrib.getTime() && nowTime.getTime() < prayerTimes.isha.getTime()) {

                    prayerName = "prayer_name_mgrb";
                }
                //Otherwise Isha
                else {

                    // This branch is also reached before Fajr and at the exact instant of a
                    // boundary.
                    prayerName = "prayer_name_isha";
                }
            } catch (Exception e2) {

                e2.printStackTrace();
                // "FFF" is returned only when the fallback comparisons themselves throw. Callers
                // comparing against the prayer keys will match none of them.
                prayerName= "FFF";
            }
        }
        return prayerName;
    }

    //Get Prayer time Accroding to Prayer Name
    public long getPrayerTime_WRT_Name(Context context, String prayerAlarmName) {

        // Returned unchanged for an unknown name or when anything in the try throws. Here it is an
        // absolute epoch-millisecond value, not an offset from now.
        long prayerTime = 9999999;
        // The whole computation is inside this try, so no exception reaches the caller.
        try {

            // Same setup as the other methods: sharedPref is bound before the coordinates are
            // read.
            sharedPref = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
            longitude = getDouble("key_longitude", 0);
            latitude = getDouble("key_latitude", 0);
            // Opens the map screen when a coordinate is 0; the time is still computed.
            if(longitude==0 || latitude==0){
                Intent i = null;
                try{
                    i = new Intent(context, MapsActivity.class);
                    context.startActivity(i);

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
            Calendar calendar = Calendar.getInstance();
            Date date = calendar.getTime();
            CalculationParameters params = CalculationMethod.KARACHI.getParameters();
            switch (sharedPref.getInt("key_calculation_method", 15)) {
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
                    break;
            }


            // 0 selects Shafi, anything else Hanafi, which changes the Asr result.
            switch (sharedPref.getInt("key_mazhab", 15)) {
                case 0:
                    params.madhab = Madhab.SHAFI;
                    break;
                case 1:
                    params.madhab = Madhab.HANAFI;
                    break;
                default:
                    params.madhab = Madhab.HANAFI;
                    break;
            }

            DateComponents dateComponents = DateComponents.from(date);
            params.adjustments.fajr = 0;

            Coordinates coordinates = new Coordinates(latitude, longitude);
            // Always today's times. A prayer that has already passed today is still returned as
            // today's instant.
            PrayerTimes prayerTimes = new PrayerTimes(coordinates, dateComponents, params);


            // Accepts the keys produced by getPrayerName. Names not listed keep the placeholder.
            if (prayerAlarmName.equals("prayer_name_fajr")) {
                prayerTime = prayerTimes.fajr.getTime();
            } else if (prayerAlarmName.equals("prayer_name_sunrise")) {
                prayerTime = prayerTimes.sunrise.getTime();
            } else if (prayerAlarmName.equals("prayer_name_dohr")) {
                prayerTime = prayerTimes.dhuhr.getTime();

            } else if (prayerAlarmName.equals("prayer_name_asar")) {
                prayerTime = prayerTimes.asr.getTime();
            } else if (prayerAlarmName.equals("prayer_name_mgrb")) {
                prayerTime = prayerTimes.maghrib.getTime();
            } else if (prayerAlarmName.equals("prayer_name_isha")) {

                prayerTime = prayerTimes.isha.getTime();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return prayerTime;
    }

    //Prayer End Time with respect to Prayer Name
    public long getPrayerEndTimeWithRespectToName(Context context, String prayerAlarmName){

        // Setup as in the other methods: bind sharedPref first, then read the coordinates.
        sharedPref = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        longitude = getDouble("key_longitude", 0);
        latitude = getDouble("key_latitude", 0);
        // Only opens the map screen; the end time is still computed.
        if(longitude==0 || latitude==0){
            Intent i = null;
            try{
                i = new Intent(context, MapsActivity.class);
                context.startActivity(i);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        CalculationParameters params = CalculationMethod.KARACHI.getParameters();
        // Must stay in step with the other copies of this mapping.
        switch (sharedPref.getInt("key_calculation_method", 15)){
            case 0:
                params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case 1:
                params = CalculationMethod.KARACHI.getParameters();
                break;
            case 2:
                params= CalculationMethod.EGYPTIAN.getParameters();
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
                params= CalculationMethod.SINGAPORE.getParameters();
                break;
            case 9:
                params = CalculationMethod.NORTH_AMERICA.getParameters();
                break;
            case 10:
                params = CalculationMethod.OTHER.getParameters();
                break;
            default:
                params= CalculationMethod.KARACHI.getParameters();
                break;
        }


        // 0 selects Shafi, anything else Hanafi.
        switch (sharedPref.getInt("key_mazhab", 15)){
            case 0:
                params.madhab = Madhab.SHAFI;
                break;
            case 1:
                params.madhab = Madhab.HANAFI;
                break;
            default:
                params.madhab = Madhab.HANAFI;
                break;
        }

        DateComponents dateComponents = DateComponents.from(date);
        params.adjustments.fajr = 0;

        Coordinates coordinates = new Coordinates(latitude, longitude);
        PrayerTimes prayerTimes = new PrayerTimes(coordinates, dateComponents, params);

        // Result for names with no branch below, such as "prayer_name_sunrise": 9999999 ms after
        // now.
        long prayerEndTime = date.getTime()+9999999;

        // A prayer's period ends when the next one starts. The result is that end minus the
        // reminder lead time, moved to the next day once it is no longer at least a minute ahead.
        if (prayerAlarmName.equals("prayer_name_fajr")) {

            // Used as a count of minutes: it is multiplied by 60*1000 below.
            int fajarTimeMinutes = Utils.getReminderTime(context, "key_fajar_time");

            // The product is int arithmetic. A lead time above 35791 minutes overflows before it
            // is subtracted.
            prayerEndTime = prayerTimes.sunrise.getTime() - fajarTimeMinutes*60*1000;


            // One-minute margin. With sunrise 06:00 and a 15-minute lead the end is 05:45. At
            // 05:44:30, 05:44 <= 05:44:30, so tomorrow's 05:45 is used instead.
            if((prayerEndTime-60000) <= date.getTime()){

                try{
                    // date is mutated here. Only one name branch runs per call, so the other
                    // branches never see the moved date.
                    date.setTime(date.getTime()+DateUtils.DAY_IN_MILLIS);
                    dateComponents = DateComponents.from(date);
                    prayerTimes = new PrayerTimes(coordinates, dateComponents, params);
                    prayerEndTime = prayerTimes.sunrise.getTime() - fajarTimeMinutes*60*1000;

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                try {
                    // Recomputes the same value as above from today's times.
                    prayerEndTime = prayerTimes.sunrise.getTime() - fajarTimeMinutes*60*1000;

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        }
        else if (prayerAlarmName.equals("prayer_name_dohr")) {

            // Dhuhr's period ends at Asr, minus the Dhuhr reminder minutes.
            int dohrTimeMinutes = Utils.getReminderTime(context, "key_dohr_time");

            prayerEndTime = prayerTimes.asr.getTime() - dohrTimeMinutes*60*1000;

            // Same one-minute margin and next-day recompute as the Fajr branch.
            if((prayerEndTime-60000) <= date.getTime()) {
                try {
                    date.setTime(date.getTime()+DateUtils.DAY_IN_MILLIS);
                    dateComponents = DateComponents.from(date);
                    prayerTimes = new PrayerTimes(coordinates, dateComponents, params);
                    prayerEndTime = prayerTimes.asr.getTime() - dohrTimeMinutes*60*1000;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    prayerEndTime = prayerTimes.asr.getTime() - dohrTimeMinutes*60*1000;

                }catch (Exception e){
                    e.printStackTrace();
                }

            }

        } else if (prayerAlarmName.equals("prayer_name_asar")) {

            // Asr's period ends at Maghrib, minus the Asr reminder minutes.
            int asarTimeMinutes = Utils.getReminderTime(context, "key_asar_time");

            prayerEndTime = prayerTimes.maghrib.getTime() - asarTimeMinutes*60*1000;

            // Same one-minute margin and next-day recompute as the Fajr branch.
            if((prayerEndTime-60000) <= date.getTime()) {
                try {
                    date.setTime(date.getTime()+DateUtils.DAY_IN_MILLIS);
                    dateComponents = DateComponents.from(date);
                    prayerTimes = new PrayerTimes(coordinates, dateComponents, params);
                    prayerEndTime = prayerTimes.maghrib.getTime() - asarTimeMinutes*60*1000;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {

                try {
                    prayerEndTime = prayerTimes.maghrib.getTime() - asarTimeMinutes*60*1000;

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } else if (prayerAlarmName.equals("prayer_name_mgrb")) {

            // Maghrib's period ends at Isha, minus the Maghrib reminder minutes read from
            // "key_maghrib_time".
            int mgrbTimeMinutes = Utils.getReminderTime(context, "key_maghrib_time");

            prayerEndTime = prayerTimes.isha.getTime() - mgrbTimeMinutes*60*1000;

            // Same one-minute margin and next-day recompute as the Fajr branch.
            if((prayerEndTime-60000) <= date.getTime()) {
                try {
                    date.setTime(date.getTime()+DateUtils.DAY_IN_MILLIS);
                    dateComponents = DateComponents.from(date);
                    prayerTimes = new PrayerTimes(coordinates, dateComponents, params);
                    prayerEndTime = prayerTimes.isha.getTime() - mgrbTimeMinutes*60*1000;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else {
                try {
                    prayerEndTime = prayerTimes.isha.getTime() - mgrbTimeMinutes*60*1000;

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        } else if (prayerAlarmName.equals("prayer_name_isha")) {

            int ishaTimeMinutes = Utils.getReminderTime(context, "key_isha_time");

            // Isha ends at Fajr. After midnight that is today's Fajr while its reminder is still
            // ahead; otherwise it is the next calendar day's, by the same rule as above.
            prayerEndTime = prayerTimes.fajr.getTime() - ishaTimeMinutes*60*1000;
            // Unlike the other branches, this recompute has no try, so an exception from the
            // library reaches the caller.
            if((prayerEndTime-60000) <= date.getTime()) {
                date.setTime(date.getTime()+DateUtils.DAY_IN_MILLIS);
                dateComponents = DateComponents.from(date);
                prayerTimes = new PrayerTimes(coordinates, dateComponents, params);
                prayerEndTime = prayerTimes.fajr.getTime() - ishaTimeMinutes*60*1000;
            }

        }
        // An absolute epoch-millisecond value.
        return prayerEndTime;
    }

    //Jamat Alarm Time
    public long getJamatAlarmTime(Context context, String prayerName){
        // Returned for names with no branch below, which include "prayer_name_mgrb",
        // "prayer_name_juma" and "prayer_name_sunrise".
        long jamatAlarm_Time = 9999999;
        // getJamatTime rebinds sharedPref and rereads the coordinates itself, so this assignment
        // does not affect the result.
        sharedPref = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);

        if(prayerName.equals("prayer_name_fajr")){
            // Lead time in minutes before the congregation time.
            int fajarTimeMinutes = Utils.getReminderTime(context, "key_jamat_fajar_time");
            Calendar prayerAlarm = Calendar.getInstance();
            Date nowdate = prayerAlarm.getTime();
            // getJamatTime returns a time on today's date, from either an auto offset or a manual
            // hour and minute. Subtracting the lead gives the alarm instant.
            long fajarTime = getJamatTime(context, "prayer_name_fajr") - fajarTimeMinutes*60*1000;
            // If the alarm is not at least a minute ahead, it moves forward by exactly one day.
            // Tomorrow's prayer times are not recomputed. Example: congregation 13:30 with a
            // 10-minute lead gives 13:20; at 14:00 the alarm becomes 13:20 tomorrow.
            if((fajarTime-60000) <= nowdate.getTime()) {
                try {
                    // The Calendar round trip returns the same millisecond value that was set, so
                    // the result is the computed alarm plus one day.
                    nowdate.setTime(fajarTime+DateUtils.DAY_IN_MILLIS);
                    prayerAlarm.setTime(nowdate);
                    fajarTime = prayerAlarm.getTime().getTime();
                    jamatAlarm_Time = fajarTime;

                } catch (Exception e) {
                    e.printStackTrace();
                    jamatAlarm_Time = fajarTime;
                }
            }else {
                jamatAlarm_Time = fajarTime;
            }

        }else if(prayerName.equals("prayer_name_dohr")){
            // Dhuhr follows the same lead, margin and one-day roll as the Fajr branch.
            int dohrTimeMinutes = Utils.getReminderTime(context, "key_jamat_dohr_time");
            Calendar prayerAlarm = Calendar.getInstance();
            Date nowdate = prayerAlarm.getTime();
            long dohrTime = getJamatTime(context, "prayer_name_dohr") - dohrTimeMinutes*60*1000;
            if((dohrTime-60000) <= nowdate.getTime()) {
                try {
                    nowdate.setTime(dohrTime+DateUtils.DAY_IN_MILLIS);
                    prayerAlarm.setTime(nowdate);
                    dohrTime = prayerAlarm.getTime().getTime();
                    jamatAlarm_Time = dohrTime;

                } catch (Exception e) {
                    e.printStackTrace();
                    jamatAlarm_Time = dohrTime;
                }
            }else {
                jamatAlarm_Time = dohrTime;
            }

        }else if(prayerName.equals("prayer_name_asar")){
            // Asr follows the same lead, margin and one-day roll as the Fajr branch.
            int asarTimeMinutes = Utils.getReminderTime(context, "key_jamat_asar_time");
            Calendar prayerAlarm = Calendar.getInstance();
            Date nowdate = prayerAlarm.getTime();
            long asarTime = getJamatTime(context, "prayer_name_asar") - asarTimeMinutes*60*1000;
            if((asarTime-60000) <= nowdate.getTime()) {
                try {
                    nowdate.setTime(asarTime+DateUtils.DAY_IN_MILLIS);
                    prayerAlarm.setTime(nowdate);
                    asarTime = prayerAlarm.getTime().getTime();
                    jamatAlarm_Time = asarTime;

                } catch (Exception e) {
                    e.printStackTrace();
                    jamatAlarm_Time = asarTime;
                }
            }else {
                jamatAlarm_Time = asarTime;
            }

        }else if(prayerName.equals("prayer_name_isha")){
            // Isha follows the same lead, margin and one-day roll as the Fajr branch.
            int ishaTimeMinutes = Utils.getReminderTime(context, "key_jamat_isha_time");
            Calendar prayerAlarm = Calendar.getInstance();
            Date nowdate = prayerAlarm.getTime();
            long ishaTime = getJamatTime(context,"prayer_name_isha") - ishaTimeMinutes*60*1000;
            if((ishaTime-60000) <= nowdate.getTime()) {
                try {
                    nowdate.setTime(ishaTime+DateUtils.DAY_IN_MILLIS);
                    prayerAlarm.setTime(nowdate);
                    ishaTime = prayerAlarm.getTime().getTime();
                    jamatAlarm_Time = ishaTime;

                } catch (Exception e) {
                    e.printStackTrace();
                    jamatAlarm_Time = ishaTime;
                }
            }else {
                jamatAlarm_Time= ishaTime;
            }

        }
        // An absolute epoch-millisecond value, or the 9999999 placeholder for unhandled names.
        return jamatAlarm_Time;
    }

    //Jamat Time
    public long getJamatTime(Context context, String prayerName){
        // Same setup as the other computing methods: bind sharedPref first, then read the
        // coordinates.
        sharedPref = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        longitude = getDouble("key_longitude", 0);
        latitude = getDouble("key_latitude", 0);
        // Only opens the map screen; the congregation time is still computed.
        if(longitude==0 || latitude==0){
            Intent i = null;
            try{
                i = new Intent(context, MapsActivity.class);
                context.startActivity(i);

            }catch (Exception e){
                e.printStackTrace();
            }

        }
        Calendar calendar = Calendar.getInstance();
        Date date = calendar.getTime();
        CalculationParameters params = CalculationMethod.KARACHI.getParameters();
        // Must stay in step with the other copies of this mapping.
        switch (sharedPref.getInt("key_calculation_method", 15)){
            case 0:
                params = CalculationMethod.MUSLIM_WORLD_LEAGUE.getParameters();
                break;
            case 1:
                params = CalculationMethod.KARACHI.getParameters();
                break;
            case 2:
                params= CalculationMethod.EGYPTIAN.getParameters();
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
                params= CalculationMethod.SINGAPORE.getParameters();
                break;
            case 9:
                params = CalculationMethod.NORTH_AMERICA.getParameters();
                break;
            case 10:
                params = CalculationMethod.OTHER.getParameters();
                break;
            default:
                params= CalculationMethod.KARACHI.getParameters();
                break;
        }


        // 0 selects Shafi, anything else Hanafi, which shifts the auto Asr congregation time.
        switch (sharedPref.getInt("key_mazhab", 15)){
            case 0:
                params.madhab = Madhab.SHAFI;
                break;
            case 1:
                params.madhab = Madhab.HANAFI;
                break;
            default:
                params.madhab = Madhab.HANAFI;
                break;
        }

        DateComponents dateComponents = DateComponents.from(date);
        params.adjustments.fajr = 0;

        Coordinates coordinates = new Coordinates(latitude, longitude);
        PrayerTimes prayerTimes = new PrayerTimes(coordinates, dateComponents, params);

        // Starts at now. The manual branches below set only hour and minute, so the current second
        // and millisecond carry into the result.
        Calendar prayerAlarm = Calendar.getInstance();

        try{
            if (prayerName.equals("prayer_name_fajr")) {
                // Minutes after the prayer's start. It is used only when the auto flag on the next
                // line is true.
                int fajr_auto_add_time = Utils.getJamatMinutesAfterStartTime(context, "fajr_jamat_auto_time");
                boolean fajr_auto_set = Utils.getJamatTimeAutoSet(context, "fajr_jamat_auto_set");
                // Auto mode: congregation is today's computed start plus the stored minutes.
                // Example: Fajr 05:10 with 20 minutes gives 05:30.
                if(fajr_auto_set) {
                    long fajarTime = prayerTimes.fajr.getTime() + fajr_auto_add_time*60*1000;

                    return fajarTime;
                }else{

                    // Manual mode uses a stored hour and minute. With both keys missing the
                    // defaults give 01:01 today.
                    int hour = sharedPref.getInt("fajar_jamat_hour", 1);
                    int min = sharedPref.getInt("fajar_jamat_minutes", 1);

                    try{
                        // The result stays on today's date even if that time has passed.
                        // getJamatAlarmTime is the caller that rolls it to the next day.
                        prayerAlarm.set(Calendar.HOUR_OF_DAY, hour);
                        prayerAlarm.set(Calendar.MINUTE, min);
                        long setTime = prayerAlarm.getTime().getTime();
                        return setTime;


                    }catch (Exception e){
                        // Fallback that sets the same hour and minute through java.util.Date's
                        // deprecated setters, used only if the Calendar calls throw.
                        Date date2 = new Date();
                        date2.setHours(hour);
                        date2.setMinutes(min);

                        prayerAlarm.setTime(date2);
                        long setTime = prayerAlarm.getTime().getTime();

                        return setTime;
                    }

                }

            }
            else if (prayerName.equals("prayer_name_dohr")) {
                int dohr_auto_add_time = Utils.getJamatMinutesAfterStartTime(context, "dohr_jamat_auto_time");
                boolean dohr_auto_set = Utils.getJamatTimeAutoSet(context, "dohr_jamat_auto_set");
                // Auto mode: today's Dhuhr plus the stored minutes.
                if(dohr_auto_set) {
                    long dohrTime = prayerTimes.dhuhr.getTime() + dohr_auto_add_time*60*1000;

                    return dohrTime;

                }else{
                    // Manual Dhuhr hour and minute, which default to 01:01 when missing.
                    int hour = sharedPref.getInt("duhar_jamat_hour", 1);
                    int min = sharedPref.getInt("duhar_jamat_minutes", 1);
                    try{
                        prayerAlarm.set(Calendar.HOUR_OF_DAY, hour);
                        prayerAlarm.set(Calendar.MINUTE, min);
                        long setTime = prayerAlarm.getTime().getTime();
                        return setTime;

                    }catch (Exception e){
                        Date date2 = new Date();
                        date2.setHours(hour);

                        date2.setMinutes(min);

                        prayerAlarm.setTime(date2);
                        long setTime = prayerAlarm.getTime().getTime();

                        return setTime;
                    }

                }
            }else if (prayerName.equals("prayer_name_asar")) {
                int asar_auto_add_time = Utils.getJamatMinutesAfterStartTime(context, "asar_jamat_auto_time");
                boolean asar_auto_set = Utils.getJamatTimeAutoSet(context, "asar_jamat_auto_set");
                // Auto mode: today's Asr, which depends on the madhab, plus the stored minutes.
                if(asar_auto_set) {
                    long asartTime = prayerTimes.asr.getTime() + asar_auto_add_time*60*1000;

                    return asartTime;
                }else{
                    // Manual Asr hour and minute, which default to 01:01 when missing.
                    int hour = sharedPref.getInt("asar_jamat_hour", 1);
                    int min = sharedPref.getInt("asar_jamat_minutes", 1);
                    try{
                        prayerAlarm.set(Calendar.HOUR_OF_DAY, hour);
                        prayerAlarm.set(Calendar.MINUTE, min);
                        long setTime =prayerAlarm.getTime().getTime();

                        return setTime;
                    }catch (Exception e){
                        Date date2 = new Date();
                        date2.setHours(hour);
                        date2.setMinutes(min);
                        prayerAlarm.setTime(date2);
                        long setTime =prayerAlarm.getTime().getTime();
                        return setTime;
                    }

                }
            }else if (prayerName.equals("prayer_name_mgrb")) {
                int mgrb_auto_add_time = Utils.getJamatMinutesAfterStartTime(context, "mgrb_jamat_auto_time");
                // Maghrib has no manual mode here: it is always today's Maghrib plus the stored
                // minutes, and no auto flag is read.
                long mgrbTime = prayerTimes.maghrib.getTime() + mgrb_auto_add_time*60*1000;

                return mgrbTime;
            }else if (prayerName.equals("prayer_name_isha")) {
                int isha_auto_add_time = Utils.getJamatMinutesAfterStartTime(context, "isha_jamat_auto_time");
                boolean isha_auto_set = Utils.getJamatTimeAutoSet(context, "isha_jamat_auto_set");
                // Auto mode: today's Isha plus the stored minutes.
                if(isha_auto_set) {
                    long ishaTime = prayerTimes.isha.getTime() + isha_auto_add_time*60*1000;

                    return ishaTime;
                }else{
                    // Manual Isha hour and minute, which default to 01:01 when missing.
                    int hour = sharedPref.getInt("isha_jamat_hour", 1);
                    int min = sharedPref.getInt("isha_jamat_minutes", 1);
                    try{
                        prayerAlarm.set(Calendar.HOUR_OF_DAY, hour);
                        prayerAlarm.set(Calendar.MINUTE, min);
                        long setTime = prayerAlarm.getTime().getTime();
                        return setTime;

                    }catch (Exception e){
                        Date date2 = new Date();
                        date2.setHours(hour);
                        date2.setMinutes(min);

                        prayerAlarm.setTime(date2);
                        long setTime = prayerAlarm.getTime().getTime();

                        return setTime;
                    }

                }
            }else if (prayerName.equals("prayer_name_juma")) {
                int juma_auto_add_time = Utils.getJamatMinutesAfterStartTime(context, "juma_jamat_auto_time");
                boolean juma_auto_set = Utils.getJamatTimeAutoSet(context, "juma_jamat_auto_set");
                if(juma_auto_set) {
                    // Juma is based on today's Dhuhr whatever the weekday, plus the stored
                    // minutes.
                    long jumaTime = prayerTimes.dhuhr.getTime() + juma_auto_add_time*60*1000;

                    return jumaTime;
                }else{
                    // Manual Juma hour and minute, which default to 01:01 when missing.
                    int hour = sharedPref.getInt("juma_jamat_hour", 1);
                    int min = sharedPref.getInt("juma_jamat_minutes", 1);
                    try{
                        prayerAlarm.set(Calendar.HOUR_OF_DAY, hour);
                        prayerAlarm.set(Calendar.MINUTE, min);
                        long setTime = prayerAlarm.getTime().getTime();

                        return setTime;
                    }catch (Exception e){
                        Date date2 = new Date();
                        date2.setHours(hour);
                        date2.setMinutes(min);

                        prayerAlarm.setTime(date2);
                        long setTime = prayerAlarm.getTime().getTime();

                        return setTime;
                    }

                }
            }


        }catch (Exception e){
            e.printStackTrace();
        }

        // Returned for an unknown name or when the outer try catches an exception. Note it is
        // 9999L, not the 9999999 placeholder used by the other methods.
        return 9999L;
    }







    /**
     * Doubles are stored as their raw 64-bit pattern in a long preference, and this reverses that.
     * A missing key yields the bits of defaultValue, so the 0 passed by callers reads back as 0.0.
     * sharedPref must be assigned before this is called.
     */
    private double getDouble(final String key, final double defaultValue) {
        return Double.longBitsToDouble(sharedPref.getLong(key, Double.doubleToLongBits(defaultValue)));
    }

}
