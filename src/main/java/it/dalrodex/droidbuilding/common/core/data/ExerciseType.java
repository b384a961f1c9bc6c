/*
 * Integer codes for the kinds of exercise, classic or cardio.
 */
package it.dalrodex.droidbuilding.common.core.data;

public class ExerciseType {
    public static final int CLASSIC = 0;
    public static final int CARDIO = 1;
}
