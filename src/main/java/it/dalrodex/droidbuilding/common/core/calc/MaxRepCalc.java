/*
 * Base for the estimators: it keeps an id and a name, leaves Calculate to subclasses, and writes
 * the id and then the name to a Parcel. The Parcel constructor reads them back in that same order,
 * so the two must change together.
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcel;

public abstract class MaxRepCalc implements IMaxRepCalc{

	 private final long _idMaxRepCalc;
	 
	 @Override
	 public long getIdMaxRepCalc(){
	 	return _idMaxRepCalc;
	 }
	 
	 private String _name;
	 
	 @Override
	 public String getName(){
	 	return _name;
	 }
	 
	 public MaxRepCalc(int IdMaxRepCalc, String name){
	 	_idMaxRepCalc = IdMaxRepCalc;
	   _name = name;
	 }
	 
	 @Override
	 public abstract float Calculate(int rep, float weight);
	 
	 //Parcel
	 @Override
	 public int describeContents() {
		return 0;
	 }

	 @Override
	 public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(_idMaxRepCalc);
		dest.writeString(_name);
	 }

	 protected MaxRepCalc(Parcel in) {
		_idMaxRepCalc = in.readLong();
		_name = in.readString();
	 }

	
}
