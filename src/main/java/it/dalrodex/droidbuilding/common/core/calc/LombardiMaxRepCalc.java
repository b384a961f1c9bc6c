/*
 * Estimates a one-repetition maximum as weight times rep raised to 0.1: rep 1 returns weight, rep
 * 10 at 100 gives about 125.9, and rep 0 gives 0. Parcel support delegates to MaxRepCalc.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class LombardiMaxRepCalc extends MaxRepCalc implements Parcelable {

	public LombardiMaxRepCalc(int IdMaxRepCalc, String name) {
		super(IdMaxRepCalc, name);
	}

	@Override
	public float Calculate(int rep, float weight) {
		return (float) Math.pow(rep, 0.1d) * weight;
	}


	//Parcel
	public static final Parcelable.Creator<LombardiMaxRepCalc> CREATOR = new Parcelable.Creator<LombardiMaxRepCalc>() {
		public LombardiMaxRepCalc createFromParcel(Parcel source) {
			return new LombardiMaxRepCalc(source);
		}

		public LombardiMaxRepCalc[] newArray(int size) {
			return new LombardiMaxRepCalc[size];
		}
	};
	

	protected LombardiMaxRepCalc(Parcel in) {
		super(in);
	}	

	
}
