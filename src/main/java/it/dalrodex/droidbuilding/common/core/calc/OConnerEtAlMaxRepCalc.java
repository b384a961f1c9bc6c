/*
 * Estimates a one-repetition maximum by adding 2.5% of weight per repetition, so it grows linearly
 * without bound. The Parcel constructor and CREATOR let Android rebuild an instance from the id
 * and name that MaxRepCalc wrote.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class OConnerEtAlMaxRepCalc extends MaxRepCalc implements Parcelable {

	public OConnerEtAlMaxRepCalc(int IdMaxRepCalc, String name) {
		super(IdMaxRepCalc, name);
	}

	@Override
	public float Calculate(int rep, float weight) {
		// Rep 10 at weight 100 gives 125, and rep 0 returns weight.
		return weight * (1f + 0.025f  * rep);
	}


	//Parcel
	public static final Parcelable.Creator<OConnerEtAlMaxRepCalc> CREATOR = new Parcelable.Creator<OConnerEtAlMaxRepCalc>() {
		public OConnerEtAlMaxRepCalc createFromParcel(Parcel source) {
			return new OConnerEtAlMaxRepCalc(source);
		}

		public OConnerEtAlMaxRepCalc[] newArray(int size) {
			return new OConnerEtAlMaxRepCalc[size];
		}
	};
	

	protected OConnerEtAlMaxRepCalc(Parcel in) {
		super(in);
	}	

	
}
