/*
 * Pound subclass of UnitOfMeasure with no state of its own. UnitOfMeasureConverter chooses a
 * conversion by testing for this type. CREATOR rebuilds through the base Parcel constructor, so
 * the pound type survives parceling.
 */
package it.dalrodex.droidbuilding.common.core.um;

import android.os.Parcel;
import android.os.Parcelable;

public class LbsUnitOfMeasure extends UnitOfMeasure {
	public LbsUnitOfMeasure(long IdUnitOfMeasure, String description, String abbrev) {
		super(IdUnitOfMeasure, description, abbrev);
	}

	protected LbsUnitOfMeasure(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<LbsUnitOfMeasure> CREATOR = new Parcelable.Creator<LbsUnitOfMeasure>() {
		public LbsUnitOfMeasure createFromParcel(Parcel source) {
			return new LbsUnitOfMeasure(source);
		}

		public LbsUnitOfMeasure[] newArray(int size) {
			return new LbsUnitOfMeasure[size];
		}
	};
}
