/*
 * Estimates a one-repetition maximum as 100 times weight divided by (101.3 minus 2.67123 times
 * rep): rep 10 at weight 100 gives about 134.1. From rep 38 the divisor is negative, and so is the
 * result.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class LanderMaxRepCalc extends MaxRepCalc implements Parcelable {

	public LanderMaxRepCalc(int IdMaxRepCalc, String name) {
		super(IdMaxRepCalc, name);
	}

	@Override
	public float Calculate(int rep, float weight) {
		return 100f * weight / (101.3f - 2.67123f  * rep);
	}


	//Parcel
	public static final Parcelable.Creator<LanderMaxRepCalc> CREATOR = new Parcelable.Creator<LanderMaxRepCalc>() {
		public LanderMaxRepCalc createFromParcel(Parcel source) {
			return new LanderMaxRepCalc(source);
		}

		public LanderMaxRepCalc[] newArray(int size) {
			return new LanderMaxRepCalc[size];
		}
	};
	

	protected LanderMaxRepCalc(Parcel in) {
		super(in);
	}	

	
}
