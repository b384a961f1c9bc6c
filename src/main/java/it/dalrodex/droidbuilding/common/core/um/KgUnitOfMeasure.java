/*
 * Kilogram subclass of UnitOfMeasure that adds no state. Its runtime type is what
 * UnitOfMeasureConverter tests with instanceof. CREATOR rebuilds instances through the base Parcel
 * constructor, so a unit read back from a Parcel is still a KgUnitOfMeasure.
 */
package it.dalrodex.droidbuilding.common.core.um;

import android.os.Parcel;
import android.os.Parcelable;

public class KgUnitOfMeasure extends UnitOfMeasure {
	public KgUnitOfMeasure(long IdUnitOfMeasure, String description,
			String abbrev) {
		super(IdUnitOfMeasure, description, abbrev);
	}

	protected KgUnitOfMeasure(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<KgUnitOfMeasure> CREATOR = new Parcelable.Creator<KgUnitOfMeasure>() {
		public KgUnitOfMeasure createFromParcel(Parcel source) {
			return new KgUnitOfMeasure(source);
		}

		public KgUnitOfMeasure[] newArray(int size) {
			return new KgUnitOfMeasure[size];
		}
	};
}
