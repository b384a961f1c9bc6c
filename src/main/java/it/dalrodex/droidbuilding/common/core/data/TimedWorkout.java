package it.dalrodex.droidbuilding.common.core.data;

import android.os.Parcel;

import it.dalrodex.droidbuilding.common.core.stats.TimedWorkoutStats;

/**
 * Base for workouts measured by duration (cardio, rest). Its one field, TotalMilliseconds, is
 * parcelled after Workout's fields.
 */
public abstract class TimedWorkout extends Workout {
    public long TotalMilliseconds;

    public TimedWorkoutStats getStats() {
        return new TimedWorkoutStats(this);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(this.TotalMilliseconds);
    }

    public TimedWorkout() {
        super();
    }

    protected TimedWorkout(Parcel in) {
        super(in);
        this.TotalMilliseconds = in.readLong();
    }
}
