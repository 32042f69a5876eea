/*
 * Lets the user set up the prayer reminders: how many minutes before each of five prayers ends the
 * alarm fires, whether each prayer's reminder is on, and the reminder sound, volume and vibration.
 * onCreate reads saved preferences into the pickers, labels, checkboxes and the static per-prayer
 * flags. Picker, sound, volume and vibration changes are saved as soon as they happen. Checkbox
 * changes only update the flags, which setAllAlarms saves when goNextButton schedules or cancels
 * each prayer's AlarmManager broadcast. A single static MediaPlayer previews the sound, and
 * isSoundPlaying keeps the play/stop button icon in step with it. Every navigation path starts
 * another activity and finishes this one.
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
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaredrummler.materialspinner.MaterialSpinner;

import gk.jm.com.prayertiming.broadcast_receivers.endTimeBroadcastReceiver;
import gk.jm.com.prayertiming.utilities.GetPrayerTimes;
import gk.jm.com.prayertiming.utilities.Utils;

public class PrayerReminder extends Activity
{
    /**
     * The preference file named by R.string.PREF_NAME. It is read here for the sound index and the
     * first-run flag, which defaults to true when it has never been written.
     */
    private static SharedPreferences sharedPref;
    /**
     * Editor on sharedPref. It is used only to store the spinner's sound index.
     */
    private static SharedPreferences.Editor editor;
    private MaterialSpinner reminder_time_sound;
    /**
     * The only preview player. loadMediaPlayerForBeep stops and releases any previous instance
     * before creating a new one, and onDestroy releases it and sets it to null.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Saved volume as a 0–100 value. It is divided by 100 before MediaPlayer.setVolume, so 60
     * becomes 0.6 on both channels.
     */
    private static float beepVolumeValue;
    private SeekBar volumeSeekBaar;
    /**
     * Application context, used by callbacks and by loadMediaPlayerForBeep for Utils preference
     * reads and writes. It must be set before the first loadMediaPlayerForBeep call.
     */
    private Context myContext;

    /**
     * Play/stop toggle for the preview. Its background shows btn_stop while sound plays and
     * btn_play otherwise.
     */
    private Button btnSoundStartTime;
    /**
     * Stays false: the spinner calls back only for the user's own picks, so each one plays.
     */
    private boolean isOnActivityStart = false;
    /**
     * True while the button shows the stop icon. The click handler, the spinner callback and
     * setBtnSoundOnStartTimeGUI flip it.
     */
    private boolean isSoundPlaying = false;
    private CheckBox isVibrationOnStart;

    /**
     * Slide-out menu. showMenueBar toggles it between VISIBLE and INVISIBLE, and
     * isMenuLayoutVisible records which state it is in.
     */
    private LinearLayout menuLayout;
    private boolean isMenuLayoutVisible=false;


    /**
     * One picker per prayer. Each offers 5 to 45 minutes.
     */
    private NumberPicker fajarTimePicker, dohrTimePicker, asarTimePicker, maghribTimePicker, ishaTimePicker;
    /**
     * Label under each picker. setTimePickerText and the picker listeners fill it in the same
     * format.
     */
    private TextView fajarText, dohrText, asarText, maghribText, ishaText;
    /**
     * Per-prayer "reminder on" flags that mirror the checkboxes. setCheckBox sets them from
     * preferences and setAllAlarms reads them to decide whether to schedule or cancel.
     */
    private static boolean  isFajr, isDohr, isAsar, isMgrb, isIsha;
    /**
     * Enable checkboxes. Toggling one enables or disables the matching picker and sets the
     * matching flag.
     */
    private CheckBox isfajarAllow, isDoharAllow, isAsarAllow, isMaghribAllow, isIshaAllow;


    /**
     * Builds the screen in an order the code depends on. myContext is set before
     * loadMediaPlayerForBeep reads preferences through it. beepVolumeValue is loaded before the
     * seek bar is positioned. setNumberPicker runs before setCheckBox, because setCheckBox calls
     * setEnabled on the pickers that setNumberPicker looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated before any findViewById call below can find its views.
        setContentView(R.layout.activity_prayer_reminder);

        // get application context
        myContext = getApplicationContext();

        // get shared preferences
        sharedPref = myContext.getSharedPreferences(getString(R.string.PREF_NAME), Context.MODE_PRIVATE);

        // create editor to edit shared preferences
        editor = sharedPref.edit();

        // load media player for beep sound
        loadMediaPlayerForBeep();

        // initializing objects to class level
        reminder_time_sound = findViewById(R.id.reminder_sound_spinner);
        volumeSeekBaar = findViewById(R.id.beepVolume);



        // initializing btnSoundStartTime
        btnSoundStartTime = findViewById(R.id.btnSoundStartTime);

        // The menu entry with id menue_btn_5 gets the box background. menueButtonOnClick has no
        // case for that id, so clicking it does nothing.
        menuLayout= findViewById(R.id.menu_layout);
        Button btn= findViewById(R.id.menue_btn_5);
        btn.setBackground(getDrawable(R.drawable.box_bg));

       // set all time picker description texts
        setTimePickerText();

        // set time picker
        setNumberPicker();

        // set checkBox
        setCheckBox();

        // create array adapter for spinner
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.start_sound_spinner, android.R.layout.simple_spinner_item);

        // specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // apply the adapter to the spinner
        reminder_time_sound.setAdapter(adapter);

        // get the selected value from preference
        int i = sharedPref.getInt("key_reminder_sound", 0);
        // The saved index is restored before the listener below is attached. The default is 0 when
        // nothing has been saved yet.
        reminder_time_sound.setSelectedIndex(i);

        // implement the event on spinner
        reminder_time_sound.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>()
        {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, String item)
            {
                // adding the selected item as key
                editor.putInt("key_reminder_sound",position);
                // The new index is written before the player is reloaded, because
                // loadMediaPlayerForBeep reads the tune through Utils.
                editor.apply();

                // reload the media player for beep to set the media sound
                loadMediaPlayerForBeep();

                // The spinner calls back only for the user's own picks, so each one, the first
                // included, previews the sound.
                if(!isOnActivityStart)
                {
                    // play sound on select item of spinner
                    mediaPlayer.start();
                    // Switching to the stop icon and setting the flag to true lets the completion
                    // listener, or a later click, flip the button back to play.
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
                    isSoundPlaying = true;
                }

                // Reset after every callback, so the branch above runs for each selection.
                isOnActivityStart = false;
            }

        });

        // Shows the saved volume. The cast truncates, so 37.0 becomes 37.
        volumeSeekBaar.setProgress((int)beepVolumeValue);

        // Only onStopTrackingTouch acts, so a drag saves and applies the volume once, when the
        // finger is lifted.
        volumeSeekBaar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                // Adding 0.0f turns the integer progress into a float, so the division below is
                // not integer division.
                float f = seekBar.getProgress() + 0.0f;
                Log.i("SeekBar Progress : " + f, "SeekBar Progress : " + f);

                // set the beepVolumeValue in preferences as key
                Utils.setReminderVolumeValue(myContext, f);

                // For example, progress 75 becomes 0.75. This applies only to the current player
                // instance.
                f = f/100;
                mediaPlayer.setVolume(f, f);
            }
        });


        // Toggles the preview. Starting always reloads the player, because a MediaPlayer that has
        // been stopped has to be prepared again before start. A freshly created instance is
        // already prepared.
        btnSoundStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (isSoundPlaying)
                {
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_play);
                    // mediaPlayerStop also forces the play icon and clears the flag when sound is
                    // playing. The assignments around it cover the case where playback had already
                    // ended.
                    mediaPlayerStop();
                    isSoundPlaying = false;
                }
                else
                {
                    btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
                    isSoundPlaying = true;
                    loadMediaPlayerForBeep();
                    mediaPlayer.start();
                }
            }
        });



        // set checkBox on vibration on start time and onTouch events
        isVibrationOnStart = findViewById(R.id.vibrationOnStartTime);

        // Vibration preference is read through Utils. Each toggle writes it back right away, with
        // no need for the next button.
        boolean isChecked = Utils.getIsReminderVibration(PrayerReminder.this);
        isVibrationOnStart.setChecked(isChecked);

        isVibrationOnStart.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                Utils.setIsReminderVibration(myContext, isChecked);
            }
        });



    }

    /**
     * Goes to StartingTime with isAdShow set to true, then finishes this screen so back does not
     * return here. In this class only goNextButton calls it, when this is not the first run.
     */
    public void goToHomeActivity()
    {
        Intent intent = new Intent(PrayerReminder.this, StartingTime.class);
        intent.putExtra("isAdShow",true);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Each call flips isMenuLayoutVisible and the layout's visibility. INVISIBLE keeps the menu's
     * space in the layout, unlike GONE.
     */
    public void showMenueBar(View v)
    {
        if(isMenuLayoutVisible==false)
        {
            isMenuLayoutVisible=true;
            menuLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            isMenuLayoutVisible=false;
            menuLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each handled menu id starts its target screen with a fade and finishes this one. Ids with no
     * case, such as menue_btn_5, do nothing.
     */
    public void menueButtonOnClick(View v)
    {
        Intent intent1;

        switch (v.getId())
        {
            case R.id.menue_btn_1:

                intent1= new Intent(PrayerReminder.this,StartingTime.class);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;

            case R.id.menue_btn_2:
                intent1= new Intent(PrayerReminder.this,JamatTiming.class);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;

            case R.id.menue_btn_3:
                intent1= new Intent(PrayerReminder.this,MapsActivity.class);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();

                break;

            case R.id.menue_btn_4:
                intent1= new Intent(PrayerReminder.this,Setting_of_PT.class);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();

                break;

            case R.id.menue_btn_6:
                intent1= new Intent(PrayerReminder.this,JamatReminder.class);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();

                break;

            case R.id.menue_btn_7:
                intent1= new Intent(PrayerReminder.this,SetJamatTime.class);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();

                break;

            case R.id.menue_btn_8:
                intent1= new Intent(PrayerReminder.this,QiblahDirection.class);
                startActivity(intent1);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();

                break;
        }
    }



    /**
     * Flips both the icon and isSoundPlaying. Callers set the flag to true first, so the result is
     * always the play icon with the flag false.
     */
    private void setBtnSoundOnStartTimeGUI()
    {
        if(isSoundPlaying)
        {
            btnSoundStartTime.setBackgroundResource(R.drawable.btn_play);
            isSoundPlaying = false;
        }
        else
        {
            btnSoundStartTime.setBackgroundResource(R.drawable.btn_stop);
            isSoundPlaying = true;
        }
    }
    /**
     * Replaces the preview player with a fresh one built from the saved tune resource and volume.
     * It runs at start, after each spinner pick and before each manual play, so preference changes
     * take effect.
     */
    private void loadMediaPlayerForBeep()
    {
        try
        {
            // stop and release the mediaPlayer if not null
            if (mediaPlayer != null)
            {
                // Stopping before release also resets the button icon. Any exception is printed
                // and skipped, so the new player is still created.
                mediaPlayerStop();
                mediaPlayer.release();
            }
        }
        catch (Exception e) {e.printStackTrace();}


        // get beep sound tune and volume from preferences
        int soundTune = Utils.getReminderSoundTune(myContext);
        // Stored in the static field as well, because onCreate positions the seek bar from it.
        beepVolumeValue = Utils.getReminderVolumeValue(myContext);

        // set beep to media player according to the value from sharedPreferences
        mediaPlayer = MediaPlayer.create(this,soundTune);

        // Scales the 0–100 value to MediaPlayer's 0.0–1.0 range. For example, 40 becomes 0.4.
        float f = beepVolumeValue;
        f = f/100;
        mediaPlayer.setVolume(f,f);

        // reset the play button when the sound finishes
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
                                            {
                                                @Override
                                                public void onCompletion(MediaPlayer mediaPlayer)
                                                {
                                                    // Forcing the flag to true before the toggle makes
                                                    // the finished sound always leave the play icon with
                                                    // the flag false.
                                                    isSoundPlaying = true;
                                                    setBtnSoundOnStartTimeGUI();
                                                }
                                            }
        );
    }

    /**
     * Acts only while sound is playing. It resets the button to play and stops the player. A
     * stopped player cannot restart without a reload, which the play path performs.
     */
    private void mediaPlayerStop()
    {
        try
        {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
            {
                isSoundPlaying = true;
                setBtnSoundOnStartTimeGUI();
                mediaPlayer.stop();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Stops and releases the player, then sets the static field to null so the next
     * loadMediaPlayerForBeep skips releasing it. Exceptions, such as a player that is already
     * null, are printed and ignored so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy()
    {
        try
        {
            mediaPlayerStop();
            mediaPlayer.release();
            mediaPlayer = null;

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onDestroy();
    }



    /**
     * Replaces the default back behaviour: super is not called, and this screen is finished
     * explicitly. During first-run setup, back leads to the settings screen; otherwise it leads to
     * StartingTime.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent1;
        // if first run then go back to setting activity
        if (sharedPref.getBoolean("key_app_run_first_time", true))
        {
            intent1= new Intent(PrayerReminder.this,Setting_of_PT.class);
            startActivity(intent1);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();


        }
        else
        {
            intent1= new Intent(PrayerReminder.this,StartingTime.class);
            startActivity(intent1);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        }
    }


    /**
     * The View parameter fits the signature of a layout onClick handler. Like the other goTo
     * methods, it opens one screen and finishes this one.
     */
    public void goToJamatTimeView(View v)
    {
        Intent intent = new Intent(PrayerReminder.this,JamatTiming.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void goToLocationView(View v)
    {
        Intent intent = new Intent(PrayerReminder.this,MapsActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    public void goToSettingView(View v)
    {
        Intent intent = new Intent(PrayerReminder.this,Setting_of_PT.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();

    }

    public void goToStartingTime(View v)
    {
        Intent intent = new Intent(PrayerReminder.this,StartingTime.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * Schedules or cancels the alarms first, which also saves each prayer's enabled flag, and only
     * then navigates. The first run continues setup at SetJamatTime; later runs go to StartingTime
     * through goToHomeActivity.
     */
    public void goNextButton(View view)
    {
        // set or cancel the reminder alarms of all prayers
        setAllAlarms();

        // if first value is true then as go to jamah time
        if (sharedPref.getBoolean("key_app_run_first_time", true))
        {
            // go to Jamat Time
            Intent intent1 = new Intent(PrayerReminder.this, SetJamatTime.class);
            startActivity(intent1);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();

        }
        else
        {
            goToHomeActivity();

        }
    }


 /**
  * Opens the Qiblah screen and finishes this one.
  */
 public void goToQiblaDirection(View v)
    {
        Intent intent = new Intent(PrayerReminder.this,QiblahDirection.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }


    /**
     * Uses the same first-run check and targets as onBackPressed, so the on-screen back button and
     * the system back key lead to the same screen.
     */
    public void goBackButton(View view)
    {
        // if first value is true then as go to setting activity
        if (sharedPref.getBoolean("key_app_run_first_time", true))
        {
            Intent intent1 = new Intent(PrayerReminder.this, Setting_of_PT.class);
            startActivity(intent1);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
        else
        {
            Intent intent1 = new Intent(PrayerReminder.this, StartingTime.class);
            startActivity(intent1);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }

    }

    /**
     * Looks up the five pickers, gives each a 5–45 range and its saved value, and saves every
     * change right away through Utils.setReminderTime. One try block covers all five, so an
     * exception while setting up one picker leaves the pickers after it unconfigured.
     */
    private void setNumberPicker()
    {
        // initializing models accordingly
        fajarTimePicker = findViewById(R.id.fajrTimePicker);
        dohrTimePicker = findViewById(R.id.dohrTimePicker);
        asarTimePicker = findViewById(R.id.asarTimePicker);
        maghribTimePicker = findViewById(R.id.maghribTimePicker);
        ishaTimePicker = findViewById(R.id.ishaTimePicker);

        // get saved time picker time from preferences
        int fajrTime = Utils.getReminderTime(PrayerReminder.this,"key_fajar_time");
        int dohrTime = Utils.getReminderTime(PrayerReminder.this,"key_dohr_time");
        int asarTime = Utils.getReminderTime(PrayerReminder.this,"key_asar_time");
        int maghribTime = Utils.getReminderTime(PrayerReminder.this,"key_maghrib_time");
        int ishaTime = Utils.getReminderTime(PrayerReminder.this,"key_isha_time");


        try {

            // set FajrTimePicker
            fajarTimePicker.setMaxValue(45);
            fajarTimePicker.setMinValue(5);
            fajarTimePicker.setValue(fajrTime);

            fajarTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
            {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    // Builds the label as the alarm text, a newline and tab, the minutes, a
                    // newline, then the minutes and before-finish texts. A value of 20 gives
                    // "<alarm>\n\t20\n<minutes> <before_finish>". It must stay in step with
                    // setTimePickerText.
                    String timeText = getString(R.string.alarm) + "\n\t" +
                            newVal + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);

                    fajarText.setText(timeText);

                    // store the fajar before end time in reminder.
                    Utils.setReminderTime(myContext, "key_fajar_time", newVal);
                }
            });

            // set DoharTimePicker
            dohrTimePicker.setMaxValue(45);
            dohrTimePicker.setMinValue(5);
            dohrTimePicker.setValue(dohrTime);

            dohrTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
            {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    String timeText = getString(R.string.alarm) + "\n\t" +
                            newVal + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);

                    dohrText.setText(timeText);

                    // store the dohr before end time in reminder.
                    Utils.setReminderTime(myContext, "key_dohr_time", newVal);
                }
            });

            // set AsarTimePicker
            asarTimePicker.setMaxValue(45);
            asarTimePicker.setMinValue(5);
            asarTimePicker.setValue(asarTime);

            asarTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
            {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    String timeText = getString(R.string.alarm) + "\n\t" +
                            newVal + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);

                    asarText.setText(timeText);

                    // store the asar before end time in reminder.
                    Utils.setReminderTime(myContext, "key_asar_time", newVal);
                }
            });

            // set maghribTime picker
            maghribTimePicker.setMaxValue(45);
            maghribTimePicker.setMinValue(5);
            maghribTimePicker.setValue(maghribTime);

            maghribTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
            {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    String timeText = getString(R.string.alarm) + "\n\t" +
                            newVal + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);

                    maghribText.setText(timeText);

                    // store the maghrib before end time in reminder.
                    Utils.setReminderTime(myContext, "key_maghrib_time", newVal);
                }
            });

            // set ishaTime picker
            ishaTimePicker.setMaxValue(45);
            ishaTimePicker.setMinValue(5);
            ishaTimePicker.setValue(ishaTime);

            ishaTimePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
            {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {
                    String timeText = getString(R.string.alarm) + "\n\t" +
                            newVal + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);

                    ishaText.setText(timeText);

                    // store the isha before end time in reminder.
                    Utils.setReminderTime(myContext, "key_isha_time", newVal);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Looks up the five labels and fills each from its saved minutes. It must run before
     * setNumberPicker so the fields exist when picker listeners fire.
     */
    private void setTimePickerText()
    {
        // initializing text views accordingly
        fajarText = findViewById(R.id.fajr_description);
        dohrText = findViewById(R.id.dohr_description);
        asarText = findViewById(R.id.asar_description);
        maghribText = findViewById(R.id.maghrib_description);
        ishaText = findViewById(R.id.isha_description);

        // setting texts
        String timeText;
        int reminderTime;

        // The same format as the picker listeners builds, shown before any picker changes.
        reminderTime = Utils.getReminderTime(PrayerReminder.this, "key_fajar_time");
        timeText = getString(R.string.alarm) + "\n\t" +
                reminderTime + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);
        fajarText.setText(timeText);

        reminderTime = Utils.getReminderTime(PrayerReminder.this, "key_dohr_time");
        timeText = getString(R.string.alarm) + "\n\t" +
                reminderTime + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);
        dohrText.setText(timeText);

        reminderTime = Utils.getReminderTime(PrayerReminder.this, "key_asar_time");
        timeText = getString(R.string.alarm) + "\n\t" +
                reminderTime + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);
        asarText.setText(timeText);

        reminderTime = Utils.getReminderTime(PrayerReminder.this, "key_maghrib_time");
        timeText = getString(R.string.alarm) + "\n\t" +
                reminderTime + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);
        maghribText.setText(timeText);

        reminderTime = Utils.getReminderTime(PrayerReminder.this, "key_isha_time");
        timeText = getString(R.string.alarm) + "\n\t" +
                reminderTime + "\n" + getString(R.string.minutes) + " " + getString(R.string.before_finish);
        ishaText.setText(timeText);

    }

    /**
     * For each prayer, reads the saved enabled state and sets the checkbox, the picker's enabled
     * state and the static flag to match. Each checkbox listener then keeps all three in step.
     * Nothing is saved here; setAllAlarms writes the flags. It must run after setNumberPicker,
     * which assigns the picker fields used here.
     */
    private void setCheckBox()
    {
        // initialize and setting fajr checkBox
        boolean isEnable = Utils.getPrayerReminder(PrayerReminder.this,"key_is_fajar_reminder");
        isfajarAllow = findViewById(R.id.isFajrReminderAllow);
        if(isEnable)
        {
            isfajarAllow.setChecked(true);
            fajarTimePicker.setEnabled(true);
            isFajr = true;
        }
        else
        {
            isfajarAllow.setChecked(false);
            fajarTimePicker.setEnabled(false);
            isFajr = false;
        }

        // A picker disabled here cannot be changed until its box is checked again.
        isfajarAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if(b)
                {
                    isfajarAllow.setChecked(true);
                    fajarTimePicker.setEnabled(true);
                    isFajr = true;
                }
                else
                {
                    isfajarAllow.setChecked(false);
                    fajarTimePicker.setEnabled(false);
                    isFajr = false;
                }

            }
        });

        // initialize and setting dohr checkBox
        isEnable = Utils.getPrayerReminder(PrayerReminder.this,"key_is_dohr_reminder");
        isDoharAllow = findViewById(R.id.isDohrReminderAllow);
        if(isEnable)
        {
            isDoharAllow.setChecked(true);
            dohrTimePicker.setEnabled(true);
            isDohr = true;
        }
        else
        {
            isDoharAllow.setChecked(false);
            dohrTimePicker.setEnabled(false);
            isDohr = false;
        }

        isDoharAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if(b)
                {
                    isDoharAllow.setChecked(true);
                    dohrTimePicker.setEnabled(true);
                    isDohr = true;
                }
                else
                {
                    isDoharAllow.setChecked(false);
                    dohrTimePicker.setEnabled(false);
                    isDohr = false;
                }
            }
        });

        // initialize and setting asar checkBox
        isEnable = Utils.getPrayerReminder(PrayerReminder.this,"key_is_asar_reminder");
        isAsarAllow = findViewById(R.id.isAsarReminderAllow);
        if(isEnable)
        {
            isAsarAllow.setChecked(true);
            asarTimePicker.setEnabled(true);
            isAsar = true;
        }
        else
        {
            isAsarAllow.setChecked(false);
            asarTimePicker.setEnabled(false);
            isAsar = false;
        }

        isAsarAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if(b)
                {
                    isAsarAllow.setChecked(true);
                    asarTimePicker.setEnabled(true);
                    isAsar = true;
                }
                else
                {
                    isAsarAllow.setChecked(false);
                    asarTimePicker.setEnabled(false);
                    isAsar = false;
                }

            }
        });

        // initialize and setting maghrib checkBox
        isEnable = Utils.getPrayerReminder(PrayerReminder.this,"key_is_maghrib_reminder");
        isMaghribAllow = findViewById(R.id.isMaghribReminderAllow);
        if(isEnable)
        {
            isMaghribAllow.setChecked(true);
            maghribTimePicker.setEnabled(true);
            isMgrb = true;
        }
        else
        {
            isMaghribAllow.setChecked(false);
            maghribTimePicker.setEnabled(false);
            isMgrb = false;
        }

        isMaghribAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if(b)
                {
                    isMaghribAllow.setChecked(true);
                    maghribTimePicker.setEnabled(true);
                    isMgrb = true;
                }
                else
                {
                    isMaghribAllow.setChecked(false);
                    maghribTimePicker.setEnabled(false);
                    isMgrb = false;
                }

            }
        });

        // initialize and setting Isha checkBox
        isEnable = Utils.getPrayerReminder(PrayerReminder.this,"key_is_isha_reminder");
        isIshaAllow = findViewById(R.id.isIshaReminderAllow);
        if(isEnable)
        {
            isIshaAllow.setChecked(true);
            ishaTimePicker.setEnabled(true);
            isIsha = true;
        }
        else
        {
            isIshaAllow.setChecked(false);
            ishaTimePicker.setEnabled(false);
            isIsha = false;
        }
        isIshaAllow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                if(b)
                {
                    isIshaAllow.setChecked(true);
                    ishaTimePicker.setEnabled(true);
                    isIsha = true;
                }
                else
                {
                    isIshaAllow.setChecked(false);
                    ishaTimePicker.setEnabled(false);
                    isIsha = false;
                }

            }
        });
    }
    /**
     * For each of the five prayers, saves the flag from setCheckBox. If the flag is true, it
     * cancels and then reschedules a broadcast to endTimeBroadcastReceiver at the time from
     * getPrayerEndTimeWithRespectToName. If the flag is false, it only cancels. All five share one
     * intent, so the request codes from Utils are the only thing that keeps their PendingIntents,
     * and so their alarms, apart.
     */
    private void setAllAlarms()
    {
        // get alarm manager
        AlarmManager alarmMgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);

        // create intent to get end time
        Intent notificationIntent = new Intent(getApplicationContext(), endTimeBroadcastReceiver.class);

        // set fajr alarm if fajr is true
        if(isFajr == true)
        {
            // set true to fajar reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_fajar_reminder",true);

            long fajrEndTime;
            GetPrayerTimes getPrayerTimes = new GetPrayerTimes();


            // set end time in milliseconds for fajar
            fajrEndTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(getApplicationContext(), "prayer_name_fajr");

            // create alarm identifier for Fajar
            int fajarAlarm_ID = Utils.fajrReminderRequestCode;
            // Flags 0 returns any existing PendingIntent with the same request code and equal
            // intent, so cancel removes the alarm set earlier for this prayer.
            PendingIntent fajarBroadcast = PendingIntent.getBroadcast(getApplicationContext(), fajarAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(fajarBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

            // From API 23, setExactAndAllowWhileIdle fires at the given time even in Doze. Older
            // versions use set, which from API 19 on may be delivered inexactly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // Wakes up the device in Doze Mode
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,fajrEndTime, fajarBroadcast);
            }
            else
            {
                alarmMgr.set(AlarmManager.RTC_WAKEUP,fajrEndTime, fajarBroadcast);
            }
        }
        else
        {
            // set false to fajar reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_fajar_reminder",false);

            // create alarm identifier for Fajar
            int fajarAlarm_ID = Utils.fajrReminderRequestCode;
            // Builds the same PendingIntent as the enabled path, so turning Fajr off cancels the
            // alarm scheduled earlier.
            PendingIntent fajarBroadcast = PendingIntent.getBroadcast(getApplicationContext(), fajarAlarm_ID, notificationIntent, 0);
            try
            {
                // cancel previous alarm
                alarmMgr.cancel(fajarBroadcast);
            }
            catch (Exception e){e.printStackTrace();}
        }

        // set dohr alarm if dohr is true
        if(isDohr == true)
        {
            // set true to dohr reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_dohr_reminder",true);

            long dohrEndTime;
            // set end time in milliseconds for dohr
            GetPrayerTimes getPrayerTimes = new GetPrayerTimes();
            // Dohr follows the Fajr steps with its own request code and the "prayer_name_dohr" end
            // time.
            dohrEndTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(getApplicationContext(), "prayer_name_dohr");

            // create alarm identifier for dohr
            int dohrAlarm_ID = Utils.dohrReminderRequestCode;
            PendingIntent dohrBroadcast = PendingIntent.getBroadcast(getApplicationContext(), dohrAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(dohrBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // set dohr alarm on according to doze mode
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,dohrEndTime, dohrBroadcast);
            }
            else
            {
                alarmMgr.set(AlarmManager.RTC_WAKEUP,dohrEndTime, dohrBroadcast);
            }

        }
        else
        {
            // set false to dohr reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_dohr_reminder",false);

            // create alarm identifier for dohr
            int dohrAlarm_ID = Utils.dohrReminderRequestCode;
            // Cancels any Dohr alarm scheduled earlier, matched by its request code.
            PendingIntent dohrBroadcast = PendingIntent.getBroadcast(getApplicationContext(), dohrAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(dohrBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

        }

        // set asar alarm if asar is true
        if(isAsar == true)
        {
            // set true to asar reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_asar_reminder",true);

            long asarEndTime;
            // set end time in milliseconds for asar
            GetPrayerTimes getPrayerTimes = new GetPrayerTimes();
            // Asar follows the Fajr steps with its own request code and the "prayer_name_asar" end
            // time.
            asarEndTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(getApplicationContext(), "prayer_name_asar");

            // create alarm identifier for asar
            int asarAlarm_ID = Utils.asarReminderRequestCode;
            PendingIntent asarBroadcast = PendingIntent.getBroadcast(getApplicationContext(), asarAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(asarBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // set asar alarm on according to doze mode
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,asarEndTime, asarBroadcast);
            }
            else
            {
                alarmMgr.set(AlarmManager.RTC_WAKEUP,asarEndTime, asarBroadcast);
            }
        }
        else
        {
            // set false to asar reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_asar_reminder",false);

            // create alarm identifier for asar
            int asarAlarm_ID = Utils.asarReminderRequestCode;
            // Cancels any Asar alarm scheduled earlier, matched by its request code.
            PendingIntent asarBroadcast = PendingIntent.getBroadcast(getApplicationContext(), asarAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(asarBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

        }

        // set maghrib alarm if maghrib is true
        if(isMgrb == true)
        {
            // set true to maghrib reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_maghrib_reminder",true);

            long maghribEndTime;
            // set end time in milliseconds for maghrib
            GetPrayerTimes getPrayerTimes = new GetPrayerTimes();
            // The Maghrib name passed here is "prayer_name_mgrb", and the request code is
            // mgrbReminderRequestCode.
            maghribEndTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(getApplicationContext(), "prayer_name_mgrb");

            // create alarm identifier for maghrib
            int maghribAlarm_ID = Utils.mgrbReminderRequestCode;
            PendingIntent maghribBroadcast = PendingIntent.getBroadcast(getApplicationContext(), maghribAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(maghribBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // set maghrib alarm on according to doze mode
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,maghribEndTime, maghribBroadcast);
            }
            else
            {
                alarmMgr.set(AlarmManager.RTC_WAKEUP,maghribEndTime, maghribBroadcast);
            }
        }
        else
        {
            // set false to maghrib reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_maghrib_reminder",false);

            // create alarm identifier for maghrib
            int maghribAlarm_ID = Utils.mgrbReminderRequestCode;
            // Cancels any Maghrib alarm scheduled earlier, matched by its request code.
            PendingIntent maghribBroadcast = PendingIntent.getBroadcast(getApplicationContext(), maghribAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(maghribBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

        }

        // set isha alarm if isha is true
        if(isIsha == true)
        {
            // set true to isha reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_isha_reminder",true);

            long ishaEndTime;
            // set end time in milliseconds for isha
            GetPrayerTimes getPrayerTimes = new GetPrayerTimes();
            // Isha follows the Fajr steps with its own request code and the "prayer_name_isha" end
            // time.
            ishaEndTime = getPrayerTimes.getPrayerEndTimeWithRespectToName(getApplicationContext(), "prayer_name_isha");

            // create alarm identifier for isha
            int ishaAlarm_ID = Utils.ishaReminderRequestCode;
            PendingIntent ishaBroadcast = PendingIntent.getBroadcast(getApplicationContext(), ishaAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(ishaBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                // set isha alarm on according to doze mode
                alarmMgr.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP,ishaEndTime, ishaBroadcast);
            }
            else
            {
                alarmMgr.set(AlarmManager.RTC_WAKEUP,ishaEndTime, ishaBroadcast);
            }
        }
        else
        {
            // set false to isha reminder
            Utils.setPrayerReminder(PrayerReminder.this,"key_is_isha_reminder",false);

            // create alarm identifier for isha
            int ishaAlarm_ID = Utils.ishaReminderRequestCode;
            // Cancels any Isha alarm scheduled earlier, matched by its request code.
            PendingIntent ishaBroadcast = PendingIntent.getBroadcast(getApplicationContext(), ishaAlarm_ID, notificationIntent, 0);

            try
            {
                // cancel previous alarm
                alarmMgr.cancel(ishaBroadcast);
            }
            catch (Exception e){e.printStackTrace();}

        }
    }
}
