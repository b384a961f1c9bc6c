/*
 * A session holds one day's mixed list of IWorkout objects and applies plan-level operations to
 * each of them. Weight changes reach only WeightedWorkout entries, Clone and Assign copy every
 * workout through its Clone, and ResetKeys detaches the workouts from the session before resetting
 * their own keys. getOneRm asks composite workouts for several 1RM values and single workouts for
 * one, then merges them per exercise in the shape WorkoutPlan reads.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import it.dalrodex.droidbuilding.common.core.ICloneAssign;
import it.dalrodex.droidbuilding.common.core.calc.ICompositeWorkoutMaxRepsCalc;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.IWorkoutMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.manipulation.IWorkoutWeightManipulation;
import it.dalrodex.droidbuilding.common.core.stats.WorkoutSessionStats;
import it.dalrodex.droidbuilding.common.core.validators.IResetKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkoutSession implements ICloneAssign<WorkoutSession>, IResetKeys, ICompositeWorkoutMaxRepsCalc, Parcelable {

    public long IdWorkoutSession;
    public long IdWorkoutPlan;
    public int Day;
    /**
     * Holds any IWorkout implementation; writeList records each element's type, so the parcel
     * constructor gets workouts of different classes back in one list.
     */
    public ArrayList<IWorkout> Workouts;
    public String Notes;

    public WorkoutSession() {
        this.Workouts = new ArrayList<>();
    }

    /*
    * Manipulate weight value of each weighted workout content
    * */
    public void manipulateWeight(IWorkoutWeightManipulation manipulationStrategy) {
        // Entries that are not WeightedWorkout are left untouched.
        for(IWorkout wk : Workouts) {
            if(wk instanceof WeightedWorkout)
                ((WeightedWorkout) wk).manipulateWeight(manipulationStrategy);
        }
    }

    public WorkoutSessionStats getStats() {
        return new WorkoutSessionStats(this);
    }

    @Override
    public WorkoutSession Clone() {
        WorkoutSession ss = new WorkoutSession();
        ss.IdWorkoutSession = this.IdWorkoutSession;
        ss.IdWorkoutPlan = this.IdWorkoutPlan;
        ss.Day = this.Day;
        ss.Notes = this.Notes;
        for(IWorkout wk: this.Workouts) {
            ss.Workouts.add(wk.Clone());
        }
        return ss;
    }

    @Override
    public void Assign(WorkoutSession source) {
        this.IdWorkoutSession = source.IdWorkoutSession;
        this.IdWorkoutPlan = source.IdWorkoutPlan;
        this.Day = source.Day;
        this.Notes = source.Notes;
        // The list is cleared before copying, so the session ends with exactly the source's
        // workouts, each one as its Clone.
        this.Workouts.clear();


        for(IWorkout wk: source.Workouts) {
            this.Workouts.add(wk.Clone());
        }
    }

    @Override
    public void ResetKeys() {
        this.IdWorkoutSession = 0;
        for(IWorkout wk : Workouts) {
            // Nulling the session id before each workout's ResetKeys leaves no workout still
            // referring to the old session.
            wk.setIdWorkoutSession(null);
            wk.ResetKeys();
        }
    }

    @Override
    public ArrayList<MaxRep> getOneRm(IMaxRepCalc calc) {


        // -1 means no MaxRep has been seen yet; afterwards it holds the unit of the last one, and
        // every result is tagged with that unit.
        long idUm = -1;
        HashMap<Long, Float> map = new HashMap<Long, Float>();

        for(IWorkout wk : Workouts) {
            HashMap<Long, Float> tmpWk = new HashMap<Long, Float>();
            // The composite check comes first, so a workout such as SupersetWorkout contributes
            // one value per exercise it contains; a single workout is keyed by its own exercise
            // id, and a workout implementing neither interface adds nothing.
            if(wk instanceof ICompositeWorkoutMaxRepsCalc) {
                for(MaxRep item: ((ICompositeWorkoutMaxRepsCalc)wk).getOneRm(calc)) {
                    tmpWk.put(item.IdExercise, item.Value);
                    idUm = item.IdUm;
                }
            } else if(wk instanceof IWorkoutMaxRepCalc) {
                MaxRep item = ((IWorkoutMaxRepCalc)wk).getOneRm(calc);
                tmpWk.put(wk.getIdExercise(), item.Value);
                idUm = item.IdUm;
            }

            if (tmpWk.size() > 0) {
                for (Map.Entry<Long, Float> item : tmpWk.entrySet()) {
                    long currentIdExercise = item.getKey();
                    float currentOneRm = item.getValue();
                    // Estimates of zero or below are dropped and repeats are averaged pairwise, so
                    // two workouts giving 100 and 80 for the same exercise leave 90.
                    if (currentOneRm > 0) {
                        if (map.containsKey(currentIdExercise)) {
                            float previousOneRm = map.get(currentIdExercise);
                            // TODO: could be improved by something like a weighted average weight based on reps associated with each 1RM
                            map.put(currentIdExercise, (currentOneRm + previousOneRm)/2);
                        } else {
                            map.put(currentIdExercise, currentOneRm);
                        }
                    }
                }
            }
        }

        ArrayList<MaxRep> ret = new ArrayList<>();
        if(map.size() > 0) {
            if(idUm!=-1) {
                for (Map.Entry<Long, Float> item : map.entrySet()) {
                    ret.add(MaxRep.getAutoCalcMaxRep(item.getKey(), calc.getIdMaxRepCalc(), idUm, item.getValue()));
                }
            } else {
                Log.wtf("WorkoutSession", "Unexpected IdUm = -1 during getOneRm(). ");
            }
        }
        return ret;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.IdWorkoutSession);
        dest.writeLong(this.IdWorkoutPlan);
        dest.writeInt(this.Day);
        // Notes is written after the heterogeneous list and must be read after it too, matching
        // the order in the Parcel constructor.
        dest.writeList(this.Workouts);
        dest.writeString(this.Notes);
    }

    protected WorkoutSession(Parcel in) {
        this.IdWorkoutSession = in.readLong();
        this.IdWorkoutPlan = in.readLong();
        this.Day = in.readInt();
        this.Workouts = in.readArrayList(IWorkout.class.getClassLoader());
        this.Notes = in.readString();
    }

    public static final Parcelable.Creator<WorkoutSession> CREATOR = new Parcelable.Creator<WorkoutSession>() {
        @Override
        public WorkoutSession createFromParcel(Parcel source) {
            return new WorkoutSession(source);
        }

        @Override
        public WorkoutSession[] newArray(int size) {
            return new WorkoutSession[size];
        }
    };
}
