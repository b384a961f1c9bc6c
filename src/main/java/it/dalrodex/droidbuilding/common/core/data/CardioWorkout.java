/*
 * Holds a cardio entry timed by TotalMilliseconds and makes it copyable and parcelable through the
 * TimedWorkout base. Clone builds a fresh instance and copies the duration plus the exercise,
 * workout and session ids. Assign copies the same values into this object. ResetKeys clears only
 * the workout id, and the display text is the formatted duration.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.dalrodex.droidbuilding.common.core.CalendarHL;

public class CardioWorkout extends TimedWorkout {
    @Override
    public CardioWorkout Clone() {
        CardioWorkout clone = new CardioWorkout();

        clone.TotalMilliseconds = this.TotalMilliseconds;

        clone.setIdExercise(getIdExercise());
        clone.setIdWorkout(getIdWorkout());
        clone.setIdWorkoutSession(getIdWorkoutSession());

        return clone;
    }

    @Override
    public void Assign(IWorkout source) {
        // The cast throws ClassCastException when source is any other IWorkout type, so only
        // cardio entries can be assigned here.
        CardioWorkout sourceCast = ((CardioWorkout) source);

        TotalMilliseconds = sourceCast.TotalMilliseconds;

        setIdExercise(sourceCast.getIdExercise());
        setIdWorkout(sourceCast.getIdWorkout());
        setIdWorkoutSession(sourceCast.getIdWorkoutSession());
    }

    @Override
    public void ResetKeys() {
        // Only the workout key is cleared; the exercise and session links stay as they are.
        setIdWorkout(0);
    }

    @Override
    public String displayString(Context context, int options){
        // The options flags are ignored, so the display is always the formatted duration.
        return CalendarHL.formatTime(TotalMilliseconds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This class writes no fields of its own. The superclass writes the state, and super(in)
        // reads it back in the same order.
        super.writeToParcel(dest, flags);
    }

    public CardioWorkout() {
    }

    protected CardioWorkout(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<CardioWorkout> CREATOR = new Parcelable.Creator<CardioWorkout>() {
        @Override
        public CardioWorkout createFromParcel(Parcel source) {
            return new CardioWorkout(source);
        }

        @Override
        public CardioWorkout[] newArray(int size) {
            return new CardioWorkout[size];
        }
    };
}
