/*
 * Starts and stops each kind of device notification under Robolectric and checks the effect
 * through the shadows. The tests look at vibrator state, started and stopped services, wake locks,
 * scheduled alarms and window brightness. Effects that arrive asynchronously are polled with
 * waitFor, which sleeps and drains the main looper so that posted work can run. The assertions tie
 * the third constructor argument to the vibration-duration extra and the fourth to the sleep
 * extra.
 */
package it.dalrodex.droidbuilding.common.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowVibrator;

import it.dalrodex.droidbuilding.common.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceNotificationsTest {
    /**
     * JUnit makes a new instance for each test method, so these shadows are fetched afresh per
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowVibrator vibrator = shadowOf(app.getSystemService(Vibrator.class));

    /**
     * Polls at most 1000 times at 5 ms each, about 5 s in all. It returns quietly on timeout, so
     * the assertion that follows each call is what fails.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void vibrationDirectAndWithAThread() throws InterruptedException {
        IDeviceNotification direct = new VibrationDeviceNotification(app, 0, 1000, 500);
        direct.startNotification();
        assertTrue(direct.isRunning());
        assertTrue(vibrator.isVibrating());
        direct.stopNotification();
        assertFalse(direct.isRunning());
        // Stopping must cancel the vibrator itself, not just clear the running flag.
        assertTrue(vibrator.isCancelled());

        // The threaded variant takes an activity, so a fully set-up one is built.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IDeviceNotification threaded = new VibrationDeviceWithThreadNotification(activity, 0, 700, 50);
        threaded.startNotification();
        // Waits until the background work has asked the vibrator for a 700 ms vibration.
        waitFor(() -> vibrator.getMilliseconds() == 700);
        assertEquals(700, vibrator.getMilliseconds());
        threaded.stopNotification();
        assertFalse(threaded.isRunning());
    }

    @Test
    public void vibrationWithItsServiceHoldsAWakeLock() {
        IDeviceNotification notification = new VibrationDeviceWithServiceNotification(app, 0, 1000, 500);
        notification.startNotification();
        // Starting must launch VibratorService carrying the 1000 ms duration and must hold a wake
        // lock. Stopping must release the lock and stop the service.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(VibratorService.class.getName(), started.getComponent().getClassName());
        assertEquals(1000, started.getLongExtra(VibratorService.PARAM_VIBRATIONDURATION, 0));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        notification.stopNotification();
        assertFalse(notification.isRunning());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertEquals(VibratorService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void vibrationWithTheAlarmManagerStartsAndStopsTheWakefulService() throws Exception {
        IDeviceNotification notification = new VibrationDeviceWithAlarmManagerNotification(app, 0, 1000, 500);
        notification.startNotification();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // This variant schedules an alarm instead of starting the work at once. The test fires the
        // alarm's PendingIntent by hand and drains the looper so the wakeful service gets started.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarm.operation.send();
        ShadowLooper.idleMainLooper();

        Intent work = shadowOf(app).getNextStartedService();
        assertEquals(VibratorWakefulService.class.getName(), work.getComponent().getClassName());
        assertEquals(500, work.getLongExtra(VibratorWakefulService.PARAM_SLEEPDURATION, 0));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        notification.stopNotification();
        assertFalse(notification.isRunning());
        // Stopping must also cancel the alarm, leaving none scheduled.
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(VibratorWakefulService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void soundAndBlinkingScreenStartAndStop() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives every media source a 1000 ms length so the shadow MediaPlayer can prepare and play
        // it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        IDeviceNotification sound = new SoundDeviceNotification(activity, 0, 1000, R.raw.sound_mario);
        sound.startNotification();
        assertTrue(sound.isRunning());
        sound.stopNotification();
        assertFalse(sound.isRunning());

        // The starting brightness is saved so the test can check that stopping restores it.
        float brightness = activity.getWindow().getAttributes().screenBrightness;
        IDeviceNotification blink = new BlinkScreenBrightnessDeviceNotification(activity, 0, 50, 50);
        blink.startNotification();
        // The blink reaches brightness 0 only after posted work runs, hence the wait.
        waitFor(() -> activity.getWindow().getAttributes().screenBrightness == 0f);
        blink.stopNotification();
        assertFalse(blink.isRunning());
        waitFor(() -> activity.getWindow().getAttributes().screenBrightness == brightness);
        assertEquals(brightness, activity.getWindow().getAttributes().screenBrightness, 0f);

        // The stop below comes while the wake lock is held, so stopping must itself release it.
        IDeviceNotification wake = new BlinkScreenWakeDeviceNotification(app, 0, 10000, 20); // stopped while on
        wake.startNotification();
        assertTrue(wake.isRunning());
        waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null && ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        wake.stopNotification();
        // isRunning may stay true for a moment after stopNotification, so it is polled.
        waitFor(() -> !wake.isRunning());
        assertFalse(wake.isRunning());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
