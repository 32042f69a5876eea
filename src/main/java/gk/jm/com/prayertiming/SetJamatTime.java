/*
 * Builds one row per prayer: a minutes-after-start picker, a fixed-time picker and an auto
 * checkbox. Maghrib has only the minutes picker. onCreate creates the pickers first, because
 * setAutoCheckBox receives them and from then on keeps exactly one of each pair enabled.
 * goNextButton saves every row through saveRow and then Maghrib's minutes. Next and back both
 * branch on the first-run flag: during setup Next goes on to JamatReminder and back returns to
 * PrayerReminder, otherwise both return to StartingTime.
 */
package gk.jm.com.prayertiming;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import gk.jm.com.prayertiming.utilities.Utils;

/**
 * Screen where the user sets each jamat time, either as minutes after the computed start time
 * (auto) or as a fixed 24-hour clock time. Maghrib is always auto. Everything is saved on Next,
 * under the keys GetPrayerTimes.getJamatTime reads.
 */
public class SetJamatTime extends Activity {

    /**
     * Static like in the other screens, and reassigned on every onCreate.
     */
    private static SharedPreferences sharedPref;

    /**
     * Maghrib has no checkbox or time picker, so its minutes are always used.
     */
    private CheckBox fajrAutoSet, dohrAutoSet, asarAutoSet, ishaAutoSet, jumaAutoSet;
    private NumberPicker fajrMinutes, dohrMinutes, asarMinutes, mgrbMinutes, ishaMinutes, jumaMinutes;
    private TimePicker fajrTime, dohrTime, asarTime, ishaTime, jumaTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_jamat_time);

        // This has to run before setTimePicker, which reads the hour and minute from sharedPref.
        sharedPref = getSharedPreferences(getString(R.string.PREF_NAME), Context.MODE_PRIVATE);

        // All pickers exist before any checkbox is set up, since setAutoCheckBox enables and
        // disables them.
        fajrMinutes = setMinutesPicker(R.id.fajrJamatMinutes, Utils.FAJR_JAMAT_AUTO_TIME);
        dohrMinutes = setMinutesPicker(R.id.dohrJamatMinutes, Utils.DOHR_JAMAT_AUTO_TIME);
        asarMinutes = setMinutesPicker(R.id.asarJamatMinutes, Utils.ASAR_JAMAT_AUTO_TIME);
        mgrbMinutes = setMinutesPicker(R.id.mgrbJamatMinutes, Utils.MGRB_JAMAT_AUTO_TIME);
        ishaMinutes = setMinutesPicker(R.id.ishaJamatMinutes, Utils.ISHA_JAMAT_AUTO_TIME);
        jumaMinutes = setMinutesPicker(R.id.jumaJamatMinutes, Utils.JUMA_JAMAT_AUTO_TIME);

        fajrTime = setTimePicker(R.id.fajrJamatTime, Utils.KEY_FAJAR_JAMAT_HOUR, Utils.KEY_FAJAR_JAMAT_MINUTES);
        dohrTime = setTimePicker(R.id.dohrJamatTime, Utils.KEY_DUHAR_JAMAT_HOUR, Utils.KEY_DUHAR_JAMAT_MINUTES);
        asarTime = setTimePicker(R.id.asarJamatTime, Utils.KEY_ASAR_JAMAT_HOUR, Utils.KEY_ASAR_JAMAT_MINUTES);
        ishaTime = setTimePicker(R.id.ishaJamatTime, Utils.KEY_ISHA_JAMAT_HOUR, Utils.KEY_ISHA_JAMAT_MINUTES);
        jumaTime = setTimePicker(R.id.jumaJamatTime, Utils.KEY_JUMA_JAMAT_HOUR, Utils.KEY_JUMA_JAMAT_MINUTES);

        // Each checkbox is tied to its own row's pickers. Passing the wrong pair would toggle
        // another prayer's controls.
        fajrAutoSet = setAutoCheckBox(R.id.fajrJamatAutoSet, Utils.iS_FAJR_JAMAT_AUTO_SET, fajrMinutes, fajrTime);
        dohrAutoSet = setAutoCheckBox(R.id.dohrJamatAutoSet, Utils.iS_DOHR_JAMAT_AUTO_SET, dohrMinutes, dohrTime);
        asarAutoSet = setAutoCheckBox(R.id.asarJamatAutoSet, Utils.iS_ASAR_JAMAT_AUTO_SET, asarMinutes, asarTime);
        ishaAutoSet = setAutoCheckBox(R.id.ishaJamatAutoSet, Utils.iS_ISHA_JAMAT_AUTO_SET, ishaMinutes, ishaTime);
        jumaAutoSet = setAutoCheckBox(R.id.jumaJamatAutoSet, Utils.iS_JUMA_JAMAT_AUTO_SET, jumaMinutes, jumaTime);
    }

    /**
     * Minutes after the start time, 0 to 60, opened on the stored value (15 when none is stored).
     */
    private NumberPicker setMinutesPicker(int id, String key) {
        NumberPicker picker = findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(60);
        // The value is set after the 0 to 60 range, so it is taken against that range and not the
        // picker's default bounds.
        picker.setValue(Utils.getJamatMinutesAfterStartTime(this, key));
        return picker;
    }

    /**
     * Fixed 24-hour time, opened on the stored hour and minute. Both default to 1, as in
     * getJamatTime.
     */
    private TimePicker setTimePicker(int id, String hourKey, String minutesKey) {
        TimePicker picker = findViewById(id);
        // The 24-hour view is set before the hour, so an hour such as 16 shows as 16 and not with
        // an AM/PM field.
        picker.setIs24HourView(true);
        // setCurrentHour and setCurrentMinute rather than setHour and setMinute, which need API 23.
        picker.setCurrentHour(sharedPref.getInt(hourKey, 1));
        picker.setCurrentMinute(sharedPref.getInt(minutesKey, 1));
        return picker;
    }

    /**
     * Checked means auto. Only the picker that is in use is enabled.
     */
    private CheckBox setAutoCheckBox(int id, String key, final NumberPicker minutesPicker, final TimePicker timePicker) {
        CheckBox checkBox = findViewById(id);
        // The pickers start in the stored mode. The listener then keeps them opposite each other
        // on every toggle.
        boolean isAuto = Utils.getJamatTimeAutoSet(this, key);
        checkBox.setChecked(isAuto);
        minutesPicker.setEnabled(isAuto);
        timePicker.setEnabled(!isAuto);
        // The listener is registered after setChecked, so the initial state above does not trigger
        // it.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                minutesPicker.setEnabled(isChecked);
                timePicker.setEnabled(!isChecked);
            }
        });
        return checkBox;
    }

    /**
     * Both the minutes and the fixed time are saved whatever the checkbox says, so switching mode
     * later still opens on the value kept for the other mode.
     */
    private void saveRow(CheckBox autoSet, String autoSetKey, NumberPicker minutesPicker, String minutesKey,
                         TimePicker timePicker, String hourKey, String timeMinutesKey) {
        // The flag and the minutes go through Utils, while the hour and minute use the editor
        // below, so they are separate writes.
        Utils.setJamatTimeAutoSet(this, autoSetKey, autoSet.isChecked());
        Utils.setJamatMinutesAfterStartTime(this, minutesKey, minutesPicker.getValue());
        SharedPreferences.Editor editor = sharedPref.edit();
        // With the 24-hour view, getCurrentHour is 0 to 23. For example 16:45 is saved as hour 16
        // and minutes 45.
        editor.putInt(hourKey, timePicker.getCurrentHour());
        editor.putInt(timeMinutesKey, timePicker.getCurrentMinute());
        editor.apply();
    }

    public void goNextButton(View view) {
        saveRow(fajrAutoSet, Utils.iS_FAJR_JAMAT_AUTO_SET, fajrMinutes, Utils.FAJR_JAMAT_AUTO_TIME,
                fajrTime, Utils.KEY_FAJAR_JAMAT_HOUR, Utils.KEY_FAJAR_JAMAT_MINUTES);
        saveRow(dohrAutoSet, Utils.iS_DOHR_JAMAT_AUTO_SET, dohrMinutes, Utils.DOHR_JAMAT_AUTO_TIME,
                dohrTime, Utils.KEY_DUHAR_JAMAT_HOUR, Utils.KEY_DUHAR_JAMAT_MINUTES);
        saveRow(asarAutoSet, Utils.iS_ASAR_JAMAT_AUTO_SET, asarMinutes, Utils.ASAR_JAMAT_AUTO_TIME,
                asarTime, Utils.KEY_ASAR_JAMAT_HOUR, Utils.KEY_ASAR_JAMAT_MINUTES);
        saveRow(ishaAutoSet, Utils.iS_ISHA_JAMAT_AUTO_SET, ishaMinutes, Utils.ISHA_JAMAT_AUTO_TIME,
                ishaTime, Utils.KEY_ISHA_JAMAT_HOUR, Utils.KEY_ISHA_JAMAT_MINUTES);
        saveRow(jumaAutoSet, Utils.iS_JUMA_JAMAT_AUTO_SET, jumaMinutes, Utils.JUMA_JAMAT_AUTO_TIME,
                jumaTime, Utils.KEY_JUMA_JAMAT_HOUR, Utils.KEY_JUMA_JAMAT_MINUTES);
        // Only the minutes are saved for Maghrib. No auto flag is written for it.
        Utils.setJamatMinutesAfterStartTime(this, Utils.MGRB_JAMAT_AUTO_TIME, mgrbMinutes.getValue());

        // During the first run the setup goes on to the jamat reminders.
        if (sharedPref.getBoolean(Utils.KEY_APP_RUN_FIRST_TIME, true)) {
            startActivity(new Intent(this, JamatReminder.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            Intent intent = new Intent(this, StartingTime.class);
            // The extra that Kit.next in the tests reports as "+ad".
            intent.putExtra("isAdShow", true);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
    }

    public void goBackButton(View view) {
        // Shares the same first-run routing as the system back key.
        onBackPressed();
    }

    /**
     * During the first run back returns to the previous setup step, PrayerReminder.
     */
    @Override
    public void onBackPressed() {
        // The same default as in goNextButton, so Next and back agree on whether setup is still
        // running.
        if (sharedPref.getBoolean(Utils.KEY_APP_RUN_FIRST_TIME, true)) {
            startActivity(new Intent(this, PrayerReminder.class));
        } else {
            startActivity(new Intent(this, StartingTime.class));
        }
        // The transition runs after either startActivity, and finish drops this screen from the
        // back stack.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
