/*
 * Estimates a one-repetition maximum as 100 times weight divided by (52.2 + 41.9 times e to the
 * power of minus 0.055 times rep). At weight 100, rep 0 gives about 106.3 and rep 10 about 130.9.
 * Large reps approach about 1.92 times weight, and the divisor stays positive.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class MayhewEtAlMaxRepCalc extends MaxRepCalc implements Parcelable {

	public MayhewEtAlMaxRepCalc(int IdMaxRepCalc, String name) {
		super(IdMaxRepCalc, name);
	}

	@Override
	public float Calculate(int rep, float weight) {
		return 100f * weight / (52.2f + 41.9f  * (float) Math.exp(-0.055d  * rep));
	}


	//Parcel
	public static final Parcelable.Creator<MayhewEtAlMaxRepCalc> CREATOR = new Parcelable.Creator<MayhewEtAlMaxRepCalc>() {
		public MayhewEtAlMaxRepCalc createFromParcel(Parcel source) {
			return new MayhewEtAlMaxRepCalc(source);
		}

		public MayhewEtAlMaxRepCalc[] newArray(int size) {
			return new MayhewEtAlMaxRepCalc[size];
		}
	};
	

	protected MayhewEtAlMaxRepCalc(Parcel in) {
		super(in);
	}	

	
}
