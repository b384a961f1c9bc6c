/*
 * Models a superset as a weighted workout made of SupersetSerieWorkout wrappers, each pointing
 * through RefWorkout to another WeightedWorkout. Totals, weight changes and unit setting are
 * passed on to the wrapped workouts, while getOneRm merges their 1RM estimates per exercise.
 * getWorkoutSerie and getSeriesCount read the set lists of pyramidal members, so results can be
 * grouped by set number across exercises. Ids and the first part of the parcel layout come from
 * Workout through WeightedWorkout, and the series list is appended after them.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.dalrodex.droidbuilding.common.core.calc.ICompositeWorkoutMaxRepsCalc;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.manipulation.IWorkoutWeightManipulation;
import it.dalrodex.droidbuilding.common.core.stats.SupersetWorkoutForVerticalSerieStat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * Superset workout contains a mix of workouts, mostly PyramidalWorkout
* */
public class SupersetWorkout extends WeightedWorkout implements ICompositeWorkoutMaxRepsCalc {
    /**
     * Final, so it is never replaced: the public constructor creates it empty, the parcel
     * constructor fills it, and Clone and Assign refill it in place.
     */
    public final ArrayList<SupersetSerieWorkout> Series;

    @Override
    public SupersetWorkout Clone() {
        SupersetWorkout clone = new SupersetWorkout();
        // The new instance starts with an empty list, and adding each serie's Clone rather than
        // the serie itself keeps the two lists separate.
        clone.Series.clear();
        for(SupersetSerieWorkout ss : Series) {
            clone.Series.add(ss.Clone());
        }
        clone.setIdExercise(getIdExercise());
        clone.setIdWorkout(getIdWorkout());
        clone.setIdWorkoutSession(getIdWorkoutSession());
        return clone;
    }

    @Override
    public void Assign(IWorkout source) {
        // source must be a SupersetWorkout or the cast throws ClassCastException; clearing first
        // drops any series this workout held before.
        Series.clear();
        for(SupersetSerieWorkout ss : ((SupersetWorkout)source).Series) {
            Series.add(ss.Clone());
        }
        this.setIdExercise(source.getIdExercise());
        this.setIdWorkout(source.getIdWorkout());
        this.setIdWorkoutSession(source.getIdWorkoutSession());
    }

    @Override
    public void ResetKeys() {
        setIdWorkout(0);
        for(SupersetSerieWorkout ss : Series) {
            ss.ResetKeys();
            ss.RefWorkoutId = 0;
        }
    }

    @Override
    public ArrayList<MaxRep> getOneRm(IMaxRepCalc calc) {
        // Maps exercise id to a merged 1RM: values of zero or below are skipped and a repeat is
        // averaged pairwise, so 100, 80 and 60 give 90, then 75.
        HashMap<Long, Float> map = new HashMap<>();

        for(SupersetSerieWorkout serie : Series) {
            long currentIdExercise = serie.RefWorkout.getIdExercise();
            float currentOneRm = serie.getOneRm(calc).Value;
            if(currentOneRm > 0) {
                if (map.containsKey(currentIdExercise)) {
                    float previousOneRm = map.get(currentIdExercise);
                    // TODO: could be improved by something like a weighted average weight based on reps associated with each 1RM
                    map.put(currentIdExercise, (previousOneRm + currentOneRm) / 2);
                } else {
                    map.put(currentIdExercise, currentOneRm);
                }
            }
        }

        ArrayList<MaxRep> ret = new ArrayList<>();
        for(Map.Entry<Long, Float> item : map.entrySet()) {
            // Each result carries the calculator id and this superset's unit, which is read from
            // the first serie; the order follows the HashMap, not the series.
            ret.add(MaxRep.getAutoCalcMaxRep(item.getKey(), calc.getIdMaxRepCalc(), getIdUm(), item.getValue()));
        }

        return ret;
    }

    public SupersetWorkout() {
        super();
        Series = new ArrayList<SupersetSerieWorkout>();
    }

    public SupersetSerieWorkout AddSerie(WeightedWorkout value) {
        SupersetSerieWorkout ssw = new SupersetSerieWorkout();
        ssw.RefWorkout = value;
        // RefWorkoutId copies the workout's current id, and the overload then clears the workout's
        // session id, so it is linked only through this superset.
        ssw.RefWorkoutId = value.getIdWorkout();
        this.AddSerie(ssw);
        return ssw;
    }

    public void AddSerie(SupersetSerieWorkout value) {
        if(value.RefWorkout!=null)
            value.RefWorkout.setIdWorkoutSession(null);
        Series.add(value);
    }

    /*
    * This method will create a list of WorkoutSerieResult, one for serie for each compound exercise/workout
    * The idea is to have result's union by serie number, not by workout/compound exercise
    * */
    public ArrayList<WorkoutSerieResult> getWorkoutSerie(int serieIndex) {
        ArrayList<WorkoutSerieResult> series = new ArrayList<>();
        for (SupersetSerieWorkout serie : Series) {
            // Only pyramidal members contribute, and serieIndex must exist in each of them or get
            // throws; two pyramidal members with three sets each and index 1 yield two results,
            // the second set of each member.
            if (serie.RefWorkout instanceof PyramidalWorkout) {
                long tmpIdEx = serie.RefWorkout.getIdExercise();
                ClassicBaseWorkout tmpWk = ((PyramidalWorkout) serie.RefWorkout).Series.get(serieIndex);
                series.add(new WorkoutSerieResult(tmpIdEx, tmpWk));
            }
        }
        return series;
    }

    public int getSeriesCount() {
        // Counts the sets of the first serie only; that serie must wrap a PyramidalWorkout, and an
        // empty list throws.
        return ((PyramidalWorkout)Series.get(0).RefWorkout).Series.size();
    }

    public SupersetWorkoutForVerticalSerieStat getStatsForVerticalSerie(int serieIdx) {
        return new SupersetWorkoutForVerticalSerieStat(this, serieIdx);
    }

    public class WorkoutSerieResult {
        public long IdExercise;
        public ClassicBaseWorkout Workout;

        public WorkoutSerieResult(long IdExercise, ClassicBaseWorkout workout) {
            this.IdExercise = IdExercise;
            this.Workout = workout;
        }
    }

    /*
    * This method return sum of all volumes of all compounded workouts
    * */
    @Override
    public float getTotalVolume() {
        // Sums over the wrapped workouts and skips wrappers without a RefWorkout; the series, reps
        // and rest totals below follow the same pattern.
        float res = 0;
        for(SupersetSerieWorkout serie : Series) {
            if(serie.RefWorkout!=null)
                res+= serie.RefWorkout.getTotalVolume();
        }
        return res;
    }

    @Override
    public int getTotalSeries() {
        int res = 0;
        for(SupersetSerieWorkout serie : Series) {
            if(serie.RefWorkout!=null)
                res+= serie.RefWorkout.getTotalSeries();
        }
        return res;
    }

    @Override
    public int getTotalReps() {
        int res = 0;
        for(SupersetSerieWorkout serie : Series) {
            if(serie.RefWorkout!=null)
                res+= serie.RefWorkout.getTotalReps();
        }
        return res;
    }

    @Override
    public long getTotalRest() {
        long res = 0;
        for(SupersetSerieWorkout serie : Series) {
            if(serie.RefWorkout!=null)
                res+= serie.RefWorkout.getTotalRest();
        }
        return res;
    }

    @Override
    public long getIdUm() {
        // The unit comes from the first serie alone, so an empty list throws; setIdUm writes one
        // unit into every serie.
        return Series.get(0).getIdUm();
    }
    @Override
    public void setIdUm(long IdUm) {
        for(SupersetSerieWorkout serie : Series) {
            serie.setIdUm(IdUm);
        }
    }

    @Override
    public void manipulateWeight(IWorkoutWeightManipulation manipulationStrategy) {
        for(SupersetSerieWorkout serie : Series) {
            if(serie.RefWorkout!=null)
                serie.RefWorkout.manipulateWeight(manipulationStrategy);
        }
    }

    @Override
    public String displayString(Context context, int options) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parent fields go first and the series after them; the Parcel constructor reads in the
        // same order, so changing one side alone misaligns everything after it.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.Series);
    }

    protected SupersetWorkout(Parcel in) {
        super(in);
        this.Series = in.createTypedArrayList(SupersetSerieWorkout.CREATOR);
    }

    public static final Parcelable.Creator<SupersetWorkout> CREATOR = new Parcelable.Creator<SupersetWorkout>() {
        @Override
        public SupersetWorkout createFromParcel(Parcel source) {
            return new SupersetWorkout(source);
        }

        @Override
        public SupersetWorkout[] newArray(int size) {
            return new SupersetWorkout[size];
        }
    };
}
