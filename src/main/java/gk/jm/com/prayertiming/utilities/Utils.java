/*
 * Stores and reads the app's sound, vibration, reminder and jamat settings through Android
 * SharedPreferences. It also holds the key names, prayer identifiers and integer request codes
 * that other code shares. Every method is static and keeps no state of its own: each call finds
 * the preferences file from the Context, then either writes one value with an editor or reads one
 * value with a fixed default. A setter and a getter pair up only because they use the same key.
 * Three getters turn a stored list position into a raw sound resource id through identical switch
 * tables. No call order is needed, because a getter called before any setter simply returns its
 * default.
 */
package gk.jm.com.prayertiming.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import gk.jm.com.prayertiming.R;

public class Utils {

    public static final String MY_PREF_NAME = "prayer_time_pref_name_mn";
    /**
     * Key names for stored values. A key is only a name, so the value's type is fixed by the put
     * and get calls that use it. Reading a key with a getter of a different type than the one it
     * was written with makes SharedPreferences throw ClassCastException.
     */
    public static final String KEY_JAMAT_ASAR_TIME = "key_jamat_asar_time";
    public static final String KEY_JAMAT_ISHA_TIME = "key_jamat_isha_time";

    public static final String KEY_ASAR_TIME = "key_asar_time";
    public static final String KEY_ISHA_TIME = "key_isha_time";
    public static final String KEY_JAMAT_DOHR_TIME = "key_jamat_dohr_time";
    public static final String KEY_DOHR_TIME = "key_dohr_time";
    public static final String KEY_JAMAT_FAJAR_TIME = "key_jamat_fajar_time";
    public static final String KEY_FAJAR_TIME = "key_fajar_time";
    public static final String KEY_JAMAT_MAGHRIB_TIME = "key_jamat_maghrib_time";
    public static final String KEY_MAGHRIB_TIME = "key_maghrib_time";
    public static final String KEY_MAZHAB = "key_mazhab";
    public static final String KEY_ADDRESS = "key_address";
    public static final String KEY_HIJRI = "key_hijri";
    public static final String KEY_QIBLA_DIRECTION = "key_qibla_direction";
    public static final String KEY_LATITUDE = "key_latitude";
    public static final String KEY_LONGITUDE = "key_longitude";
    public static final String KEY_REMINDER_SOUND = "key_reminder_sound";
    public static final String KEY_START_TIME_SOUND = "key_start_time_sound";
    /**
     * Boolean flag keys for reminders. Any key read through getPrayerReminder comes back false
     * until something stores true under it.
     */
    public static final String IS_ISHA_REMINDER_ACTIVE = "key_is_isha_reminder";
    public static final String IS_ASAR_REMINDER_ACTIVE = "key_is_asar_reminder";
    public static final String IS_DOHR_REMINDER_ACTIVE = "key_is_dohr_reminder";
    public static final String IS_FAJAR_REMINDER_ACTIVE = "key_is_fajar_reminder";
    public static final String IS_MAGHRIB_REMINDER_ACTIVE = "key_is_maghrib_reminder";
    public static final String KEY_CALCULATION_METHOD = "key_calculation_method";
    public static final String KEY_ALARM_TIME_DELAY = "key_alarm_time_delay";
    /**
     * IS_BEEP_VIBRATION is read and written directly by the beep vibration accessors below. Its
     * stored string has no key_ prefix, unlike most of its neighbours.
     */
    public static final String IS_REMINDER_VIBRATION = "key_reminder_vibration";
    public static final String IS_BEEP_VIBRATION = "is_beep_vibration";
    public static final String JAMAT_REMINDER_VOLUME_VALUE = "key_jamat_reminder_volume_value";
    public static final String REMINDER_VOLUME_VALUE = "key_reminder_volume_value";

    /**
     * One integer code per prayer reminder. The jamat group below and the start-time beep code use
     * other values, so all eleven codes differ from one another.
     */
    public static final int fajrReminderRequestCode = 237324011;
    public static final int dohrReminderRequestCode = 237324022;
    public static final int asarReminderRequestCode = 237324033;
    public static final int mgrbReminderRequestCode = 237324044;
    public static final int ishaReminderRequestCode = 237324055;

    public static final int fajrJamatReminderRequestCode = 294524011;
    public static final int dohrJamatReminderRequestCode = 294524022;
    public static final int asarJamatReminderRequestCode = 294524033;
    public static final int mgrbJamatReminderRequestCode = 294524044;
    public static final int ishaJamatReminderRequestCode = 294524055;

    public static final int beepAtStartTimeRequestCode = 214124017;


    public static final String FAJR = "prayer_name_fajr";
    public static final String SUNRISE = "prayer_name_sunrise";
    public static final String DOHR = "prayer_name_dohr";
    public static final String ASAR = "prayer_name_asar";
    public static final String MGRB = "prayer_name_mgrb";
    public static final String ISHA = "prayer_name_isha";
    public static final String JUMA = "prayer_name_juma";
    /**
     * The two codes differ, so a handler that receives one can tell which request it answers.
     */
    public static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 100;
    public static final int REQUEST_CHECK_SETTINGS = 101;
    /**
     * Not final and not saved to the preferences file, so this flag lives only in process memory.
     * It starts false in each new process and must be set again after a restart.
     */
    public static boolean IS_MY_LOCATION_PERMISSION_GRANTED = false;

    /**
     * Jamat auto-time and auto-set key names. A key read through getJamatTimeAutoSet defaults to
     * true, while every other boolean getter in this class defaults to false.
     */
    public static final String FAJR_JAMAT_AUTO_TIME = "fajr_jamat_auto_time";
    public static final String DOHR_JAMAT_AUTO_TIME = "dohr_jamat_auto_time";
    public static final String ASAR_JAMAT_AUTO_TIME = "asar_jamat_auto_time";
    public static final String MGRB_JAMAT_AUTO_TIME = "mgrb_jamat_auto_time";
    public static final String ISHA_JAMAT_AUTO_TIME = "isha_jamat_auto_time";
    public static final String iS_FAJR_JAMAT_AUTO_SET = "fajr_jamat_auto_set";
    public static final String iS_DOHR_JAMAT_AUTO_SET = "dohr_jamat_auto_set";
    public static final String iS_ASAR_JAMAT_AUTO_SET = "asar_jamat_auto_set";
    public static final String iS_ISHA_JAMAT_AUTO_SET = "isha_jamat_auto_set";
    public static final String JUMA_JAMAT_AUTO_TIME = "juma_jamat_auto_time";

    public static final String iS_JUMA_JAMAT_AUTO_SET = "juma_jamat_auto_set";


    public static final String KEY_FAJAR_JAMAT_HOUR = "fajar_jamat_hour";
    public static final String KEY_DUHAR_JAMAT_HOUR = "duhar_jamat_hour";
    public static final String KEY_ASAR_JAMAT_HOUR = "asar_jamat_hour";
    public static final String KEY_ISHA_JAMAT_HOUR = "isha_jamat_hour";
    public static final String KEY_JUMA_JAMAT_HOUR = "juma_jamat_hour";

    public static final String KEY_FAJAR_JAMAT_MINUTES = "fajar_jamat_minutes";
    public static final String KEY_DUHAR_JAMAT_MINUTES = "duhar_jamat_minutes";
    public static final String KEY_ASAR_JAMAT_MINUTES = "asar_jamat_minutes";
    public static final String KEY_ISHA_JAMAT_MINUTES = "isha_jamat_minutes";
    public static final String KEY_JUMA_JAMAT_MINUTES = "juma_jamat_minutes";

    public static final String KEY_JAMAT_REMINDER_SOUND = "key_jamat_reminder_sound";

    public static final String KEY_APP_RUN_FIRST_TIME = "key_app_run_first_time";

    public static final String IS_JAMAT_MAGHRIB_REMINDER_ACTIVE = "key_jamat_is_maghrib_reminder";

    public static final String IS_JAMAT_FAJAR_REMINDER_ACTIVE = "key_jamat_is_fajar_reminder";
    public static final String IS_JAMAT_DOHR_REMINDER_ACTIVE = "key_jamat_is_dohr_reminder";


    public static final String IS_JAMAT_ASAR_REMINDER_ACTIVE = "key_jamat_is_asar_reminder";
    public static final String IS_JAMAT_ISHA_REMINDER_ACTIVE = "key_jamat_is_isha_reminder";


    public static final String IS_JAMAT_REMINDER_VIBRATION = "key_jamat_reminder_vibration";

    /**
     * Every accessor opens the file named by R.string.PREF_NAME with Context.MODE_PRIVATE.
     * apply() updates the in-memory copy at once and writes to disk in the background. A read
     * right after a set therefore sees the new value, but a process death before the write
     * completes can lose it.
     */
    public static void setVolumeValue(Context context, float volumeValue) {
        // Like setIsBeepActive, this setter takes its key name from a string resource
        // (BEEP_VOLUME_VALUE) rather than a constant in this class. Renaming that resource
        // therefore changes where the value is stored, and values saved under the old name are no
        // longer found.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(context.getString(R.string.BEEP_VOLUME_VALUE), volumeValue);
        editor.apply();
    }

    public static float getVolumeValue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Returns 50f when nothing has been stored. There is no range check, so whatever float a
        // caller saved comes back unchanged.
        return sharedPreferences.getFloat(context.getString(R.string.BEEP_VOLUME_VALUE), 50f);

    }

    public static void setIsBeepActive(Context context, boolean isSoundActive) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Key comes from the IS_BEEP_ACTIVE string resource, the same one getIsBeepActive reads.
        editor.putBoolean(context.getString(R.string.IS_BEEP_ACTIVE), isSoundActive);
        editor.apply();
    }

    public static boolean getIsBeepActive(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Defaults to false, so the beep stays off until something stores true.
        return sharedPreferences.getBoolean(context.getString(R.string.IS_BEEP_ACTIVE), false);
    }

    public static void setIsBeepVibration(Context context, boolean isVibrationActive) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_BEEP_VIBRATION, isVibrationActive);
        editor.apply();
    }

    public static boolean getIsBeepVibration(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Defaults to false, so beep vibration stays off until enabled.
        return sharedPreferences.getBoolean(IS_BEEP_VIBRATION, false);
    }

    /**
     * Reads the start-time tune position from KEY_START_TIME_SOUND and maps it to a raw resource
     * id. Positions 0 to 7 give alarm_tune_1 to alarm_tune_8, so a stored 3 returns
     * R.raw.alarm_tune_4.
     */
    public static int getSoundTune(Context context) {
        int soundTune;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        int soundPos = sharedPreferences.getInt(KEY_START_TIME_SOUND, 0);

        switch (soundPos) {
            case 0:
                soundTune = R.raw.alarm_tune_1;
                break;
            case 1:
                soundTune = R.raw.alarm_tune_2;
                break;
            case 2:
                soundTune = R.raw.alarm_tune_3;
                break;
            case 3:
                soundTune = R.raw.alarm_tune_4;
                break;
            case 4:
                soundTune = R.raw.alarm_tune_5;
                break;
            case 5:
                soundTune = R.raw.alarm_tune_6;
                break;
            case 6:
                soundTune = R.raw.alarm_tune_7;
                break;
            case 7:
                soundTune = R.raw.alarm_tune_8;
                break;
            // Any position outside 0 to 7, such as -1 or 8, falls back to the first tune instead
            // of failing. A missing key reads as 0, which gives the same tune.
            default:
                soundTune = R.raw.alarm_tune_1;
                break;
        }
        return soundTune;
    }

    public static int getCalculationMethod(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Returns 15 when no method has been stored. Any stored int is returned as is, with no
        // check.
        return sharedPreferences.getInt(KEY_CALCULATION_METHOD, 15);
    }

    /**
     * Uses the same position-to-tune table as getSoundTune, but reads KEY_REMINDER_SOUND. The
     * three tables are separate copies, so adding a tune means extending each of them.
     */
    public static int getReminderSoundTune(Context context) {
        int soundTune;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        int soundPos = sharedPreferences.getInt(KEY_REMINDER_SOUND, 0);

        switch (soundPos) {
            case 0:
                soundTune = R.raw.alarm_tune_1;
                break;
            case 1:
                soundTune = R.raw.alarm_tune_2;
                break;
            case 2:
                soundTune = R.raw.alarm_tune_3;
                break;
            case 3:
                soundTune = R.raw.alarm_tune_4;
                break;
            case 4:
                soundTune = R.raw.alarm_tune_5;
                break;
            case 5:
                soundTune = R.raw.alarm_tune_6;
                break;
            case 6:
                soundTune = R.raw.alarm_tune_7;
                break;
            case 7:
                soundTune = R.raw.alarm_tune_8;
                break;
            default:
                soundTune = R.raw.alarm_tune_1;
                break;

        }
        return soundTune;
    }

    /**
     * Third copy of the table, keyed by KEY_JAMAT_REMINDER_SOUND. A stored 7 returns alarm_tune_8,
     * and any value above 7 returns alarm_tune_1.
     */
    public static int getJamatReminderSoundTune(Context context) {
        int soundTune;
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        int soundPos = sharedPreferences.getInt(KEY_JAMAT_REMINDER_SOUND, 0);

        switch (soundPos) {
            case 0:
                soundTune = R.raw.alarm_tune_1;
                break;
            case 1:
                soundTune = R.raw.alarm_tune_2;
                break;
            case 2:
                soundTune = R.raw.alarm_tune_3;
                break;
            case 3:
                soundTune = R.raw.alarm_tune_4;
                break;
            case 4:
                soundTune = R.raw.alarm_tune_5;
                break;
            case 5:
                soundTune = R.raw.alarm_tune_6;
                break;
            case 6:
                soundTune = R.raw.alarm_tune_7;
                break;
            case 7:
                soundTune = R.raw.alarm_tune_8;
                break;
            default:
                soundTune = R.raw.alarm_tune_1;
                break;

        }
        return soundTune;
    }

    public static float getReminderVolumeValue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Defaults to 50f, like the beep volume. It uses its own key, so the beep, reminder and
        // jamat reminder volumes change independently.
        return sharedPreferences.getFloat(REMINDER_VOLUME_VALUE, 50f);
    }

    public static void setReminderVolumeValue(Context context, float volumeValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(REMINDER_VOLUME_VALUE, volumeValue);
        editor.apply();
    }


    public static float getJamatReminderVolumeValue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Reads JAMAT_REMINDER_VOLUME_VALUE with a default of 50f. It is independent of the plain
        // reminder volume above.
        return sharedPreferences.getFloat(JAMAT_REMINDER_VOLUME_VALUE, 50f);
    }

    public static void setJamatReminderVolumeValue(Context context, float volumeValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(JAMAT_REMINDER_VOLUME_VALUE, volumeValue);
        editor.apply();
    }


    /**
     * Reminder vibration has its own key, separate from beep vibration and jamat reminder
     * vibration. Turning one on leaves the others as they were.
     */
    public static void setIsReminderVibration(Context context, boolean isVibrationActive) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_REMINDER_VIBRATION, isVibrationActive);
        editor.apply();
    }

    public static boolean getIsReminderVibration(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Defaults to false until a caller stores true.
        return sharedPreferences.getBoolean(IS_REMINDER_VIBRATION, false);
    }


    public static void setIsJamatReminderVibration(Context context, boolean isVibrationActive) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_JAMAT_REMINDER_VIBRATION, isVibrationActive);
        editor.apply();
    }

    public static boolean getIsJamatReminderVibration(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Defaults to false, so jamat reminder vibration is off until enabled.
        return sharedPreferences.getBoolean(IS_JAMAT_REMINDER_VIBRATION, false);
    }


    /**
     * Stores the flag under whatever key the caller passes, so the caller decides which reminder
     * it toggles. A misspelled key writes a separate entry rather than failing.
     */
    public static void setPrayerReminder(Context context, String enableReminderKey, boolean isPrayerReminderActive) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(enableReminderKey, isPrayerReminderActive);
        editor.apply();
    }

    public static boolean getPrayerReminder(Context context, String enableReminderKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Returns false for any key never written, so reminders start off by default.
        return sharedPreferences.getBoolean(enableReminderKey, false);
    }

    /**
     * Stores an int under a key the caller chooses. Reading it back requires getReminderTime with
     * the same key.
     */
    public static void setReminderTime(Context context, String reminderTimeNameKey, int beforeTimeTobeActive) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(reminderTimeNameKey, beforeTimeTobeActive);
        editor.apply();
    }

    public static int getReminderTime(Context context, String reminderTimeNameKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Returns 5 for a key never written. For example, asking for a key with no stored value
        // gives 5.
        return sharedPreferences.getInt(reminderTimeNameKey, 5);
    }

    /**
     * Saves the millisecond value under KEY_ALARM_TIME_DELAY. Each call overwrites the previous
     * value.
     */
    public static void setLastAlarmTime(Context context, long timeInMillis) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(KEY_ALARM_TIME_DELAY, timeInMillis);
        editor.apply();
    }

    public static long getLastAlarmTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Starts at 1, so the method still returns 1 if the read below throws.
        long timeLong = 1;
        // getLong throws ClassCastException when the key holds a value that is not a long. The
        // catch prints the trace and keeps 1, so the caller gets a number whether the key is
        // missing, holds the wrong type or holds a long.
        try {
            timeLong = sharedPreferences.getLong(KEY_ALARM_TIME_DELAY, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timeLong;

    }

    /**
     * Stores a boolean under the caller's key. Writing false is the only way to turn off the true
     * default that the getter applies.
     */
    public static void setJamatTimeAutoSet(Context context, String namePrayerTimeJamatAutoSet, boolean isJamatTimeAutoSet) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(namePrayerTimeJamatAutoSet, isJamatTimeAutoSet);
        editor.apply();
    }

    public static boolean getJamatTimeAutoSet(Context context, String namePrayerTimeJamatAutoSet) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Defaults to true, unlike every other boolean getter here. An unwritten key therefore
        // counts as auto-set being on.
        return sharedPreferences.getBoolean(namePrayerTimeJamatAutoSet, true);
    }

    /**
     * Stores the caller's minute count as an int. There is no check, so zero or negative values
     * are kept as given.
     */
    public static void setJamatMinutesAfterStartTime(Context context, String namePrayer_JamatMinutesAfterStartTime, int minutesAfterStartTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(namePrayer_JamatMinutesAfterStartTime, minutesAfterStartTime);
        editor.apply();
    }

    public static int getJamatMinutesAfterStartTime(Context context, String namePrayer_JamatMinutesAfterStartTime) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // Returns 15 for a key never written. So a prayer with no saved offset reports 15 minutes
        // after its start time.
        return sharedPreferences.getInt(namePrayer_JamatMinutesAfterStartTime, 15);
    }
}
