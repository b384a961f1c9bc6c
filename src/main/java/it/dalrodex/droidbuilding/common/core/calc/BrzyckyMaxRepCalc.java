/*
 * Estimates a one-repetition maximum as weight divided by (1.0278 minus 0.0278 times rep): rep 1
 * returns weight, and rep 10 at 100 gives about 133.4. From rep 37 the divisor turns negative, and
 * so does the result.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class BrzyckyMaxRepCalc extends MaxRepCalc implements Parcelable {

	public BrzyckyMaxRepCalc(int IdMaxRepCalc, String name) {
		super(IdMaxRepCalc, name);
	}

	@Override
	public float Calculate(int rep, float weight) {
		return weight / (1.0278f - 0.0278f  * rep);
	}


	//Parcel
	public static final Parcelable.Creator<BrzyckyMaxRepCalc> CREATOR = new Parcelable.Creator<BrzyckyMaxRepCalc>() {
		public BrzyckyMaxRepCalc createFromParcel(Parcel source) {
			return new BrzyckyMaxRepCalc(source);
		}

		public BrzyckyMaxRepCalc[] newArray(int size) {
			return new BrzyckyMaxRepCalc[size];
		}
	};
	

	protected BrzyckyMaxRepCalc(Parcel in) {
		super(in);
	}	

	
}
