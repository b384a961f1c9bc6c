/*
 * Marker type: session totals file its time as cardio or rest by workout type.
 */
package it.dalrodex.droidbuilding.common.player.stats;

public class WorkoutPlayerTimedWorkoutStats extends WorkoutPlayerWorkoutStats
{
}
