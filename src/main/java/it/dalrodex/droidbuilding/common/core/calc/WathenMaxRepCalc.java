/*
 * Estimates a one-repetition maximum as 100 times weight divided by (48.8 + 53.8 times e to the
 * power of minus 0.075 times rep). At weight 100, rep 0 gives about 97.5 and rep 10 about 134.7.
 * Large reps approach about 2.05 times weight.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class WathenMaxRepCalc extends MaxRepCalc implements Parcelable {

	public WathenMaxRepCalc(int IdMaxRepCalc, String name) {
		super(IdMaxRepCalc, name);
	}

	@Override
	public float Calculate(int rep, float weight) {
		return 100f * weight / (48.8f + 53.8f  * (float) Math.exp(-0.075d  * rep));
	}


	//Parcel
	public static final Parcelable.Creator<WathenMaxRepCalc> CREATOR = new Parcelable.Creator<WathenMaxRepCalc>() {
		public WathenMaxRepCalc createFromParcel(Parcel source) {
			return new WathenMaxRepCalc(source);
		}

		public WathenMaxRepCalc[] newArray(int size) {
			return new WathenMaxRepCalc[size];
		}
	};
	

	protected WathenMaxRepCalc(Parcel in) {
		super(in);
	}	

	
}
