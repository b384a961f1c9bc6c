/*
 * Immutable unit record holding an id, a description and an abbreviation, made Parcelable so
 * Android can pass it between components. writeToParcel and the Parcel constructor must use the
 * same order: the long id, then the description, then the abbreviation.
 */
package it.dalrodex.droidbuilding.common.core.um;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class UnitOfMeasure implements Parcelable {
	private final long _idUnitOfMeasure;
	private final String _description;
	private final String _abbrev;

	public long getIdUnitOfMeasure() {
		return _idUnitOfMeasure;
	}

	public String getDescription() {
		return _description;
	}

	public String getAbbrev() {
		return _abbrev;
	}

	/**
	 * Package-private, so only classes in this package, such as the kilogram and pound units, can
	 * build a unit directly.
	 */
	UnitOfMeasure(long IdUnitOfMeasure, String description, String abbrev) {
		this._idUnitOfMeasure = IdUnitOfMeasure;
		this._description = description;
		this._abbrev = abbrev;
	}

	// ********************************** Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(this._idUnitOfMeasure);
		dest.writeString(this._description);
		dest.writeString(this._abbrev);
	}

	/**
	 * Subclass CREATORs call this. Reading in any other order than writeToParcel writes would put
	 * values into the wrong fields.
	 */
	protected UnitOfMeasure(Parcel in) {
		this._idUnitOfMeasure = in.readLong();
		this._description = in.readString();
		this._abbrev = in.readString();
	}
}
