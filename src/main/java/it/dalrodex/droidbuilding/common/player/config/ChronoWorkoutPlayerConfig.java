package it.dalrodex.droidbuilding.common.player.config;

import androidx.annotation.IntDef;

/**
 * Adds the chrono timeout and running-out actions and the sound choice. The repository saves these
 * as decimal strings of the constants, so renumbering a constant changes the meaning of values
 * already saved.
 */
public class ChronoWorkoutPlayerConfig extends WorkoutPlayerConfig {
    //region TIME_OUT ACTION DEFINITION
    public static final int ACTION_NONE =0;
    public static final int ACTION_BLINK = 1;
    public static final int ACTION_SOUND = 2;
    public static final int ACTION_VIBRATE = 3;
    public static final int ACTION_GO_AHEAD = 4;
    public static final int ACTION_STOP_TIME = 5;
    @IntDef({ACTION_NONE, ACTION_BLINK, ACTION_SOUND, ACTION_VIBRATE, ACTION_GO_AHEAD, ACTION_STOP_TIME})
    public @interface ActionTimeOut {}
    @ActionTimeOut
    public int ActionTimeOut;
    //endregion

    //region describe what action the user wants to do as soon as it is running out the chrono
    @IntDef({ACTION_NONE, ACTION_BLINK, ACTION_SOUND, ACTION_VIBRATE})
    public @interface ActionTimeRunningOut {}
    /**
     * Subset of the timeout actions. GO_AHEAD and STOP_TIME act on the player, so they are not
     * offered while time is running out.
     */
    @ActionTimeRunningOut
    public int ActionTimeRunningOut;
    //endregion

    //describe how much times before running out the chrono running out layer
    public int SecTimeRunningOut;

    //region SOUND ACTION DEFINITION
    public static final int SOUND_DEFAULT = 0;
    public static final int SOUND_CIRCLES = 1;
    public static final int SOUND_IOS = 2;
    public static final int SOUND_MARIO = 3;
    @IntDef({SOUND_DEFAULT, SOUND_CIRCLES, SOUND_IOS, SOUND_MARIO})
    public @interface ActionSound {}
    /**
     * Read only when a SOUND action fires. It selects which raw resource the notificator plays.
     */
    @ActionSound
    public int ActionSound;
    //endregion
}
