/*
 * Models one member of a superset: its own key, a referenced WeightedWorkout and that workout's
 * id. Unit access and the one-rep-max estimate are forwarded to the referenced workout. Clone
 * deep-copies the reference, while Assign shares it. Parceling writes the two ids, then the
 * referenced workout as a nested Parcelable.
 */
package it.dalrodex.droidbuilding.common.core.data;

import android.os.Parcel;
import android.os.Parcelable;

import it.dalrodex.droidbuilding.common.core.ICloneAssign;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.calc.IWorkoutMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.validators.IResetKeys;

public class SupersetSerieWorkout implements ICloneAssign<SupersetSerieWorkout>, IResetKeys, IWorkoutMaxRepCalc, Parcelable {
    public long Id;
    public long RefWorkoutId;
    public WeightedWorkout RefWorkout;

    public SupersetSerieWorkout() {
    }

    public SupersetSerieWorkout(WeightedWorkout refWorkout) {
        this();

        RefWorkout = refWorkout;
        // The id is copied once, so later changes to the referenced workout's id do not update
        // RefWorkoutId.
        RefWorkoutId = refWorkout.getIdWorkout();
    }

    public long getIdUm() {
        return RefWorkout.getIdUm();
    }

    public void setIdUm(long idUm) {
        RefWorkout.setIdUm(idUm);
    }

    @Override
    public SupersetSerieWorkout Clone() {
        SupersetSerieWorkout ret = new SupersetSerieWorkout();

        ret.Id = Id;
        ret.RefWorkoutId = RefWorkoutId;
        // A null reference stays null; otherwise the referenced workout is cloned and cast back to
        // WeightedWorkout.
        ret.RefWorkout = RefWorkout == null ? null : (WeightedWorkout) RefWorkout.Clone();

        return ret;
    }

    @Override
    public void Assign(SupersetSerieWorkout source) {
        this.Id = source.Id;
        this.RefWorkoutId = source.RefWorkoutId;
        // The same RefWorkout instance is shared, so edits through either object affect both.
        this.RefWorkout = source.RefWorkout;
    }

    @Override
    public void ResetKeys() {
        this.Id = 0;

        // Requires a non-null RefWorkout; RefWorkoutId keeps its old value.
        this.RefWorkout.ResetKeys();
    }

    @Override
    public MaxRep getOneRm(IMaxRepCalc maxRepCalc) {
        // Returns null when the referenced workout is null or does not implement
        // IWorkoutMaxRepCalc.
        return RefWorkout instanceof IWorkoutMaxRepCalc ? ((IWorkoutMaxRepCalc) RefWorkout).getOneRm(maxRepCalc) : null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.Id);
        dest.writeLong(this.RefWorkoutId);
        dest.writeParcelable(this.RefWorkout, flags);
    }

    protected SupersetSerieWorkout(Parcel in) {
        this.Id = in.readLong();
        this.RefWorkoutId = in.readLong();
        // writeParcelable records the concrete class, so the subclass is restored through this
        // class loader.
        this.RefWorkout = in.readParcelable(WeightedWorkout.class.getClassLoader());
    }

    public static final Parcelable.Creator<SupersetSerieWorkout> CREATOR = new Parcelable.Creator<SupersetSerieWorkout>() {
        @Override
        public SupersetSerieWorkout createFromParcel(Parcel source) {
            return new SupersetSerieWorkout(source);
        }

        @Override
        public SupersetSerieWorkout[] newArray(int size) {
            return new SupersetSerieWorkout[size];
        }
    };
}
