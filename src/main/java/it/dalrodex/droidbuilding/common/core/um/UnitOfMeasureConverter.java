/*
 * Converts a weight between kilograms and pounds, choosing the direction from the runtime types of
 * the source and destination units. 0.4536 is the kilograms-per-pound factor.
 */
package it.dalrodex.droidbuilding.common.core.um;

public class UnitOfMeasureConverter {

	public static float Convert(UnitOfMeasure um, float value,
			UnitOfMeasure umDest) {
		float conversion = 0f;

		if (um instanceof KgUnitOfMeasure && umDest instanceof LbsUnitOfMeasure) {
			conversion = convertKgToLbs(value);
		} else if (um instanceof LbsUnitOfMeasure
				&& umDest instanceof KgUnitOfMeasure) {
			conversion = convertLbsToKg(value);
		}

		return conversion;
	}

	public static float convertKgToLbs(float kgs) {
		// For example, 10 kg gives 10 / 0.4536 ≈ 22.05 lbs.
		return kgs / 0.4536f;
	}

	public static float convertLbsToKg(float lbs) {
		// For example, 10 lbs gives 10 * 0.4536 = 4.536 kg.
		return lbs * 0.4536f;
	}
}
