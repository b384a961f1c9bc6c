/*
 * Abstract layer between Workout and the concrete weighted workouts, declaring totals for volume,
 * sets, reps and rest, a unit id and weight manipulation, all of which subclasses must supply.
 * getStats wraps the instance in WeightedWorkoutStats, and parcel reading and writing add nothing
 * beyond Workout's fields.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.os.Parcel;

import it.dalrodex.droidbuilding.common.core.manipulation.IWorkoutWeightManipulation;
import it.dalrodex.droidbuilding.common.core.stats.WeightedWorkoutStats;

public abstract class WeightedWorkout extends Workout {
    public abstract float getTotalVolume();
    public abstract int getTotalSeries();
    public abstract int getTotalReps();
    public abstract long getTotalRest();

    public abstract long getIdUm();
    public abstract void setIdUm(long idUm);

    /*
    * Method to support known update of weigth with different strategies
     */
    public abstract void manipulateWeight(IWorkoutWeightManipulation manipulationStrategy);

    public WeightedWorkoutStats getStats() {
        return new WeightedWorkoutStats(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public WeightedWorkout() {
        super();
    }

    protected WeightedWorkout(Parcel in) {
        super(in);
    }
}
