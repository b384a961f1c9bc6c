/*
 * Holds the three keys shared by every workout: its own id plus nullable session and exercise ids.
 * writeToParcel and the Parcel constructor move them in one fixed order, and subclasses extend
 * that layout by calling the super versions first.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.os.Parcel;

public abstract class Workout implements IWorkout  {

    @Override
    public long getIdWorkout() {
        return _idWorkout;
    }
    @Override
    public void setIdWorkout(long id) {
        this._idWorkout = id;
    }
    private long _idWorkout;

    @Override
    public Long getIdWorkoutSession() {
        return _idWorkoutSession;
    }
    @Override
    public void setIdWorkoutSession(Long id) {
        this._idWorkoutSession = id;
    }
    private Long _idWorkoutSession;

    @Override
    public Long getIdExercise() {
        return _idExercise;
    }
    @Override
    public void setIdExercise(Long id) {
        this._idExercise = id;
    }
    private Long _idExercise;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this._idWorkout);
        // The boxed ids go through writeValue so that a null survives the round trip, which
        // writeLong could not carry.
        dest.writeValue(this._idWorkoutSession);
        dest.writeValue(this._idExercise);
    }

    public Workout() {
    }

    protected Workout(Parcel in) {
        this._idWorkout = in.readLong();
        this._idWorkoutSession = (Long) in.readValue(Long.class.getClassLoader());
        this._idExercise = (Long) in.readValue(Long.class.getClassLoader());
    }
}
