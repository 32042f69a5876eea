/*
 * A foreground service that shows an ongoing notification with a button and plays one alarm tune,
 * chosen by the start intent's "alarmType" extra. onStartCommand stores the type, calls
 * createNotification to go foreground, then calls createAlarm. createAlarm reads the matching tune
 * and percentage volume from Utils and prepares a MediaPlayer. When the tune completes, the
 * player's listener stops the service, and onDestroy releases the player. The notification button
 * broadcasts to NotifyHandlerReceiver, which stops the service early.
 */
package gk.jm.com.prayertiming.notification_handlers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import gk.jm.com.prayertiming.R;
import gk.jm.com.prayertiming.StartingTime;
import gk.jm.com.prayertiming.utilities.Utils;

public class NotificationService extends Service {

    private static final String CHANNEL_ID = "channel_101";
    /**
     * One fixed ID, so each start replaces the same notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 12345677;

    /**
     * Static, and fetched again in every createNotification.
     */
    private static NotificationManager mNotificationManager;
    private NotificationChannel mChannel;
    private RemoteViews notificationLayout;
    /**
     * Overwritten by each start intent and read by createAlarm.
     */
    private String alarmType = "";

    /**
     * Each createAlarm replaces this player; onDestroy releases it.
     */
    private MediaPlayer myMp;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        try {
            alarmType = intent.getStringExtra("alarmType");
            // This must run first, because after startForegroundService the service has to call
            // startForeground promptly. A null intent throws before anything is shown. A missing
            // extra leaves alarmType null, so createAlarm plays nothing.
            createNotification();
            createAlarm();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Runs only when stopService is called on this service object itself; NotifyHandlerReceiver
     * calls it on its own context, which ends the service through onDestroy instead.
     */
    @Override
    public boolean stopService(Intent name) {

        try {
            // Before any tune is created myMp is null, and the resulting exception is caught.
            myMp.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            stopForeground(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.stopService(name);
    }

    @Override
    public void onDestroy() {
        try {
            // Frees the player even when the service is stopped mid-tune; a null player is caught.
            myMp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    public void createNotification() {

        try {

            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Define the importance level of the notification
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Notification channels exist only from API 26; creating an existing channel ID again
            // on later starts keeps its first importance.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mChannel = new NotificationChannel(CHANNEL_ID,  "channel_name", importance);
                // Configure the notification channel.
                mNotificationManager.createNotificationChannel(mChannel);
            }

            // Creates an explicit intent for an Activity in your app
            Intent resultIntent = new Intent(getApplicationContext(), StartingTime.class);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0,
                    resultIntent, 0);

            // The notification shows this custom small layout, whose button is wired below.
            notificationLayout = new RemoteViews(getPackageName(), R.layout.notification_small);

            // stop button click
            Intent actionIntent = new Intent(this, NotifyHandlerReceiver.class);
            actionIntent.putExtra("do_action", "play");
            // Tapping the layout's button sends this broadcast to NotifyHandlerReceiver, which
            // stops the service.
            PendingIntent btn_StopIntent = PendingIntent.getBroadcast(this, 0, actionIntent, 0);
            notificationLayout.setOnClickPendingIntent(R.id.btn_notify, btn_StopIntent);

            // Silent and alert-once, so the notification itself makes no sound and the tune comes
            // only from MediaPlayer.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this, CHANNEL_ID)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContent(notificationLayout)
                            .setContentIntent(resultPendingIntent)
                            .setNotificationSilent()
                            .setOngoing(true)
                            .setOnlyAlertOnce(true)
                            .setAutoCancel(true)
                            .setWhen(System.currentTimeMillis());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                mBuilder.setChannelId(CHANNEL_ID);

            Notification notification = mBuilder.build();

            // Promotes the service to the foreground, replacing any earlier notification that has
            // the same ID.
            startForeground(NOTIFICATION_ID, notification);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void createAlarm() {

        try {

            int resourceId;
            float volume;

            if (alarmType.equals("alarmAtStartTime")) {
                // ALARM IS TRIGGERED DURING START TIME
                resourceId = Utils.getSoundTune(this);
                volume = Utils.getVolumeValue(this);

            } else if (alarmType.equals("alarmAtJamatTime")) {
                // ALARM IS TRIGGERED DURING JAMAT TIME
                resourceId = Utils.getJamatReminderSoundTune(this);
                volume = Utils.getJamatReminderVolumeValue(this);

            } else if (alarmType.equals("alarmAtEndTime")) {
                // ALARM IS TRIGGERED DURING END TIME
                resourceId = Utils.getReminderSoundTune(this);
                volume = Utils.getReminderVolumeValue(this);

            } else {
                // Any other non-null type falls back to the start-time tune and volume.
                resourceId = Utils.getSoundTune(this);
                volume = Utils.getVolumeValue(this);
            }

            // stored volume is a percentage
            float scaledVolume = volume / 100.0F;

            // A player left from an earlier alarm is released before the new tune takes its place.
            if (myMp != null) {
                myMp.release();
            }
            // create prepares synchronously and returns null on failure; setVolume then throws,
            // the catch prints it, no tune plays and the service stays foreground until stopped.
            myMp = MediaPlayer.create(this, Uri.parse("android.resource://" + getPackageName() + "/" + resourceId));
            // setVolume takes 0.0 to 1.0 per channel; e.g. a stored 75 gives 0.75 on both.
            myMp.setVolume(scaledVolume, scaledVolume);

            // When the tune ends, the player is stopped and the service stops itself, which
            // removes the notification.
            myMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    try {
                        mp.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        stopSelfService();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // The prepared event that create queues is handled on this thread after this call
            // returns, so it reaches the listener set here and the tune starts.
            myMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    try {
                        mp.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // self handle destroy sound and remove the notification from statusbar...
    public void stopSelfService() {
        try {
            // Ending the service leads to onDestroy, which releases the player.
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
