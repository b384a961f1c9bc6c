/*
 * Models one set of a weighted exercise: reps, weight, rest time and unit-of-measure id, plus its
 * own key Id. It computes volume and a one-rep-max estimate, and it renders itself as text using
 * the unit abbreviation loaded from UnitOfMeasureProvider. It supports copying through Clone and
 * Assign and round trips through a Parcel. ClassicWorkout wraps one instance and PyramidalWorkout
 * keeps a list of them.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.common.core.ICloneAssign;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.IWorkoutMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.providers.UnitOfMeasureProvider;
import it.dalrodex.droidbuilding.common.core.validators.IResetKeys;

public class ClassicBaseWorkout implements ICloneAssign<ClassicBaseWorkout>, IResetKeys, IWorkoutMaxRepCalc, Parcelable {
    public long Id;
    public int Reps;
    public float Weight;
    public long Rest;
    public long IdUm;

    public ClassicBaseWorkout(int Reps, float Weight, long Rest, long IdUm) {
        this();

        this.Reps = Reps;
        this.Weight = Weight;
        this.Rest = Rest;
        this.IdUm = IdUm;
    }

    /**
     * Volume is reps times weight; for example, 10 reps at 50 gives 500.
     */
    public float getVolume() {
        return Reps * Weight;
    }

    public String displayString(Context context, int options) {
        String ret;

        // The provider is created and loaded on every call before the abbreviation for IdUm is
        // looked up.
        UnitOfMeasureProvider umProvider = new UnitOfMeasureProvider(context);
        umProvider.Load();
        String um = umProvider.GetUm(IdUm).getAbbrev();

        // The first two modes match only when options equals the flag exactly. For options 17
        // (DISPLAYWEIGHT 1 plus DISPLAYREST 16), the bitmask branch yields the reps, then " @"
        // with the weight and unit, then the formatted rest. A combined value such as 4096|16 also
        // falls to that branch, where the 4096 bit has no effect.
        if (options == IWorkout.VIEWSTRING_DISPLAYREPSANDWEIGHT) {
            ret = String.valueOf(Reps) + " @" + this.Weight + um;
        } else if (options == IWorkout.VIEWSTRING_DISPLAYONLYREST) {
            ret = CalendarHL.formatTime(Rest);
        } else {
            // In the bitmask branch the reps are always shown, and the weight and rest bits only
            // append to them.
            ret = String.valueOf(Reps);

            //Display also weight
            if ((options & IWorkout.VIEWSTRING_DISPLAYWEIGHT) == IWorkout.VIEWSTRING_DISPLAYWEIGHT) {
                ret += " @" + this.Weight + um;
            }

            //Display also rest
            if ((options & IWorkout.VIEWSTRING_DISPLAYREST) == IWorkout.VIEWSTRING_DISPLAYREST) {
                ret += " " + CalendarHL.formatTime(Rest);
            }
        }

        return ret;
    }

    @Override
    public void Assign(ClassicBaseWorkout source) {
        Id = source.Id;
        Reps = source.Reps;
        Weight = source.Weight;
        Rest = source.Rest;
        IdUm = source.IdUm;
    }

    public ClassicBaseWorkout Clone(){
        // All five fields are copied, key included, so a clone keeps the same Id until ResetKeys
        // sets it to 0.
        ClassicBaseWorkout clone = new ClassicBaseWorkout();

        clone.Id = Id;
        clone.Reps = Reps;
        clone.Weight = Weight;
        clone.Rest = Rest;
        clone.IdUm = IdUm;

        return clone;
    }

    @Override
    public void ResetKeys() {
        Id = 0;
    }

    @Override
    public MaxRep getOneRm(IMaxRepCalc maxRepCalc) {
        // The exercise id is passed as 0 because a bare set carries none. The calculator's id and
        // this set's unit are stored, and the estimate comes from Calculate(Reps, Weight).
        return MaxRep.getAutoCalcMaxRep(0, maxRepCalc.getIdMaxRepCalc(), IdUm, maxRepCalc.Calculate(Reps, Weight));
    }

    public ClassicBaseWorkout() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order Id, Reps, Weight, Rest, IdUm must match the reads in the Parcel
        // constructor exactly.
        dest.writeLong(this.Id);
        dest.writeInt(this.Reps);
        dest.writeFloat(this.Weight);
        dest.writeLong(this.Rest);
        dest.writeLong(this.IdUm);
    }

    protected ClassicBaseWorkout(Parcel in) {
        this.Id = in.readLong();
        this.Reps = in.readInt();
        this.Weight = in.readFloat();
        this.Rest = in.readLong();
        this.IdUm = in.readLong();
    }

    public static final Parcelable.Creator<ClassicBaseWorkout> CREATOR = new Parcelable.Creator<ClassicBaseWorkout>() {
        @Override
        public ClassicBaseWorkout createFromParcel(Parcel source) {
            return new ClassicBaseWorkout(source);
        }

        @Override
        public ClassicBaseWorkout[] newArray(int size) {
            return new ClassicBaseWorkout[size];
        }
    };
}
