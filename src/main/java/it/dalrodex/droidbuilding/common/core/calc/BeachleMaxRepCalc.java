/*
 * Estimates a one-repetition maximum as weight times (1 + 0.033 times rep): rep 10 at weight 100
 * gives 133, and rep 0 returns weight. Parcel support delegates to MaxRepCalc, which restores id
 * and name.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class BeachleMaxRepCalc extends MaxRepCalc implements Parcelable {

	public BeachleMaxRepCalc(int IdMaxRepCalc, String name) {
		super(IdMaxRepCalc, name);
	}

	@Override
	public float Calculate(int rep, float weight) {
		return (1f + 0.033f* rep)* weight;
	}


	//Parcel
	public static final Parcelable.Creator<BeachleMaxRepCalc> CREATOR = new Parcelable.Creator<BeachleMaxRepCalc>() {
		public BeachleMaxRepCalc createFromParcel(Parcel source) {
			return new BeachleMaxRepCalc(source);
		}

		public BeachleMaxRepCalc[] newArray(int size) {
			return new BeachleMaxRepCalc[size];
		}
	};
	

	protected BeachleMaxRepCalc(Parcel in) {
		super(in);
	}	

	
}
