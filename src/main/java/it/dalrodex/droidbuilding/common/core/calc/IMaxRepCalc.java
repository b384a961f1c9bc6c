/*
 * Parcelable estimator contract exposing an id, a name and Calculate(rep, weight).
 */
package it.dalrodex.droidbuilding.common.core.calc;

import android.os.Parcelable;

public interface IMaxRepCalc extends Parcelable{
	long getIdMaxRepCalc();
	String getName();
	float Calculate(int rep, float weight);
}
