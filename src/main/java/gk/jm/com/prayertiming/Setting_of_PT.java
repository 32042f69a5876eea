/*
 * Runs a settings screen that loads stored preferences to preselect four spinners (calculation
 * method, mazhab, hijri, start-time sound), a volume bar and two checkboxes, and each listener
 * writes a user change straight back through one shared editor. A single static MediaPlayer
 * previews the chosen sound: loadMediaPlayerForBeep rebuilds it from the stored tune and volume,
 * and isSoundPlaying together with setBtnSoundOnStartTimeGUI keeps the play/stop button in step
 * with it. The beep checkbox schedules or cancels one AlarmManager broadcast to
 * startTimeBroadcastReceiver at the next prayer time. The navigation handlers each start another
 * activity with a fade and finish this one.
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
import android.widget.SeekBar;
import android.widget.Toast;

import com.jaredrummler.materialspinner.MaterialSpinner;

import gk.jm.com.prayertiming.broadcast_receivers.startTimeBroadcastReceiver;
import gk.jm.com.prayertiming.utilities.GetPrayerTimes;
import gk.jm.com.prayertiming.utilities.Utils;

public class Setting_of_PT extends Activity {

    private LinearLayout menuLayout;
    /**
     * Mirrors the menu layout's visibility so showMenueBar knows which way to toggle.
     */
    private boolean isMenuLayoutVisible = false;

    private Context myContext;
    /**
     * Static, so the anonymous listeners and helpers all write through the same preference file
     * and editor opened in onCreate.
     */
    private static SharedPreferences sharedPref;
    private static SharedPreferences.Editor editor;

    private MaterialSpinner start_time_sound;
    private boolean isOnActivityStart = false;
    private Button btnSoundStartTime;
    /**
     * One player shared by the whole class; every new sound choice or replay releases it and
     * replaces it with a freshly created one.
     */
    private static MediaPlayer mediaPlayer;
    private boolean isSoundPlaying = false;
    /**
     * Stored volume as a 0..100 percentage, refreshed on each loadMediaPlayerForBeep call and used
     * to place the seek bar.
     */
    private static float beepVolumeValue;
    private SeekBar volumeSeekBaar;
    private CheckBox isVibrationOnStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_of__pt);

        myContext = getApplicationContext();
        sharedPref = myContext.getSharedPreferences(getString(R.string.PREF_NAME), Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        // Must run before setProgress further down, because it is what fills beepVolumeValue from
        // storage.
        loadMediaPlayerForBeep();
        start_time_sound = findViewById(R.id.start_sound_spinner);
        volumeSeekBaar = findViewById(R.id.beepVolume);
        btnSoundStartTime = findViewById(R.id.btnSoundStartTime);
        menuLayout = findViewById(R.id.menu_layout);

        final MaterialSpinner spinner = findViewById(R.id.calculation_method);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.planets_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);

        int method = Utils.getCalculationMethod(this);
        // A stored method of 15 is shown as index 1 and the preference is overwritten with 1, so
        // later reads also get 1; any other value is used directly as the spinner index.
        if (method == 15) {
            spinner.setSelectedIndex(1);
            editor.putInt("key_calculation_method", 1);
            editor.apply();
        } else
            spinner.setSelectedIndex(method);

        spinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                // The saved value is the spinner position, so the order of entries in the array
                // resource fixes what each stored number means.
                editor.putInt("key_calculation_method", position);
                editor.apply();
            }
        });

        final MaterialSpinner spinner_mazhab = findViewById(R.id.mazhab_spinner);
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.mazhab_array, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_mazhab.setAdapter(adapter2);


        // With no saved choice the mazhab spinner starts at index 1, the hijri spinner at index 2
        // and the sound spinner at index 0.
        spinner_mazhab.setSelectedIndex(sharedPref.getInt("key_mazhab", 1));

        spinner_mazhab.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                editor.putInt("key_mazhab", position);
                editor.apply();
            }
        });

        final MaterialSpinner spinner_hijri = findViewById(R.id.hijri_spinner);
        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this, R.array.hijri_array, android.R.layout.simple_spinner_item);
        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_hijri.setAdapter(adapter3);


        spinner_hijri.setSelectedIndex(sharedPref.getInt("key_hijri", 2));

        spinner_hijri.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                editor.putInt("key_hijri", position);
                editor.apply();
            }
        });

        ArrayAdapter<CharSequence> adapter4 = ArrayAdapter.createFromResource(this, R.array.start_sound_spinner,
                android.R.layout.simple_spinner_item);
        adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        start_time_sound.setAdapter(adapter4);

        int selectdSoundPos = sharedPref.getInt("key_start_time_sound", 0);
        start_time_sound.setSelectedIndex(selectdSoundPos);

        start_time_sound.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                editor.putInt("key_start_time_sound", position);
                editor.apply();

                // Rebuilds the player so the newly stored tune is the one that plays; the old
                // player is stopped and released first.
                loadMediaPlayerForBeep();

                // The spinner calls back only for the user's own picks, so each one, the first
                // included, also starts the preview and switches the button to its stop state.
                if (!isOnActivityStart) {
                    mediaPlayer.start();
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
                    isSoundPlaying = true;
                }
                isOnActivityStart = false;
            }
        });

        // The stored percentage maps one to one onto the bar's progress, for example 70 stored
        // gives progress 70.
        volumeSeekBaar.setProgress((int) beepVolumeValue);

        volumeSeekBaar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // The volume is saved and applied only when the user lets go of the bar, not during
            // the drag.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                try {
                    // Worked example: progress 40 is saved as 40, then divided to 0.4 and passed
                    // as both left and right volume.
                    float position = seekBar.getProgress();
                    Utils.setVolumeValue(myContext, position);
                    position /= 100;
                    mediaPlayer.setVolume(position, position);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        btnSoundStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While playing, this branch shows the play icon and stops; otherwise it shows the
                // stop icon and plays from the start.
                if (isSoundPlaying) {
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_play);
                    mediaPlayerStop();
                    isSoundPlaying = false;
                } else {
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
                    isSoundPlaying = true;
                    // A MediaPlayer that has been stopped cannot start again without being
                    // prepared, so a new one is created before each replay.
                    loadMediaPlayerForBeep();
                    mediaPlayer.start();
                }
            }
        });

        isVibrationOnStart = findViewById(R.id.vibrationOnStartTime);
        boolean isVibration = Utils.getIsBeepVibration(this);
        isVibrationOnStart.setChecked(isVibration);

        isVibrationOnStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                Utils.setIsBeepVibration(myContext, b);
            }
        });
        // The vibration box still loads and saves its value, but it is hidden; INVISIBLE keeps its
        // space in the layout.
        isVibrationOnStart.setVisibility(View.INVISIBLE);

        CheckBox checkBox = findViewById(R.id.beep_on_startTime);

        // The checkbox state is set before its listener is attached, so opening the screen does
        // not schedule or cancel an alarm; it only enables or greys out the sound controls.
        if (Utils.getIsBeepActive(myContext)) {

            checkBox.setChecked(true);
            setStartTimeAlarmEnable(true);
        } else {
            checkBox.setChecked(false);
            setStartTimeAlarmEnable(false);
        }

        checkBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // Checking stores the flag, enables the controls and schedules the alarm.
                        // Unchecking stores the flag, disables them, stops any preview and cancels
                        // the alarm.
                        if (b) {
                            Utils.setIsBeepActive(myContext, true);
                            setStartTimeAlarmEnable(true);
                            setBeepAlarm();
                        } else {
                            Utils.setIsBeepActive(myContext, false);
                            setStartTimeAlarmEnable(false);
                            mediaPlayerStop();
                            cancelAlarm();
                        }
                    }
                });
    }

    /**
     * The isAdShow extra is set only on this route to the home screen.
     */
    public void goToHomeActivity() {
        Intent intent = new Intent(this, StartingTime.class);
        intent.putExtra("isAdShow", true);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void goToSettingView(View view) {

    }

    /**
     * INVISIBLE rather than GONE, so hiding the menu keeps its space in the layout.
     */
    public void showMenueBar(View view) {

        if (isMenuLayoutVisible == false) {
            isMenuLayoutVisible = true;
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            isMenuLayoutVisible = false;
            menuLayout.setVisibility(View.INVISIBLE);
        }
    }

    public void menueButtonOnClick(View view) {

        // Any id without a case does nothing.
        switch (view.getId()) {

            case R.id.menue_btn_1:
                startActivity(new Intent(this, StartingTime.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;

            case R.id.menue_btn_2:
                startActivity(new Intent(this, JamatTiming.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;

            case R.id.menue_btn_3:
                startActivity(new Intent(this, MapsActivity.class));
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
        }
    }

    /**
     * Enabled controls are fully opaque, and disabled ones fade to 0.3 alpha. The seek bar and
     * vibration box change only their enabled state, not their alpha.
     */
    private void setStartTimeAlarmEnable(boolean value) {
        if (value) {
            start_time_sound.setEnabled(true);
            start_time_sound.setAlpha(1.0f);
            volumeSeekBaar.setEnabled(true);

            btnSoundStartTime.setEnabled(true);
            btnSoundStartTime.setAlpha(1.0f);
            isVibrationOnStart.setEnabled(true);
        } else {
            start_time_sound.setEnabled(false);
            start_time_sound.setAlpha(0.3f);
            volumeSeekBaar.setEnabled(false);

            btnSoundStartTime.setEnabled(false);
            btnSoundStartTime.setAlpha(0.3f);
            isVibrationOnStart.setEnabled(false);
        }
    }

    /**
     * Flips isSoundPlaying and shows the icon for the new state. Callers that set the flag to true
     * first therefore always end with the play icon and the flag set to false.
     */
    private void setBtnSoundOnStartTimeGUI() {
        if (isSoundPlaying) {
            btnSoundStartTime.setBackgroundResource(R.drawable.btn_play);
            isSoundPlaying = false;
        } else {
            btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
            isSoundPlaying = true;
        }
    }

    /**
     * Schedules a single alarm at the time returned by GetPrayerTimes for the next prayer. Nothing
     * here repeats it.
     */
    private void setBeepAlarm() {
        GetPrayerTimes startingPrayerTimes = new GetPrayerTimes();
        long nextPrayerTime = startingPrayerTimes.getNextPrayerTime(myContext);

        AlarmManager alarmManager = (AlarmManager) myContext.getSystemService(ALARM_SERVICE);
        Intent mIntent = new Intent(myContext, startTimeBroadcastReceiver.class);
        // The request code and receiver intent match those in cancelAlarm, so both resolve to the
        // same PendingIntent and the cancel removes this alarm.
        PendingIntent mPendingIntent = PendingIntent.getBroadcast(myContext, Utils.beepAtStartTimeRequestCode, mIntent, 0);

        // From Android M on, setExactAndAllowWhileIdle lets the alarm fire at the exact time even
        // in Doze. Older versions use plain set, which the system treats as exact on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, nextPrayerTime, mPendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextPrayerTime, mPendingIntent);
        }

        Toast.makeText(myContext, getString(R.string.msg_alarm_set), Toast.LENGTH_LONG).show();
        Log.i("###################", "ALARAM SET");
    }

    private void cancelAlarm() {

        try {
            Intent mIntent = new Intent(myContext, startTimeBroadcastReceiver.class);
            // Built the same way as in setBeepAlarm, because AlarmManager cancels by matching the
            // PendingIntent.
            PendingIntent mPendingIntent = PendingIntent.getBroadcast(myContext, Utils.beepAtStartTimeRequestCode, mIntent, 0);
            AlarmManager alarmManager = (AlarmManager) myContext.getSystemService(ALARM_SERVICE);
            alarmManager.cancel(mPendingIntent);
            Toast.makeText(myContext, getString(R.string.msg_alarm_cancel), Toast.LENGTH_LONG).show();
            Log.i("###################", "ALARAM CANCELED");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Call order matters: stop and release the old player, create a new one for the stored tune,
     * then apply the stored volume and attach the completion listener.
     */
    private void loadMediaPlayerForBeep() {

        try {
            // Stopping and releasing is wrapped so that a failure there is printed and the new
            // player is still created.
            if (mediaPlayer != null) {
                mediaPlayerStop();
                mediaPlayer.release();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        mediaPlayer = MediaPlayer.create(this, Utils.getSoundTune(myContext));
        beepVolumeValue = Utils.getVolumeValue(myContext);
        // the stored value is a 0..100 percentage, the player takes 0..1
        float volume = beepVolumeValue / 100;
        mediaPlayer.setVolume(volume, volume);

        // When playback ends on its own, the flag is forced to true so the toggle always lands on
        // the play icon and false.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                isSoundPlaying = true;
                setBtnSoundOnStartTimeGUI();
            }
        });
    }

    /**
     * Does nothing unless the player exists and is playing. In that case it resets the button to
     * play and the flag to false before stopping.
     */
    private void mediaPlayerStop() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                isSoundPlaying = true;
                setBtnSoundOnStartTimeGUI();
                mediaPlayer.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Stops first so the button shows play, then releases the player; any error is printed
            // rather than blocking super.onDestroy.
            mediaPlayerStop();
            mediaPlayer.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    public void goToJamatTimeView(View view) {

        startActivity(new Intent(this, JamatTiming.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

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

    public void goToStartingTime(View view) {
        startActivity(new Intent(this, StartingTime.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void setJamatTimeMethod(View view) {
        startActivity(new Intent(this, SetJamatTime.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * While the first-run flag is unset, which counts as true, Next leads to the reminder screen;
     * otherwise it goes home. This class never writes that flag.
     */
    public void goNextButton(View view) {

        if (sharedPref.getBoolean("key_app_run_first_time", true)) {
            startActivity(new Intent(this, PrayerReminder.class));
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        } else {
            goToHomeActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Back opens the starting-time screen and finishes this one, instead of returning to
        // whatever was underneath.
        startActivity(new Intent(this, StartingTime.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
}
