/*
 * Extends the base player settings store with the chrono-specific options: the action on time-out,
 * the action while time is running out, the running-out seconds and the sound choice. Save, load
 * and default initialisation each first delegate to the base class for the shared boolean keys,
 * then handle these four keys, which are stored as decimal strings rather than ints. Loading maps
 * each string back to a known code. The static dictionaries give the code-to-label choices a
 * settings screen can offer for those codes.
 */
package it.dalrodex.droidbuilding.common.player.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import it.dalrodex.droidbuilding.common.R;
import it.dalrodex.droidbuilding.common.notifications.VibrationDeviceNotification;
import it.dalrodex.droidbuilding.common.player.config.ChronoWorkoutPlayerConfig;
import it.dalrodex.droidbuilding.common.player.config.WorkoutPlayerConfig;

import java.util.HashMap;

public class ChronoWorkoutPlayerConfigRepository extends WorkoutPlayerConfigRepository {
    //region PREFERENCES KEYS
    public static final String PREF_ACTION_TIMEOUT = "pref_timeout";
    public static final String PREF_ACTION_TIME_RUNNING_OUT = "pref_time_running_out";
    /**
     * Holds the running-out seconds, stored as a string like the other three chrono keys.
     */
    public static final String PREF_SEC_TIME_RUNNING_OUT = "pref_sec_running_out";
    public static final String PREF_ACTION_SOUND = "pref_action_time_sound";
    //endregion

    //region PREFERENCES DEFAULT VALUES
    public static final int PREF_ACTION_TIME_RUNNING_OUT_DEFAULT = ChronoWorkoutPlayerConfig.ACTION_NONE;
    public static final int PREF_ACTION_TIMEOUT_DEFAULT = ChronoWorkoutPlayerConfig.ACTION_NONE;
    public static final int PREF_SEC_TIME_RUNNING_OUT_DEFAULT = 10;
    public static final int PREF_ACTION_SOUND_DEFAULT = ChronoWorkoutPlayerConfig.SOUND_DEFAULT;
    //endregion

    //region CTOR
    public ChronoWorkoutPlayerConfigRepository(Context context, String preferenceName)
    {
        super(context, preferenceName);
    }
    //endregion

    //region Public Interfaces
    public void SaveWorkoutPlayerConfig(ChronoWorkoutPlayerConfig config){
        // The base keys are committed in their own edit before this one, so the two groups are
        // written by separate commits.
        super.SaveWorkoutPlayerConfig(config);
        SharedPreferences.Editor editor = preferences.edit();
        // Every chrono value is written with putString and read back with getString.
        // SharedPreferences throws ClassCastException when a key holding another type is read as a
        // string, so changing the write type also requires changing the reads.
        editor.putString(PREF_ACTION_TIMEOUT, String.valueOf(config.ActionTimeOut));
        editor.putString(PREF_ACTION_TIME_RUNNING_OUT, String.valueOf(config.ActionTimeRunningOut));
        editor.putString(PREF_SEC_TIME_RUNNING_OUT, String.valueOf(config.SecTimeRunningOut));
        editor.putString(PREF_ACTION_SOUND, String.valueOf(config.ActionSound));
        editor.commit();
    }
    public ChronoWorkoutPlayerConfig LoadWorkoutPlayerConfig(){
        // The base load returns a plain WorkoutPlayerConfig, so its three flags are copied into a
        // new ChronoWorkoutPlayerConfig rather than cast.
        WorkoutPlayerConfig cfg = super.LoadWorkoutPlayerConfig();
        ChronoWorkoutPlayerConfig ret = new ChronoWorkoutPlayerConfig();
        ret.SkipRestIfFollowedByRestWorkout = cfg.SkipRestIfFollowedByRestWorkout;
        ret.SplitSuperset = cfg.SplitSuperset;
        ret.ForceScreenOn = cfg.ForceScreenOn;
        // A missing key yields "10", which parses to 10. A stored string that is not a decimal
        // integer makes Integer.valueOf throw NumberFormatException.
        ret.SecTimeRunningOut = Integer.valueOf(preferences.getString(PREF_SEC_TIME_RUNNING_OUT, String.valueOf(PREF_SEC_TIME_RUNNING_OUT_DEFAULT)));
        //region Sound
        String tmpActionSound = preferences.getString(PREF_ACTION_SOUND, String.valueOf(PREF_ACTION_SOUND_DEFAULT));
        // Each branch compares the stored text with a code's decimal form. If none matches, the
        // field keeps its int default 0, which is SOUND_DEFAULT. For example, "2" yields SOUND_IOS
        // while "9" leaves 0.
        if(tmpActionSound.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.SOUND_DEFAULT)) == 0 ){ret.ActionSound = ChronoWorkoutPlayerConfig.SOUND_DEFAULT;}
        else if(tmpActionSound.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.SOUND_CIRCLES)) == 0 ){ret.ActionSound = ChronoWorkoutPlayerConfig.SOUND_CIRCLES;}
        else if(tmpActionSound.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.SOUND_IOS)) == 0 ){ret.ActionSound = ChronoWorkoutPlayerConfig.SOUND_IOS;}
        else if(tmpActionSound.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.SOUND_MARIO)) == 0 ){ret.ActionSound = ChronoWorkoutPlayerConfig.SOUND_MARIO;}
        //endregion
        //region TimeoutAction
        String tmpActionTimeOut = preferences.getString(PREF_ACTION_TIMEOUT, String.valueOf(PREF_ACTION_TIMEOUT_DEFAULT));
        // All six time-out codes are accepted here. For instance, "4" gives ACTION_GO_AHEAD, and
        // an unmatched string leaves 0, which is ACTION_NONE.
        if(tmpActionTimeOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_NONE)) == 0 ){ret.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_NONE;}
        else if(tmpActionTimeOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_BLINK)) == 0 ){ret.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_BLINK;}
        else if(tmpActionTimeOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_SOUND)) == 0 ){ret.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_SOUND;}
        else if(tmpActionTimeOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_VIBRATE)) == 0 ){ret.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_VIBRATE;}
        else if(tmpActionTimeOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD)) == 0 ){ret.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD;}
        else if(tmpActionTimeOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_STOP_TIME)) == 0 ){ret.ActionTimeOut = ChronoWorkoutPlayerConfig.ACTION_STOP_TIME;}
        //endregion
        //region TimeRunningOutAction
        String tmpActionTimeRunningOut = preferences.getString(PREF_ACTION_TIME_RUNNING_OUT, String.valueOf(PREF_ACTION_TIME_RUNNING_OUT_DEFAULT));
        // Only codes 0 to 3 are accepted, matching the narrower ActionTimeRunningOut set. A stored
        // "4" or "5" leaves the running-out action at ACTION_NONE.
        if(tmpActionTimeRunningOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_NONE)) == 0 ){ret.ActionTimeRunningOut = ChronoWorkoutPlayerConfig.ACTION_NONE;}
        else if(tmpActionTimeRunningOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_BLINK)) == 0 ){ret.ActionTimeRunningOut = ChronoWorkoutPlayerConfig.ACTION_BLINK;}
        else if(tmpActionTimeRunningOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_SOUND)) == 0 ){ret.ActionTimeRunningOut = ChronoWorkoutPlayerConfig.ACTION_SOUND;}
        else if(tmpActionTimeRunningOut.compareTo(String.valueOf(ChronoWorkoutPlayerConfig.ACTION_VIBRATE)) == 0 ){ret.ActionTimeRunningOut = ChronoWorkoutPlayerConfig.ACTION_VIBRATE;}
        //endregion
        return ret;
    }
    public void InitDefaultConfig(){
        // Every key is overwritten unconditionally, the base keys through super first, so any user
        // choices are replaced by the defaults.
        super.InitDefaultConfig();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(PREF_ACTION_TIMEOUT, String.valueOf(PREF_ACTION_TIMEOUT_DEFAULT));
        editor.putString(PREF_ACTION_TIME_RUNNING_OUT, String.valueOf(PREF_ACTION_TIME_RUNNING_OUT_DEFAULT));
        editor.putString(PREF_SEC_TIME_RUNNING_OUT, String.valueOf(PREF_SEC_TIME_RUNNING_OUT_DEFAULT));
        editor.putString(PREF_ACTION_SOUND, String.valueOf(PREF_ACTION_SOUND_DEFAULT));
        editor.commit();
    }
    @Override
    public PreferenceSetting getPreferenceSettings(String prefId){
        PreferenceSetting ret;
        // A Java switch on a String throws NullPointerException when prefId is null. Keys not
        // listed here go to the base class, which returns null for any key it does not know.
        switch(prefId){
            case PREF_ACTION_TIMEOUT:
                ret = new PreferenceSetting(PREF_ACTION_TIMEOUT,
                        context.getString(R.string.action_to_do_on_rest_time_out),
                        context.getString(R.string.action_to_do_on_rest_time_out_summary));
                break;
            case PREF_ACTION_TIME_RUNNING_OUT:
                ret = new PreferenceSetting(PREF_ACTION_TIME_RUNNING_OUT,
                        context.getString(R.string.action_to_do_while_rest_time_is_running_out),
                        context.getString(R.string.action_to_do_while_rest_time_is_running_out_summary));
                break;
            case PREF_ACTION_SOUND:
                ret = new PreferenceSetting(PREF_ACTION_SOUND,
                        context.getString(R.string.sound_notification),
                        context.getString(R.string.sound_notification_summary));
                break;
            case PREF_SEC_TIME_RUNNING_OUT:
                ret = new PreferenceSetting(PREF_SEC_TIME_RUNNING_OUT,
                        context.getString(R.string.running_out_rest_time_range),
                        context.getString(R.string.running_out_rest_time_range_summary));
                break;
            default:
                ret = super.getPreferenceSettings(prefId);
                break;
        }
        return ret;
    }
    //endregion

    //region Static Shared Dictionaries
    public static HashMap<Integer,String> getTimeRunningOutConfigSettings(Context context){
        HashMap<Integer,String> ret = new HashMap<>();
        ret.put(ChronoWorkoutPlayerConfig.ACTION_BLINK, context.getString(R.string.blink_screen));
        ret.put(ChronoWorkoutPlayerConfig.ACTION_SOUND, context.getString(R.string.sound_notification));
        // The vibrate choice is added only where the device supports vibration, so on other
        // devices the map holds three entries.
        if(VibrationDeviceNotification.isSupportedByDevice(context))
            ret.put(ChronoWorkoutPlayerConfig.ACTION_VIBRATE, context.getString(R.string.vibrate));
        ret.put(ChronoWorkoutPlayerConfig.ACTION_NONE, context.getString(R.string.none));
        return ret;
    }
    /**
     * The running-out choices plus ACTION_GO_AHEAD and ACTION_STOP_TIME: six entries with
     * vibration support and five without.
     */
    public static HashMap<Integer,String> getTimeOutConfigSettings(Context context){
        HashMap<Integer,String> ret = new HashMap<>();
        ret.put(ChronoWorkoutPlayerConfig.ACTION_BLINK, context.getString(R.string.blink_screen));
        ret.put(ChronoWorkoutPlayerConfig.ACTION_SOUND, context.getString(R.string.sound_notification));
        if(VibrationDeviceNotification.isSupportedByDevice(context))
            ret.put(ChronoWorkoutPlayerConfig.ACTION_VIBRATE, context.getString(R.string.vibrate));
        ret.put(ChronoWorkoutPlayerConfig.ACTION_GO_AHEAD, context.getString(R.string.go_ahead));
        ret.put(ChronoWorkoutPlayerConfig.ACTION_STOP_TIME, context.getString(R.string.stop_time));
        ret.put(ChronoWorkoutPlayerConfig.ACTION_NONE, context.getString(R.string.none));
        return ret;
    }
    /**
     * All four sound codes are listed with no device check. They are the same codes
     * getSoundNotificator maps to raw sound resources.
     */
    public static HashMap<Integer,String> getActionSoundSettings(Context context){
        HashMap<Integer,String> ret = new HashMap<>();
        ret.put(ChronoWorkoutPlayerConfig.SOUND_DEFAULT, context.getString(R.string.sound_default));
        ret.put(ChronoWorkoutPlayerConfig.SOUND_CIRCLES, context.getString(R.string.sound_circles));
        ret.put(ChronoWorkoutPlayerConfig.SOUND_IOS, context.getString(R.string.sound_ios));
        ret.put(ChronoWorkoutPlayerConfig.SOUND_MARIO, context.getString(R.string.sound_mario));
        return ret;
    }
    //endregion
}
