/*
 * Starts NotificationService with an alarmType extra and checks that it goes foreground with the
 * small notification layout. It then checks that the service plays the tune and volume stored for
 * that type, read through its MediaPlayer field. A one-second tune lets the test see the service
 * stop itself when playback ends, and the notification's button stop it from outside.
 */
package gk.jm.com.prayertiming.notification_handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import gk.jm.com.prayertiming.Kit;
import gk.jm.com.prayertiming.R;
import gk.jm.com.prayertiming.utilities.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = Kit.london();

    private NotificationService start(String alarmType) {
        // The phone's part: the raw tunes exist and play for one second.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(app, NotificationService.class);
        if (alarmType != null) intent.putExtra("alarmType", alarmType);
        // Creates the service and sends one start command (flags 0, start id 1). Every start must
        // show the small foreground layout whatever the type.
        NotificationService service = Robolectric.buildService(NotificationService.class, intent).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.notification_small, shown.contentView.getLayoutId());
        return service;
    }

    private static MediaPlayer player(NotificationService service) {
        // The player is read from the private field myMp, which is null when nothing was set to
        // play.
        return ReflectionHelpers.getField(service, "myMp");
    }

    private void assertPlays(NotificationService service, int tune, float volume) {
        MediaPlayer player = player(service);
        // The tune is expected as a raw-resource URI of the package, which pins the exact resource
        // id.
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + tune), shadowOf(player).getSourceUri());
        // Both channels must carry the same volume, the stored percentage divided by 100.
        assertEquals(volume, shadowOf(player).getLeftVolume(), 1e-6f);
        assertEquals(volume, shadowOf(player).getRightVolume(), 1e-6f);
        assertTrue(player.isPlaying());
    }

    @Test
    public void startAlarmGoesForegroundPlaysTheChosenTuneAndStopsFromTheButton() {
        // Position 2 selects alarm_tune_3, so positions count from zero while tune names count
        // from one. Volume 80 plays at 0.8.
        Kit.prefs().edit().putInt(Utils.KEY_START_TIME_SOUND, 2).commit();
        Utils.setVolumeValue(app, 80);
        NotificationService service = start("alarmAtStartTime");
        assertPlays(service, R.raw.alarm_tune_3, 0.8f);
        // The one-second tune ends and the service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(shadowOf(service).isStoppedBySelf());

        Notification shown = shadowOf(service).getLastForegroundNotification();
        // The remote view is inflated into a throwaway FrameLayout so its button can be clicked.
        // The stop request from the click is delivered once the looper idles.
        shown.contentView.apply(app, new FrameLayout(app)).findViewById(R.id.btn_notify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent stopped = shadowOf(app).getNextStoppedService();
        assertEquals(NotificationService.class.getName(), stopped.getComponent().getClassName());
    }

    // Utils' tune table as the other alarm types use it.
    @Test
    public void endAlarmPlaysTheReminderTuneAtTheReminderVolume() {
        Kit.prefs().edit().putInt(Utils.KEY_REMINDER_SOUND, 7).commit();
        Utils.setReminderVolumeValue(app, 30);
        assertPlays(start("alarmAtEndTime"), R.raw.alarm_tune_8, 0.3f);
    }

    @Test
    public void jamatAlarmWithAnUnknownTunePositionPlaysTheFirstTuneAtHalfVolume() {
        // 8 is an unknown position, so the first tune is expected. The start-time key is set to
        // show the jamat alarm does not read it, and with no jamat volume stored, 0.5 is expected.
        Kit.prefs().edit().putInt(Utils.KEY_JAMAT_REMINDER_SOUND, 8)
                .putInt(Utils.KEY_START_TIME_SOUND, 5).commit();
        assertPlays(start("alarmAtJamatTime"), R.raw.alarm_tune_1, 0.5f);
    }

    @Test
    public void missingAlarmTypeStillShowsTheNotificationButPlaysNothing() {
        // Without an alarmType, start() still sees the notification, but no player is created.
        assertNull(player(start(null)));
    }
}
