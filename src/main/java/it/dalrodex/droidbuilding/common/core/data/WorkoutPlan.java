/*
 * A plan groups named, dated WorkoutSession objects and passes most operations down to them. Clone
 * and Assign copy each session through its own Clone, ResetKeys clears the plan's id and each
 * session's link to it, and getOneRm merges the 1RM estimates of each session into one list per
 * exercise. Parceling writes the scalar fields and then the typed session list, and the Parcel
 * constructor reads them back in the same order.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import it.dalrodex.droidbuilding.common.core.ICloneAssign;
import it.dalrodex.droidbuilding.common.core.calc.ICompositeWorkoutMaxRepsCalc;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.manipulation.IWorkoutWeightManipulation;
import it.dalrodex.droidbuilding.common.core.stats.WorkoutPlanStats;
import it.dalrodex.droidbuilding.common.core.validators.IResetKeys;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WorkoutPlan implements ICloneAssign<WorkoutPlan>, IResetKeys, ICompositeWorkoutMaxRepsCalc, Parcelable {

    public long IdWorkoutPlan;
    public String Name;
    public long DtStart;
    public long DtEnd;
    public String Notes;
    /**
     * Non-null after either constructor: the public one creates it empty and the parcel one builds
     * it from the typed list.
     */
    public ArrayList<WorkoutSession> Sessions;

    public WorkoutPlan() {
        this.Sessions = new ArrayList<WorkoutSession>();

    }

    public WorkoutPlanStats getStats() {
        return new WorkoutPlanStats(this);
    }

    /*
    * Method to support known update of weigth with different strategies
     */
    public void manipulateWeight(IWorkoutWeightManipulation manipulationStrategy) {
        for(WorkoutSession ss : Sessions) {
            ss.manipulateWeight(manipulationStrategy);
        }
    }


    @Override
    public WorkoutPlan Clone() {
        WorkoutPlan wp = new WorkoutPlan();
        wp.IdWorkoutPlan = this.IdWorkoutPlan;
        wp.Name = this.Name;
        wp.DtStart = this.DtStart;
        wp.DtEnd = this.DtEnd;
        wp.Notes = this.Notes;

        for(WorkoutSession ss: this.Sessions) {
            wp.Sessions.add(ss.Clone());
        }
        return wp;
    }

    @Override
    public void Assign(WorkoutPlan source) {
        this.IdWorkoutPlan = source.IdWorkoutPlan;
        this.Name = source.Name;
        this.DtStart = source.DtStart;
        this.DtEnd = source.DtEnd;
        this.Notes = source.Notes;
        // Copies are collected in a separate list before Sessions is cleared, so assigning a plan
        // to itself still finds its sessions to copy instead of iterating a list it has just
        // emptied.
        ArrayList<WorkoutSession> sessions = new ArrayList<>();
        for(WorkoutSession ss: source.Sessions) {
            sessions.add(ss.Clone());
        }
        this.Sessions.clear();
        this.Sessions.addAll(sessions);
    }

    @Override
    public void ResetKeys() {
        this.IdWorkoutPlan = 0;
        for(WorkoutSession ss: Sessions) {
            // Each session's plan reference is zeroed before its own ResetKeys runs, so no session
            // keeps pointing at the old plan id.
            ss.IdWorkoutPlan = 0;
            ss.ResetKeys();
        }
    }



    @Override
    public ArrayList<MaxRep> getOneRm(IMaxRepCalc calc) {

        // -1 marks that no MaxRep has been seen yet; afterwards it holds the unit of the last
        // MaxRep returned, and every result is tagged with that unit.
        long idUm = -1;
        HashMap<Long, Float> map = new HashMap<Long, Float>();

        for(WorkoutSession ss : Sessions) {
            HashMap<Long, Float> tmpSs = new HashMap<Long, Float>();

            // Session results are already merged per exercise, so this map mostly reshapes them; a
            // repeated key would keep only its last value.
            for(MaxRep rep : ss.getOneRm(calc)) {
                tmpSs.put(rep.IdExercise, rep.Value);
                idUm = rep.IdUm;
            }

            if (tmpSs.size() > 0) {
                for (Map.Entry<Long, Float> item : tmpSs.entrySet()) {
                    long currentIdExercise = item.getKey();
                    float currentOneRm = item.getValue();
                    // Values of zero or below are skipped, and a repeat across sessions is
                    // averaged with the stored value, so sessions giving 120 and then 100 leave
                    // 110.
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
                Log.wtf("WorkoutPlan", "Unexpected IdUm = -1 during getOneRm(). ");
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
        // The field order here must match the Parcel constructor exactly, since Parcel stores
        // values by position, not by name.
        dest.writeLong(this.IdWorkoutPlan);
        dest.writeString(this.Name);
        dest.writeLong(this.DtStart);
        dest.writeLong(this.DtEnd);
        dest.writeString(this.Notes);
        dest.writeTypedList(this.Sessions);
    }

    protected WorkoutPlan(Parcel in) {
        this.IdWorkoutPlan = in.readLong();
        this.Name = in.readString();
        this.DtStart = in.readLong();
        this.DtEnd = in.readLong();
        this.Notes = in.readString();
        this.Sessions = in.createTypedArrayList(WorkoutSession.CREATOR);
    }

    public static final Parcelable.Creator<WorkoutPlan> CREATOR = new Parcelable.Creator<WorkoutPlan>() {
        @Override
        public WorkoutPlan createFromParcel(Parcel source) {
            return new WorkoutPlan(source);
        }

        @Override
        public WorkoutPlan[] newArray(int size) {
            return new WorkoutPlan[size];
        }
    };
}
