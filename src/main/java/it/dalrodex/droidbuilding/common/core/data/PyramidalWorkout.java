/*
 * Models a pyramid entry as an ordered list of sets, each a ClassicBaseWorkout with its own reps,
 * weight, rest and unit. Totals sum over the list, and the one-rep-max is the mean of the per-set
 * estimates for weighted sets. Weight manipulation and unit changes apply to every set. Clone and
 * Assign deep-copy the list, so no set object is shared between entries. The list is parcelled
 * after the superclass state and rebuilt with the ClassicBaseWorkout creator.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.IWorkoutMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.manipulation.IWorkoutWeightManipulation;

import java.util.ArrayList;

public class PyramidalWorkout extends WeightedWorkout implements IWorkoutMaxRepCalc {
    /**
     * Both constructors assign this final reference, and its contents change only through clear
     * and add, so code holding the list sees the updates.
     */
    public final ArrayList<ClassicBaseWorkout> Series;

    @Override
    public PyramidalWorkout Clone() {
        PyramidalWorkout clone = new PyramidalWorkout();

        // Clears the new instance's list, then clones each set in order, so edits to the clone's
        // sets leave this workout untouched.
        clone.Series.clear();
        for (ClassicBaseWorkout wk : this.Series) {
            clone.Series.add(wk.Clone());
        }

        clone.setIdExercise(getIdExercise());
        clone.setIdWorkout(getIdWorkout());
        clone.setIdWorkoutSession(getIdWorkoutSession());

        return clone;
    }

    @Override
    public void Assign(IWorkout source) {
        this.Series.clear();
        // Throws ClassCastException unless source is a PyramidalWorkout; the sets are cloned, not
        // shared.
        for (ClassicBaseWorkout wk : ((PyramidalWorkout) source).Series) {
            this.Series.add(wk.Clone());
        }

        this.setIdExercise(source.getIdExercise());
        this.setIdWorkout(source.getIdWorkout());
        this.setIdWorkoutSession(source.getIdWorkoutSession());
    }

    @Override
    public void ResetKeys() {
        this.setIdWorkout(0);

        // Each set's Id is zeroed as well as the workout key.
        for (ClassicBaseWorkout ss : this.Series) {
            ss.ResetKeys();
        }
    }

    @Override
    public MaxRep getOneRm(IMaxRepCalc maxRepCalc) {
        float sum = 0;
        int count = 0;

        for (ClassicBaseWorkout serie : Series) {
            // Sets with zero or negative weight are skipped. For sets 10@0, 8@60 and 6@70, only
            // the last two estimates are averaged, and a list with no weighted set yields 0.
            if (serie.Weight > 0) {
                sum += serie.getOneRm(maxRepCalc).Value;
                count++;
            }
        }

        // getIdUm reads the first set, so this call throws on an empty list.
        return MaxRep.getAutoCalcMaxRep(getIdExercise(), maxRepCalc.getIdMaxRepCalc(), getIdUm(), count > 0 ? sum / count : 0);
    }

    public PyramidalWorkout() {
        Series = new ArrayList<>();
    }

    public boolean thereAreNoSeries() {
        return Series.size() == 0;
    }

    @Override
    public float getTotalVolume() {
        float ret = 0;

        for (ClassicBaseWorkout serie : Series) {
            ret += serie.getVolume();
        }

        return ret;
    }

    @Override
    public int getTotalSeries() {
        return Series.size();
    }

    @Override
    public int getTotalReps() {
        int ret = 0;

        for (ClassicBaseWorkout serie : Series) {
            ret += serie.Reps;
        }

        return ret;
    }

    @Override
    public long getTotalRest() {
        int ret = 0;

        for (ClassicBaseWorkout serie : Series) {
            ret += serie.Rest;
        }

        return ret;
    }

    @Override
    public long getIdUm() {
        // The unit comes from the first set only. Series must not be empty, or get(0) throws
        // IndexOutOfBoundsException; thereAreNoSeries lets callers check this first.
        return Series.get(0).IdUm;
    }

    @Override
    public void setIdUm(long idUm) {
        // Every set gets the same unit, which keeps the first-set read in getIdUm representative.
        for (ClassicBaseWorkout serie : Series) {
            serie.IdUm = idUm;
        }
    }

    @Override
    public void manipulateWeight(IWorkoutWeightManipulation manipulationStrategy) {
        for (ClassicBaseWorkout wk : Series) {
            wk.Weight = manipulationStrategy.ManipulateWeight(wk.Weight);
        }
    }

    public String displayString(Context context, int options) {
        String ret = "";
        // Weight and rest start at the -1 sentinels and take the first set's values. Any later
        // mismatch clears the matching Same flag.
        boolean isWeightSame = true, isRestSame = true, displayWeight, displayRest;

        float weight = -1.0f;
        long rest = -1;

        displayWeight = (options & IWorkout.VIEWSTRING_DISPLAYWEIGHT) == IWorkout.VIEWSTRING_DISPLAYWEIGHT;
        displayRest = (options & IWorkout.VIEWSTRING_DISPLAYREST) == IWorkout.VIEWSTRING_DISPLAYREST;

        //Check if there are different rests / weight in the pyramidal workout
        for (ClassicBaseWorkout s : this.Series) {
            if (weight == -1.0f) {
                weight = s.Weight;
            } else {
                if (weight != s.Weight)
                    isWeightSame = false;
            }

            if (rest == -1) {
                rest = s.Rest;
            } else {
                if (rest != s.Rest)
                    isRestSame = false;
            }
        }

        // Example with the weight and rest bits set, sets 10@50 and 8@55, and equal rest. The
        // weights differ, so each entry carries its weight, giving "10 @50.0 -8 @55.0 -". The
        // trailing dash is then removed, and the shared rest is appended once at the end.
        for (ClassicBaseWorkout s : this.Series) {
            ret += s.Reps;

            if (!isWeightSame && displayWeight)
                ret += " @" + s.Weight + " ";

            if (!isRestSame && displayRest)
                ret += CalendarHL.formatTime(s.Rest) + " ";

            ret += "-";
        }

        ret = removeLastChar(ret, '-');

        // When all weights match, the weight is shown once as a bare number after the reps, as in
        // "10-8-6 60.0".
        if (isWeightSame && displayWeight) {
            ret += " " + weight;
        }
        if (isRestSame && displayRest) {
            ret += " " + CalendarHL.formatTime(rest);
        }

        return ret;
    }

    private String removeLastChar(String ret, char toReplace) {
        // At most one trailing character is removed, and only when it matches; an empty string
        // comes back unchanged.
        if (ret.length() > 0 && ret.charAt(ret.length() - 1) == toReplace) {
            StringBuilder bld = new StringBuilder(ret);
            bld.deleteCharAt(ret.length() - 1);
            ret = bld.toString();
        }
        return ret;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Writes the list as typed entries. The Parcel constructor rebuilds it with
        // createTypedArrayList at the same position, after super(in).
        dest.writeTypedList(this.Series);
    }

    protected PyramidalWorkout(Parcel in) {
        super(in);

        this.Series = in.createTypedArrayList(ClassicBaseWorkout.CREATOR);
    }

    public static final Parcelable.Creator<PyramidalWorkout> CREATOR = new Parcelable.Creator<PyramidalWorkout>() {
        @Override
        public PyramidalWorkout createFromParcel(Parcel source) {
            return new PyramidalWorkout(source);
        }

        @Override
        public PyramidalWorkout[] newArray(int size) {
            return new PyramidalWorkout[size];
        }
    };
}
