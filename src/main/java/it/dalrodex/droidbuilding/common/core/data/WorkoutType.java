/*
 * Maps a workout's runtime class to a small integer code, checking the classes in a fixed order
 * and returning the first match, or -1 when none of the five known types applies.
 */
package it.dalrodex.droidbuilding.common.core.data;

public class WorkoutType {
    public static final int CLASSIC = 0;
    public static final int PYRAMIDAL = 1;
    public static final int CARDIO = 2;
    public static final int REST = 3;
    public static final int SUPERSET = 4;

    public static int getWorkoutType(IWorkout wk) {
        if(wk instanceof ClassicWorkout)
            return CLASSIC;
        else if(wk instanceof PyramidalWorkout)
            return PYRAMIDAL;
        else if(wk instanceof CardioWorkout)
            return CARDIO;
        else if(wk instanceof RestWorkout)
            return REST;
        else if(wk instanceof SupersetWorkout)
            return SUPERSET;
        else
            return -1;
    }
}
