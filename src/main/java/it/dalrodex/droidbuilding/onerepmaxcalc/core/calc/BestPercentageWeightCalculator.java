/*
 * Maps a repetition count to a fixed percentage of the one-rep max, then turns that percentage
 * into a suggested weight from the exercise's first MaxRep row in "Date DESC" order.
 * calcBestWeightForExercise validates the exercise id and rep count, queries the repository, then
 * applies calcBestPercentageWeightByReps. Failures come back as an error code with weight -1
 * rather than as an exception.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.core.calc;

import android.content.Context;

import it.dalrodex.droidbuilding.common.core.NumericalHL;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.math.BigDecimal;

public class BestPercentageWeightCalculator {
    /**
     * The percentage drops by 5 per band as reps rise: 1 gives 100, 2 gives 95, 13 gives 65 and 30
     * gives 45. Any count outside 1 to 30, including 0 and negatives, takes the default of 40.
     */
    public static BestPercentageWeightResult calcBestPercentageWeightByReps(int reps) {

        BestPercentageWeightResult result;
        switch (reps) {
            case 1:
                result = new BestPercentageWeightResult(100);
                break;
            case 2:
                result = new BestPercentageWeightResult(95);
                break;
            case 3:
                result = new BestPercentageWeightResult(90);
                break;
            case 4:
            case 5:
                result = new BestPercentageWeightResult(85);
                break;
            case 6:
            case 7:
                result = new BestPercentageWeightResult(80);
                break;
            case 8:
            case 9:
                result = new BestPercentageWeightResult(75);
                break;
            case 10:
            case 11:
                result = new BestPercentageWeightResult(70);
                break;
            case 12:
            case 13:
            case 14:
                result = new BestPercentageWeightResult(65);
                break;
            case 15:
            case 16:
                result = new BestPercentageWeightResult(60);
                break;
            case 17:
            case 18:
            case 19:
            case 20:
                result = new BestPercentageWeightResult(55);
                break;
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
                result = new BestPercentageWeightResult(50);
                break;
            case 26:
            case 27:
            case 28:
            case 29:
            case 30:
                result = new BestPercentageWeightResult(45);
                break;
            default:
                result = new BestPercentageWeightResult(40);
        }

        return result;
    }

    public static BestWeightForExerciseResult calcBestWeightForExercise(Context context, long idExercise, int reps) {

        BestWeightForExerciseResult res = new BestWeightForExerciseResult();

        // Checks run in order, so an id of 0 reports ERR_NO_EXERCISE even when reps is also 0.
        // Every error path sets bestWeight to -1.
        if (idExercise == 0) {
            res.bestWeight = BigDecimal.valueOf(-1);
            res.error = BestWeightForExerciseResult.ERR_NO_EXERCISE;
        } else if (reps == 0) {
            res.bestWeight = BigDecimal.valueOf(-1);
            res.error = BestWeightForExerciseResult.ERR_NO_REPS;
        } else {
            // Only rep[0], the first row under "Date DESC", is read. A null or empty result
            // becomes ERR_NO_REP_AVAIABLE.
            MaxRep[] rep = RepositoryProvider.getMaxRepRepository(context).Select("ExerciseId LIKE ?", new String[]{String.valueOf(idExercise)}, "Date DESC", 1);
            if (rep == null || rep.length == 0) {
                res.bestWeight = BigDecimal.valueOf(-1);
                res.error = BestWeightForExerciseResult.ERR_NO_REP_AVAIABLE;
            } else {
                BestPercentageWeightResult percentage = calcBestPercentageWeightByReps(reps);
                // Example: a Value of 200 with reps 5 gives 200 / 100 * 85 = 170, which then
                // passes to NumericalHL.round with 1 as its second argument.
                res.bestWeight = NumericalHL.round(((rep[0].Value / 100) * percentage.MasterPercentage), 1);
                res.error = BestWeightForExerciseResult.NO_ERROR;
            }
        }

        return res;
    }
}
