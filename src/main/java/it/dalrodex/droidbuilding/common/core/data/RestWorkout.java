/*
 * Models a rest entry timed by TotalMilliseconds from TimedWorkout. Clone and Assign copy the
 * duration and the three ids, and ResetKeys clears only the workout id. The display text is the
 * formatted duration whatever flags are passed. The superclass handles Parcel state, and CREATOR
 * maps it back to this type.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.dalrodex.droidbuilding.common.core.CalendarHL;

public class RestWorkout extends TimedWorkout {
    @Override
    public RestWorkout Clone() {
        RestWorkout clone = new RestWorkout();

        clone.TotalMilliseconds = this.TotalMilliseconds;

        clone.setIdExercise(getIdExercise());
        clone.setIdWorkout(getIdWorkout());
        clone.setIdWorkoutSession(getIdWorkoutSession());

        return clone;
    }

    @Override
    public void Assign(IWorkout source) {
        // Throws ClassCastException unless source is a RestWorkout.
        RestWorkout sourceCast = ((RestWorkout) source);

        TotalMilliseconds = sourceCast.TotalMilliseconds;

        setIdExercise(sourceCast.getIdExercise());
        setIdWorkout(sourceCast.getIdWorkout());
        setIdWorkoutSession(sourceCast.getIdWorkoutSession());
    }

    @Override
    public void ResetKeys() {
        setIdWorkout(0);
    }

    @Override
    public String displayString(Context context, int options) {
        // The options are ignored, so every flag combination yields the same text.
        return CalendarHL.formatTime(TotalMilliseconds);
    }

    public String displayString(Context context) {
        // Passing 0 selects no flags, which makes no difference because the options are ignored.
        return displayString(context, 0);
    }

    public RestWorkout() {
    }

    protected RestWorkout(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<RestWorkout> CREATOR = new Parcelable.Creator<RestWorkout>() {
        @Override
        public RestWorkout createFromParcel(Parcel source) {
            return new RestWorkout(source);
        }

        @Override
        public RestWorkout[] newArray(int size) {
            return new RestWorkout[size];
        }
    };
}
