/*
 * Persists the three shared player flags in a named private SharedPreferences file and reads them
 * back, using defaults for keys never written. getPreferenceSettings maps a key to a title and
 * summary taken from string resources. Subclasses extend the key set and the load, save and
 * default methods by calling these first. Writes use commit, so each call finishes writing before
 * it returns.
 */
package it.dalrodex.droidbuilding.common.player.repositories;

import android.content.Context;
import android.content.SharedPreferences;

import it.dalrodex.droidbuilding.common.R;
import it.dalrodex.droidbuilding.common.player.config.WorkoutPlayerConfig;

public class WorkoutPlayerConfigRepository {

    //region PREFERENCES KEYS
    public static final String PREF_SPLIT_SUPERSET = "pref_split_superset";
    public static final String PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT = "pref_skip_rest_if_followed_by_rest_workout";
    public static final String PREF_FORCE_SCREEN_ON ="pref_force_screen_on";
    //endregion

    //region PREFERENCES DEFAULT VALUES
    public static final boolean PREF_SPLIT_SUPERSET_DEFAULT = false;
    public static final boolean PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT_DEFAULT = true;
    public static final boolean PREF_FORCE_SCREEN_ON_DEFAULT = true;
    //endregion

    //region Protected Variables
    protected SharedPreferences preferences = null;
    protected Context context = null;
    //endregion

    //region CTOR
    public WorkoutPlayerConfigRepository(Context context, String preferenceName){
        this.context = context;
        // Every repository built with the same preferenceName uses the same file, so base and
        // subclass keys share one namespace and must not collide.
        preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }
    //endregion

    //region Public Methods
    public PreferenceSetting getPreferenceSettings(String prefId){
        // ret stays null for any key not in the switch. Subclasses use this as the fallback for
        // keys that neither class knows.
        PreferenceSetting ret = null;
        switch (prefId){
            case PREF_SPLIT_SUPERSET:
                ret = new PreferenceSetting(PREF_SPLIT_SUPERSET,
                        context.getString(R.string.split_supersets),
                        context.getString(R.string.split_superset_summary));
                break;
            case PREF_FORCE_SCREEN_ON:
                ret = new PreferenceSetting(PREF_FORCE_SCREEN_ON,
                        context.getString(R.string.force_screen_on),
                        context.getString(R.string.force_screen_on_summary));
                break;
            case PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT:
                ret = new PreferenceSetting(PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT,
                        context.getString(R.string.skip_rest_if_followed_by_another_rest),
                        context.getString(R.string.skip_rest_summary));
                break;
        }
        return ret;
    }
    //endregion

    //region Inner Classes
    public class PreferenceSetting{
        public String Id;
        public String Title;
        public String Summary;
        /**
         * The constructor never sets Image, so it stays null until a caller assigns it.
         */
        public Object Image; //TODO: decide if here is better to place the setting image
        public PreferenceSetting(String Id, String Title, String Summary){
            this.Id = Id;
            this.Title = Title;
            this.Summary = Summary;
        }
    }
    //endregion

    public void SaveWorkoutPlayerConfig(WorkoutPlayerConfig config){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(PREF_SPLIT_SUPERSET, config.SplitSuperset);
        editor.putBoolean(PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT, config.SkipRestIfFollowedByRestWorkout);
        editor.putBoolean(PREF_FORCE_SCREEN_ON, config.ForceScreenOn);
        // These keys are written as booleans, so any reader must use getBoolean for them.
        editor.commit();
    }

    public WorkoutPlayerConfig LoadWorkoutPlayerConfig(){
        WorkoutPlayerConfig config = new WorkoutPlayerConfig();
        // Defaults apply only when a key is absent: split off, skip-rest on, screen-on on.
        config.SplitSuperset = preferences.getBoolean(PREF_SPLIT_SUPERSET,PREF_SPLIT_SUPERSET_DEFAULT);
        config.SkipRestIfFollowedByRestWorkout = preferences.getBoolean(PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT, PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT_DEFAULT);
        config.ForceScreenOn = preferences.getBoolean(PREF_FORCE_SCREEN_ON, PREF_FORCE_SCREEN_ON_DEFAULT);
        return config;
    }

    public void InitDefaultConfig(){
        SharedPreferences.Editor editor = preferences.edit();
        // The same defaults are written explicitly, so later loads return them whether or not
        // earlier values existed.
        editor.putBoolean(PREF_SPLIT_SUPERSET,PREF_SPLIT_SUPERSET_DEFAULT);
        editor.putBoolean(PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT, PREF_SKIP_REST_IF_FOLLOWED_BY_REST_WORKOUT_DEFAULT);
        editor.putBoolean(PREF_FORCE_SCREEN_ON, PREF_FORCE_SCREEN_ON_DEFAULT);
        editor.commit();
    }
}
