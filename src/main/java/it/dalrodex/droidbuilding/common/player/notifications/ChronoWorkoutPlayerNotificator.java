/*
 * Turns the chrono player's running-out, time-out and reset events into device feedback or player
 * actions, choosing the behaviour from the configuration's integer codes each time an event
 * arrives. At most one device notification is held at a time: every handler first stops and drops
 * the current one, and then the two timing handlers may build and start a new blink, sound or
 * vibration notification. On time-out the handler can instead call back into the player to advance
 * it or pause its chrono. Reset and close only release the current notification.
 */
package it.dalrodex.droidbuilding.common.player.notifications;

import android.app.Activity;

import it.dalrodex.droidbuilding.common.R;
import it.dalrodex.droidbuilding.common.notifications.BlinkScreenBrightnessDeviceNotification;
import it.dalrodex.droidbuilding.common.notifications.IDeviceNotification;
import it.dalrodex.droidbuilding.common.notifications.SoundDeviceNotification;
import it.dalrodex.droidbuilding.common.notifications.VibrationDeviceWithServiceNotification;
import it.dalrodex.droidbuilding.common.player.ChronoWorkoutPlayer;
import it.dalrodex.droidbuilding.common.player.IChronoWorkoutPlayerNotificator;
import it.dalrodex.droidbuilding.common.player.config.ChronoWorkoutPlayerConfig;

public class ChronoWorkoutPlayerNotificator implements IChronoWorkoutPlayerNotificator {
    //region Private Data
    private Activity activity;
    private ChronoWorkoutPlayerConfig config;
    /**
     * The single active notification, or null. It is replaced on every timing event and cleared on
     * reset and close.
     */
    private IDeviceNotification notificator;
    //endregion

    //region Public Interfaces
    public ChronoWorkoutPlayerNotificator(Activity activity, ChronoWorkoutPlayerConfig config){
        this.activity = activity;
        // The config is kept by reference and its fields are read on each event, so later changes
        // to the same object take effect on the next event.
        this.config = config;
    }

    @Override
    public void HandleOnTimeRunningOut(ChronoWorkoutPlayer player) {
        // The old notification is stopped before it is replaced. Otherwise one started by an
        // earlier event, such as a running-out blink still on when time-out arrives, would keep
        // running after its reference is lost.
        if(notificator!=null)
            if(notificator.isRunning())
                notificator.stopNotification();
        notificator = null;

        // Codes outside the three handled ones, including ACTION_GO_AHEAD and ACTION_STOP_TIME,
        // reach the default branch and leave notificator null, so nothing plays while time runs
        // out.
        switch (config.ActionTimeRunningOut){
            case ChronoWorkoutPlayerConfig.ACTION_BLINK:
                notificator = getBlinkScreenNotificator();
                notificator.startNotification();
                break;
            case ChronoWorkoutPlayerConfig.ACTION_SOUND:
                notificator = getSoundNotificator();
                notificator.startNotification();
                break;
            case ChronoWorkoutPlayerConfig.ACTION_VIBRATE:
                notificator = getVibrationNotificator();
                notificator.startNotification();
                break;
            case ChronoWorkoutPlayerConfig.ACTION_NONE:
            default:
                break;
        }
    }

    @Override
    public void HandleOnTimeOut(ChronoWorkoutPlayer player) {
        if(notificator!=null)
            if(notificator.isRunning())
                notificator.stopNotification();
        notificator = null;

        switch (config.ActionTimeOut){
            case ChronoWorkoutPlayerConfig.ACTION_BLINK:
                notificator = getBlinkScreenNotificator();
                notificator.startNotification();
                break;
            case ChronoWorkoutPlayerConfig.ACTION_SOUND:
                notificator = getSoundNotificator();
                notificator.startNotification();
                break;
            case ChronoWorkoutPlayerConfig.ACTION_VIBRATE:
                notificator = getVibrationNotificator();
                notificator.startNotification();
                break;
            // The player actions leave notificator null, so a later reset or close has nothing to
            // stop.
            case ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD:
                player.GoAhead();
                break;
            case ChronoWorkoutPlayerConfig.ACTION_STOP_TIME:
                player.PauseChrono();
                break;
            case ChronoWorkoutPlayerConfig.ACTION_NONE:
            default:
                break;
        }
    }

    @Override
    public void HandleOnReset(ChronoWorkoutPlayer player) {
        releaseCurrentNotificator();
    }
    @Override
    public void close() {
        releaseCurrentNotificator();
    }
    //endregion

    //region Private Methods
    private void releaseCurrentNotificator(){
        // stopNotification is called only on a notification that reports itself running. The
        // reference is cleared either way.
        if(notificator!=null)
            if(notificator.isRunning())
                notificator.stopNotification();
        notificator = null;
    }
    private IDeviceNotification getVibrationNotificator(){
        // Vibration and blink are built with the same three timing arguments, each given
        // separately, so changing one does not change the other.
        return new VibrationDeviceWithServiceNotification(activity, 0L, 1000L, 500L);
    }
    private IDeviceNotification getBlinkScreenNotificator(){
        return new BlinkScreenBrightnessDeviceNotification(activity, 0L, 1000L, 500L);
    }
    private IDeviceNotification getSoundNotificator(){
        // rid starts at sound_default and the switch has no default branch. An ActionSound code
        // outside 0 to 3 therefore plays the default sound.
        int rid = R.raw.sound_default;
        switch (config.ActionSound){
            case ChronoWorkoutPlayerConfig.SOUND_DEFAULT:
                rid = R.raw.sound_default;
                break;
            case ChronoWorkoutPlayerConfig.SOUND_CIRCLES:
                rid = R.raw.sound_circles;
                break;
            case ChronoWorkoutPlayerConfig.SOUND_IOS:
                rid = R.raw.sound_ios;
                break;
            case ChronoWorkoutPlayerConfig.SOUND_MARIO:
                rid = R.raw.sound_mario;
                break;
        }
        return new SoundDeviceNotification(activity, 0L, 1000L, rid);
    }
    //endregion
}
