package it.dalrodex.droidbuilding.common.player.config;

/**
 * Plain field holder. The repository saves these fields as boolean preferences under fixed keys.
 */
public class WorkoutPlayerConfig {
    //region Split superset workouts
    public boolean SplitSuperset; //if TRUE every item into a superset grous will be presented separately and the default rest time will be inserted between the subworkout
    //endregion
    public boolean SkipRestIfFollowedByRestWorkout;
    public boolean ForceScreenOn;
}
