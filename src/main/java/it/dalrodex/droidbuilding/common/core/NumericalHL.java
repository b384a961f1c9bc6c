package it.dalrodex.droidbuilding.common.core;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers: decimal rounding for display and percentage differences for stats.
 */
public class NumericalHL {
	/**
	 * Rounds half-up to the given decimals and keeps that scale, e.g. 133.33 gives 133.3 and 102
	 * gives 102.0. The float's shortest decimal form is rounded, not its binary expansion.
	 */
	public static BigDecimal round(float value, int decimals) {
		return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP);
	}

	/**
	 * Percentage difference of actual against planned: 110 against 100 gives 10, 90 gives -10.
	 * Nothing planned gives 0.
	 */
	public static float PercDiff(float actual, float planned) {
		if (planned == 0)
			return 0;
		return (actual - planned) / planned * 100;
	}
}
