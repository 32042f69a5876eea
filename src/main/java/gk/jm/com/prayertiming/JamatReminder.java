/*
 * Screen where the user sets jamat reminders for Fajr, Dohr, Asar and Isha: whether each one is
 * on, how many minutes before jamat it fires (5 to 30), and the tune, volume and vibration.
 * onCreate reads saved values through Utils and SharedPreferences, fills the views and wires
 * listeners. The listeners save minutes, tune, volume and vibration at once. The on/off choices
 * stay in static flags until goNextButton calls setAllAlarms, which saves each flag and either
 * reschedules or cancels that prayer's broadcast to jamatTimeBroadcastReceiver. One static
 * MediaPlayer plays the tune preview and is rebuilt whenever the tune changes or playback
 * restarts; isSoundPlaying keeps the play/stop button in step with it.
 */
package gk.jm.com.prayertiming;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import gk.jm.com.prayertiming.broadcast_receivers.jamatTimeBroadcastReceiver;
import gk.jm.com.prayertiming.utilities.GetPrayerTimes;
import gk.jm.com.prayertiming.utilities.Utils;

public class JamatReminder extends Activity {

    // User Interface Variables
    private MaterialSpinner reminder_time_sound;
    /**
     * Stays false: the spinner calls back only for the user's own picks, so each one, the first
     * included, plays a preview.
     */
    private boolean isOnActivityStart = false;
    /**
     * True while the preview is taken to be playing; it picks the play/stop image and which branch
     * the sound button takes. setBtnSoundOnStartTimeGUI flips it.
     */
    private boolean isSoundPlaying = false;
    private SeekBar volumeSeekBaar;
    /**
     * Static, so it is shared by every instance of this screen. loadMediaPlayerForBeep releases
     * and replaces it, and onDestroy releases it and sets it to null.
     */
    private static MediaPlayer mediaPlayer;
    private Button btnSoundStartTime;
    private CheckBox isVibrationOnStart;
    /**
     * Flipped by showMenueBar to track whether menuLayout is shown.
     */
    private boolean isMenuLayoutVisible = false;
    private LinearLayout menuLayout;


    // Data Variables
    private static SharedPreferences sharedPref;
    private Context myContext;
    /**
     * Created once in onCreate; the spinner listener and goNextButton write through it with
     * apply().
     */
    private static SharedPreferences.Editor editor;
    /**
     * Saved volume as seek-bar progress. It is divided by 100 to get the MediaPlayer level, so 40
     * gives 0.4. It is refreshed on every loadMediaPlayerForBeep.
     */
    private static float beepVolumeValue; // Volume SeekBaar value

    private TextView fajarText, dohrText, asarText, ishaText;
    private NumberPicker fajarTimePicker, dohrTimePicker, asarTimePicker, ishaTimePicker;
    private CheckBox isAsarAllow, isDoharAllow, isfajarAllow, isIshaAllow;
    /**
     * On/off state per prayer, seeded from saved values by setCheckBox and changed by the
     * checkboxes. Only setAllAlarms saves it, so leaving the screen any other way loses unsaved
     * toggles.
     */
    private static boolean isFajr, isDohr, isAsar, isIsha;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prayer_reminder);

        // The application context is kept for preference reads and writes made later from
        // listeners.
        myContext = getApplicationContext();
        sharedPref = myContext.getSharedPreferences(getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        // The editor must exist before any listener below can fire and write through it.
        editor = sharedPref.edit();

        // Must run before the seek bar is set up, because it loads beepVolumeValue, which
        // setProgress reads below.
        loadMediaPlayerForBeep();

        TextView title = findViewById(R.id.title_reminder);
        title.setText(getString(R.string.jamat_reminder_title));

        reminder_time_sound = findViewById(R.id.reminder_sound_spinner);
        volumeSeekBaar = findViewById(R.id.beepVolume);
        btnSoundStartTime = findViewById(R.id.btnSoundStartTime);
        menuLayout = findViewById(R.id.menu_layout);
        Button currButton = findViewById(R.id.menue_btn_6);
        // Highlights the menu entry for this screen; menueButtonOnClick has no case for this id.
        currButton.setBackground(getDrawable(R.drawable.box_bg));

        LinearLayout linearLayout = findViewById(R.id.parrentViewOfAll);
        RelativeLayout setMaghribReminder = findViewById(R.id.set_maghrib_reminder);
        // Takes the Maghrib row out of the layout, so only four prayers are shown and scheduled
        // here.
        linearLayout.removeView(setMaghribReminder);




        // Order matters: the labels must exist before the picker listeners can update them, and
        // setCheckBox enables or disables pickers that setNumberPicker looks up.
        setTimePickerText();
        setNumberPicker();
        setCheckBox();

        // Spinner Data for Sound Spinner
        ArrayAdapter<CharSequence> reminder_times = ArrayAdapter.createFromResource(this, R.array.start_sound_spinner, android.R.layout.simple_spinner_item);
        reminder_times.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reminder_time_sound.setAdapter(reminder_times); //set the data to spinner

        // Defaults to the first tune when nothing is saved. The index is restored before the
        // listener is attached, so restoring it neither saves nor plays anything.
        int spinnerPosition = sharedPref.getInt("key_jamat_reminder_sound", 0);
        reminder_time_sound.setSelectedIndex(spinnerPosition);

        reminder_time_sound.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {

            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The position is saved before the player is rebuilt, so the preview uses the
                // newly chosen tune.
                editor.putInt("key_jamat_reminder_sound", position);
                editor.apply();
                loadMediaPlayerForBeep();
                if (!isOnActivityStart) {
                    mediaPlayer.start();
                    // Shows the stop image and marks sound as playing, so the next press of the
                    // sound button stops the preview.
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
                    isSoundPlaying = true;
                }
                isOnActivityStart = false;
            }
        });

        // The cast truncates the stored float, so 37.0 becomes progress 37.
        volumeSeekBaar.setProgress((int) beepVolumeValue);

        volumeSeekBaar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Handled only when the drag ends, so the value is saved once per gesture. The raw
                // progress is saved, then scaled for the current player only; for example 60 is
                // saved and 0.6 is applied to both channels. Later players read the saved value
                // again.
                float progress = 0.f + seekBar.getProgress();
                Log.i("SeekBar Progress : " + progress, "SeekBar Progress : " + progress);

                Utils.setJamatReminderVolumeValue(myContext, progress);
                progress /= 100;
                mediaPlayer.setVolume(progress, progress);
            }

        });


        btnSoundStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop branch: the play image is set, mediaPlayerStop halts playback (and, if it
                // was playing, flips the flag and image through setBtnSoundOnStartTimeGUI), and
                // the flag ends false either way.
                if (isSoundPlaying) {
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_play);
                    mediaPlayerStop();
                    isSoundPlaying = false;

                } else {
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
                    isSoundPlaying = true;
                    // The player is rebuilt before start because a stopped MediaPlayer cannot be
                    // started again without being prepared. MediaPlayer.create gives a prepared
                    // one with the current tune and volume.
                    loadMediaPlayerForBeep();
                    mediaPlayer.start();
                }
            }
        });


        isVibrationOnStart = findViewById(R.id.vibrationOnStartTime);
        // The vibration choice is read and written through Utils and saved as soon as the box
        // changes.
        boolean isOn = Utils.getIsJamatReminderVibration(this);
        isVibrationOnStart.setChecked(isOn);
        isVibrationOnStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Utils.setIsJamatReminderVibration(myContext, isChecked);
            }
        });


    }

    /**
     * Opens StartingTime with isAdShow set to true, fades across and finishes this screen. It is
     * reached from goNextButton.
     */
    public void goToHomeActivity() {
        Intent intent = new Intent(this, StartingTime.class);
        intent.putExtra("isAdShow", true);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * INVISIBLE hides the menu but keeps its space in the layout.
     */
    public void showMenueBar(View v) {
        if (!isMenuLayoutVisible) {
            isMenuLayoutVisible = true;
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            isMenuLayoutVisible = false;
            menuLayout.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Each menu id opens its screen with a fade and finishes this one. Ids with no case, such as
     * this screen's own button, do nothing.
     */
    public void menueButtonOnClick(View v){
        switch (v.getId()){
            case R.id.menue_btn_1:
                Intent startingTimeIntent = new Intent(JamatReminder.this, StartingTime.class);
                startActivity(startingTimeIntent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_2:
                Intent jamatTimeIntent = new Intent(JamatReminder.this, JamatTiming.class);
                startActivity(jamatTimeIntent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_3:
                Intent mapIntent = new Intent(JamatReminder.this, MapsActivity.class);
                startActivity(mapIntent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_4:
                Intent settingIntent = new Intent(JamatReminder.this, Setting_of_PT.class);
                startActivity(settingIntent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_5:
                Intent reminderIntent = new Intent(JamatReminder.this, PrayerReminder.class);
                startActivity(reminderIntent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_7:
                Intent jamatIntent = new Intent(JamatReminder.this, SetJamatTime.class);
                startActivity(jamatIntent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
            case R.id.menue_btn_8:
                Intent qiblahIntent = new Intent(JamatReminder.this, QiblahDirection.class);
                startActivity(qiblahIntent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
                break;
        }
    }



    // Changes the Sound Button graphic image to Play or Stop as Music plays.
    private void setBtnSoundOnStartTimeGUI() {
        // Flips isSoundPlaying and shows the image for the new state. Callers set the flag to true
        // first, which forces the stopped state: play image and false.
        if (isSoundPlaying) {
            btnSoundStartTime.setBackgroundResource(R.drawable.btn_play);
            isSoundPlaying = false;
        } else {
            btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
            isSoundPlaying = true;
        }
    }

    /**
     * Loading MediaPlayer for Beep
     */
    private void loadMediaPlayerForBeep() {
        // Stops and releases the old player first so only one exists. Any failure is printed and
        // ignored, so a new player is always attempted.
        try {
            if (mediaPlayer != null) {
                mediaPlayerStop();
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        int tuneID = Utils.getJamatReminderSoundTune(myContext);
        // A new player is built from the tune resource id that Utils returns for the jamat
        // reminder.
        mediaPlayer = MediaPlayer.create(this, tuneID);


        beepVolumeValue =  Utils.getJamatReminderVolumeValue(myContext);
        // Converts saved progress to a MediaPlayer level, so 75 becomes 0.75.
        float v = beepVolumeValue / 100;

        mediaPlayer.setVolume(v, v);


        // When the tune ends by itself, the flag is forced true and then flipped, so the button
        // returns to play and the state reads not playing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isSoundPlaying = true;
                setBtnSoundOnStartTimeGUI();
            }
        });

    }

    /**
     * Stop Playing and reset Button Image of Sound Play / Stop
     */
    private void mediaPlayerStop() {
        try {
            // Acts only while playing. The button is reset to play before stop(), and exceptions
            // from the player are printed, not thrown.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                isSoundPlaying = true;
                setBtnSoundOnStartTimeGUI();
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Stops, releases and clears the shared player so a later loadMediaPlayerForBeep does
            // not release it twice. A null player throws here, which is caught and printed.
            mediaPlayerStop();
            mediaPlayer.release();
            mediaPlayer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // The first-run flag counts as true when missing. During first run Back returns to
        // SetJamatTime; afterwards it goes to StartingTime. goBackButton follows the same rule.
        if (sharedPref.getBoolean("key_app_run_first_time", true)) {
            Intent intent = new Intent(JamatReminder.this, SetJamatTime.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            Intent intent = new Intent(JamatReminder.this, StartingTime.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }

    }

    public void goToJamatTimeView(View view) {
        Intent intent = new Intent(JamatReminder.this, JamatTiming.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    public void goToLocationView(View view) {
        Intent intent = new Intent(JamatReminder.this, MapsActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    public void goToSettingView(View view) {
        Intent intent = new Intent(JamatReminder.this, Setting_of_PT.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    public void goToStartingTime(View view) {
        Intent intent = new Intent(JamatReminder.this, StartingTime.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }


    /**
     * setAllAlarms runs first, so the on/off choices are saved and scheduled before first run is
     * marked done and the home screen opens.
     */
    public void goNextButton(View view) {
        setAllAlarms();
        editor.putBoolean("key_app_run_first_time", false);
        editor.apply();
        goToHomeActivity();
    }


    public void goToQiblaDirection(View view) {
        Intent intent = new Intent(JamatReminder.this, QiblahDirection.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }


    public void goBackButton(View view) {
        if (sharedPref.getBoolean("key_app_run_first_time", true)) {
            Intent intent = new Intent(JamatReminder.this, SetJamatTime.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            Intent intent = new Intent(JamatReminder.this, StartingTime.class);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }

    }


    /**
     * Looks up the four pickers, limits each to 5 to 30 minutes and shows the saved value. Each
     * listener updates its label and saves the new minutes at once, unlike the on/off flags.
     */
    private void setNumberPicker() {
        // Time Picker for All Salat
        fajarTimePicker = findViewById(R.id.fajrTimePicker);
        dohrTimePicker = findViewById(R.id.dohrTimePicker);
        asarTimePicker = findViewById(R.id.asarTimePicker);
        ishaTimePicker = findViewById(R.id.ishaTimePicker);

        // Last Saved value set for view
        int jamatFajr =  Utils.getReminderTime(this, "key_jamat_fajar_time");
        int jamatDohr =  Utils.getReminderTime(this, "key_jamat_dohr_time");
        int jamatAsar =  Utils.getReminderTime(this, "key_jamat_asar_time");
        int jamatIsha =  Utils.getReminderTime(this, "key_jamat_isha_time");

        try {
            // Fajr Time Picker Initialize
            fajarTimePicker.setMaxValue(30);
            fajarTimePicker.setMinValue(5);
            fajarTimePicker.setValue(jamatFajr);
            fajarTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Builds the same label text as setTimePickerText; for example picking 15
                    // shows the alarm string, then 15, then the minutes-before-jamat string, each
                    // on its own line.
                    fajarText.setText(getString(R.string.alarm)+"\n\t"+newVal+"\n"+getString(R.string.minutes_before_jamat));
                    Utils.setReminderTime(myContext,"key_jamat_fajar_time",newVal);
                }
            });

            // Dohr Time Picker Initialize
            dohrTimePicker.setMaxValue(30);
            dohrTimePicker.setMinValue(5);
            dohrTimePicker.setValue(jamatDohr);
            dohrTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    dohrText.setText(getString(R.string.alarm)+"\n\t"+newVal+"\n"+getString(R.string.minutes_before_jamat));
                    Utils.setReminderTime(myContext,"key_jamat_dohr_time",newVal);
                }
            });


            // Asar Time Picker Initialize
            asarTimePicker.setMaxValue(30);
            asarTimePicker.setMinValue(5);
            asarTimePicker.setValue(jamatAsar);
            asarTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    asarText.setText(getString(R.string.alarm)+"\n\t"+newVal+"\n"+getString(R.string.minutes_before_jamat));
                    Utils.setReminderTime(myContext,"key_jamat_asar_time",newVal);
                }
            });


            // Isha Time Picker Initialize
            ishaTimePicker.setMaxValue(30);
            ishaTimePicker.setMinValue(5);
            ishaTimePicker.setValue(jamatIsha);
            ishaTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    ishaText.setText(getString(R.string.alarm)+"\n\t"+newVal+"\n"+getString(R.string.minutes_before_jamat));
                    Utils.setReminderTime(myContext,"key_jamat_isha_time",newVal);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Creating the time picker text.
    private void setTimePickerText() {

        fajarText = findViewById(R.id.fajr_description);
        dohrText = findViewById(R.id.dohr_description);
        asarText = findViewById(R.id.asar_description);
        ishaText = findViewById(R.id.isha_description);

        int jamatFajr =  Utils.getReminderTime(this, "key_jamat_fajar_time");
        fajarText.setText(getString(R.string.alarm)+"\n\t"+jamatFajr+"\n"+getString(R.string.minutes_before_jamat));

        int jamatDohr =  Utils.getReminderTime(this, "key_jamat_dohr_time");
        dohrText.setText(getString(R.string.alarm)+"\n\t"+jamatDohr+"\n"+getString(R.string.minutes_before_jamat));

        int jamatAsar =  Utils.getReminderTime(this, "key_jamat_asar_time");
        asarText.setText(getString(R.string.alarm)+"\n\t"+jamatAsar+"\n"+getString(R.string.minutes_before_jamat));

        int jamatIsha =  Utils.getReminderTime(this, "key_jamat_isha_time");
        ishaText.setText(getString(R.string.alarm)+"\n\t"+jamatIsha+"\n"+getString(R.string.minutes_before_jamat));

    }


    // Select Prayers checkBox initialize
    private void setCheckBox() {

        // Fajr view Check / UnCheck
        boolean isFajar =  Utils.getPrayerReminder(this, "key_jamat_is_fajar_reminder");
        isfajarAllow = findViewById(R.id.isFajrReminderAllow);
        isfajarAllow.setChecked(isFajar);
        fajarTimePicker.setEnabled(isFajar);
        isFajr = isFajar;
        isfajarAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isfajarAllow.setChecked(isChecked);
                fajarTimePicker.setEnabled(isChecked);
                isFajr = isChecked;
            }
        });

        // Dohr view Check / UnCheck
        boolean isDohar =  Utils.getPrayerReminder(this, "key_jamat_is_dohr_reminder");
        isDoharAllow = findViewById(R.id.isDohrReminderAllow);
        isDoharAllow.setChecked(isDohar);
        dohrTimePicker.setEnabled(isDohar);
        isDohr = isDohar;
        isDoharAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isDoharAllow.setChecked(isChecked);
                dohrTimePicker.setEnabled(isChecked);
                isDohr = isChecked;
            }
        });

        // Asar view Check / UnCheck
        boolean isAsarOn =  Utils.getPrayerReminder(this, "key_jamat_is_asar_reminder");
        isAsarAllow = findViewById(R.id.isAsarReminderAllow);
        isAsarAllow.setChecked(isAsarOn);
        asarTimePicker.setEnabled(isAsarOn);
        isAsar = isAsarOn;
        isAsarAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isAsarAllow.setChecked(isChecked);
                asarTimePicker.setEnabled(isChecked);
                isAsar = isChecked;
            }
        });


        // Isha view Check / UnCheck
        boolean isIshaOn =  Utils.getPrayerReminder(this, "key_jamat_is_isha_reminder");
        isIshaAllow = findViewById(R.id.isIshaReminderAllow);
        isIshaAllow.setChecked(isIshaOn);
        ishaTimePicker.setEnabled(isIshaOn);
        isIsha = isIshaOn;
        isIshaAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isIshaAllow.setChecked(isChecked);
                ishaTimePicker.setEnabled(isChecked);
                isIsha = isChecked;
            }
        });

    }

    // AlarmManager class to initialize, cancel and set new reminder
    private void setAllAlarms(){
        AlarmManager alarmManager = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        Intent reminderIntent = new Intent(getApplicationContext(), jamatTimeBroadcastReceiver.class);
        GetPrayerTimes getPrayerTimes = new GetPrayerTimes();

        // Fajr Prayer Time Reminder Set
        if (isFajr){
            Utils.setPrayerReminder(this, "key_jamat_is_fajar_reminder", true);
            long alarmTime = getPrayerTimes.getJamatAlarmTime(getApplicationContext(), "prayer_name_fajr");
            PendingIntent futureIntent = PendingIntent.getBroadcast(getApplicationContext(),Utils.fajrJamatReminderRequestCode,reminderIntent,0);
            try {
                alarmManager.cancel(futureIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
            // From API 23, setExactAndAllowWhileIdle lets the alarm fire on time even in Doze.
            // Older versions use set(), which the system may deliver late on API 19 to 22.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, futureIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, futureIntent);
            }
        }else {
            Utils.setPrayerReminder(this, "key_jamat_is_fajar_reminder", false);
            PendingIntent futureIntent = PendingIntent.getBroadcast(getApplicationContext(),Utils.fajrJamatReminderRequestCode,reminderIntent,0);
            try {
                alarmManager.cancel(futureIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        //Dohr Prayer Time Reminder Set
        if (isDohr){
            Utils.setPrayerReminder(this, "key_jamat_is_dohr_reminder", true);
            long alarmTime = getPrayerTimes.getJamatAlarmTime(getApplicationContext(), "prayer_name_dohr");
            PendingIntent futureIntent = PendingIntent.getBroadcast(getApplicationContext(),Utils.dohrJamatReminderRequestCode,reminderIntent,0);
            try {
                alarmManager.cancel(futureIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, futureIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, futureIntent);
            }
        }else {
            Utils.setPrayerReminder(this, "key_jamat_is_dohr_reminder", false);
            PendingIntent futureIntent = PendingIntent.getBroadcast(getApplicationContext(),Utils.dohrJamatReminderRequestCode,reminderIntent,0);
            try {
                alarmManager.cancel(futureIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Asar Prayer Time Reminder Set
        if (isAsar){
            Utils.setPrayerReminder(this, "key_jamat_is_asar_reminder", true);
            long alarmTime = getPrayerTimes.getJamatAlarmTime(getApplicationContext(), "prayer_name_asar");
            PendingIntent futureIntent = PendingIntent.getBroadcast(getApplicationContext(),Utils.asarJamatReminderRequestCode,reminderIntent,0);
            try {
                alarmManager.cancel(futureIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, futureIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, futureIntent);
            }
        }else {
            Utils.setPrayerReminder(this, "key_jamat_is_asar_reminder", false);
            PendingIntent futureIntent = PendingIntent.getBroadcast(getApplicationContext(),Utils.asarJamatReminderRequestCode,reminderIntent,0);
            try {
                alarmManager.cancel(futureIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Isha Prayer Time Reminder Set
        if (isIsha){
            Utils.setPrayerReminder(this, "key_jamat_is_isha_reminder", true);
            long alarmTime = getPrayerTimes.getJamatAlarmTime(getApplicationContext(), "prayer_name_isha");
            PendingIntent futureIntent = PendingIntent.getBroadcast(getApplicationContext(),Utils.ishaJamatReminderRequestCode,reminderIntent,0);
            try {
                alarmManager.cancel(futureIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, futureIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime, futureIntent);
            }
        }else {
            Utils.setPrayerReminder(this, "key_jamat_is_isha_reminder", false);
            PendingIntent futureIntent = PendingIntent.getBroadcast(getApplicationContext(),Utils.ishaJamatReminderRequestCode,reminderIntent,0);
            try {
                alarmManager.cancel(futureIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


}
