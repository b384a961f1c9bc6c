/*
 * Models a classic straight-sets entry: a number of series that share the same reps, weight and
 * rest. Reps, weight, rest and unit are forwarded to an owned ClassicBaseWorkout, while the series
 * count lives in this class. Totals multiply the per-set values by the series count. The
 * one-rep-max estimate is delegated to the base set and then tagged with this entry's exercise id.
 * Parceling writes the superclass state first, then the base set, then the series count.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.IWorkoutMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.manipulation.IWorkoutWeightManipulation;
import it.dalrodex.droidbuilding.common.core.providers.UnitOfMeasureProvider;

public class ClassicWorkout extends WeightedWorkout implements IWorkoutMaxRepCalc {
    /**
     * Each constructor assigns this field and nothing replaces it, so every getter and setter
     * below can dereference it. Clone and Assign copy values into it rather than sharing it.
     */
    private final ClassicBaseWorkout _baseWorkout;

    private int _series;

    public ClassicBaseWorkout getBaseWorkout() {
        return _baseWorkout;
    }

    //region Standard methods

    @Override
    public ClassicWorkout Clone() {
        // The new instance owns a fresh base set, and the setters copy values into it, so the
        // clone shares no object with this one.
        ClassicWorkout clone = new ClassicWorkout();

        clone.setSeries(this.getSeries());
        clone.setReps(this.getReps());
        clone.setWeight(this.getWeight());
        clone.setRest(this.getRest());
        clone.setIdUm(this.getIdUm());

        clone.setIdExercise(getIdExercise());
        clone.setIdWorkout(getIdWorkout());
        clone.setIdWorkoutSession(getIdWorkoutSession());

        return clone;
    }

    @Override
    public void Assign(IWorkout source) {
        // Throws ClassCastException unless source is a ClassicWorkout.
        ClassicWorkout sourceCast = ((ClassicWorkout) source);

        setSeries(sourceCast.getSeries());
        setReps(sourceCast.getReps());
        setWeight(sourceCast.getWeight());
        setRest(sourceCast.getRest());
        setIdUm(sourceCast.getIdUm());

        setIdExercise(sourceCast.getIdExercise());
        setIdWorkout(sourceCast.getIdWorkout());
        setIdWorkoutSession(sourceCast.getIdWorkoutSession());
    }

    @Override
    public void ResetKeys() {
        setIdWorkout(0);
    }

    //endregion

    //region Max Rep Calc methods

    @Override
    public MaxRep getOneRm(IMaxRepCalc maxRepCalc) {
        // The base set returns exercise id 0, so this method fills in the id from this workout.
        MaxRep ret = _baseWorkout.getOneRm(maxRepCalc);

        ret.IdExercise = getIdExercise();

        return ret;
    }

    //endregion

    //region Fake properties inheriting from baseWorkout

    public int getSeries() {
        return _series;
    }

    public void setSeries(int series) {
        this._series = series;
    }

    public int getReps() {
        return _baseWorkout.Reps;
    }

    public void setReps(int reps) {
        this._baseWorkout.Reps = reps;
    }

    public float getWeight() {
        return _baseWorkout.Weight;
    }

    public void setWeight(float weight) {
        this._baseWorkout.Weight = weight;
    }

    public long getRest() {
        return _baseWorkout.Rest;
    }

    public void setRest(long rest) {
        this._baseWorkout.Rest = rest;
    }

    //endregion

    public ClassicWorkout() {
        super();

        _baseWorkout = new ClassicBaseWorkout();
    }

    @Override
    public float getTotalVolume() {
        // For example, 4 series of 10 reps at 50 gives 2000; with 0 series every total is 0.
        return getReps() * getSeries() * getWeight();
    }

    @Override
    public int getTotalSeries() {
        return getSeries();
    }

    @Override
    public int getTotalReps() {
        return getReps() * getSeries();
    }

    @Override
    public long getTotalRest() {
        // Rest is counted once per series, so 4 series with 90000 ms of rest give 360000 ms.
        return getRest() * getSeries();
    }

    @Override
    public long getIdUm() {
        return _baseWorkout.IdUm;
    }

    @Override
    public void setIdUm(long idUm) {
        _baseWorkout.IdUm = idUm;
    }

    @Override
    public void manipulateWeight(IWorkoutWeightManipulation manipulationStrategy) {
        // The strategy receives the single shared weight, and its result replaces that weight for
        // every series at once.
        setWeight(manipulationStrategy.ManipulateWeight(getWeight()));
    }

    public String displayString(Context context, int options) {
        String ret;

        UnitOfMeasureProvider umProvider = new UnitOfMeasureProvider(context);
        umProvider.Load();
        String um = umProvider.GetUm(getIdUm()).getAbbrev();

        if (options == IWorkout.VIEWSTRING_DISPLAYREPSANDWEIGHT) {
            ret = String.valueOf(getReps()) + " @" + getWeight() + um;
        } else if (options == IWorkout.VIEWSTRING_DISPLAYONLYREST) {
            ret = CalendarHL.formatTime(getRest());
        } else {
            // The default form is series by reps, such as "4x10", with weight and rest appended
            // per the bits. The two exact-match modes show a single set without the series count.
            ret = getSeries() + "x" + getReps();

            //Display also weight
            if ((options & IWorkout.VIEWSTRING_DISPLAYWEIGHT) == IWorkout.VIEWSTRING_DISPLAYWEIGHT) {
                ret += " @" + getWeight() + um;
            }

            //Display also rest
            if ((options & IWorkout.VIEWSTRING_DISPLAYREST) == IWorkout.VIEWSTRING_DISPLAYREST) {
                ret += " " + CalendarHL.formatTime(getRest());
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
        super.writeToParcel(dest, flags);
        // The base set is written as a nested Parcelable, so the reader needs a class loader that
        // can find ClassicBaseWorkout.
        dest.writeParcelable(_baseWorkout, flags);
        dest.writeInt(this._series);
    }

    protected ClassicWorkout(Parcel in) {
        super(in);

        // The reads mirror writeToParcel: superclass fields through super(in), then the base set,
        // then the series count.
        _baseWorkout = in.readParcelable(ClassicBaseWorkout.class.getClassLoader());
        this._series = in.readInt();
    }

    public static final Parcelable.Creator<ClassicWorkout> CREATOR = new Parcelable.Creator<ClassicWorkout>() {
        @Override
        public ClassicWorkout createFromParcel(Parcel source) {
            return new ClassicWorkout(source);
        }

        @Override
        public ClassicWorkout[] newArray(int size) {
            return new ClassicWorkout[size];
        }
    };
}
