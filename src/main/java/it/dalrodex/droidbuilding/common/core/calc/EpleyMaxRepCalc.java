package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;
import android.os.Parcelable;

public class EpleyMaxRepCalc extends MaxRepCalc implements Parcelable {

	public EpleyMaxRepCalc(int IdMaxRepCalc, String name) {
		super(IdMaxRepCalc, name);
	}

	@Override
	public float Calculate(int rep, float weight) {
		// Rep 10 at weight 100 gives 133.3, and rep 0 returns weight. The result grows linearly with
		// rep, without bound.
		return rep * weight / 30f + weight;
	}


	//Parcel
	public static final Parcelable.Creator<EpleyMaxRepCalc> CREATOR = new Parcelable.Creator<EpleyMaxRepCalc>() {
		public EpleyMaxRepCalc createFromParcel(Parcel source) {
			return new EpleyMaxRepCalc(source);
		}

		public EpleyMaxRepCalc[] newArray(int size) {
			return new EpleyMaxRepCalc[size];
		}
	};
	

	protected EpleyMaxRepCalc(Parcel in) {
		super(in);
	}	

	
}
