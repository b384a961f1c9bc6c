/*
 * Builds the snapshot that ExportAsyncTask serializes. It stamps the snapshot with the current
 * time and fills it from the exercise, max rep and workout plan repositories. Each repository is
 * queried with null arguments, and workout plans are loaded through SelectNoLazy.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.importexport;

import android.content.Context;

import it.dalrodex.droidbuilding.common.core.serialization.GlobalDataStruct;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.Collections;
import java.util.Date;

class GlobalDataStructLoader {
    public static GlobalDataStruct LoadExportDataStruct(final Context context) {

        final GlobalDataStruct gs = new GlobalDataStruct();
        gs.Date = new Date();
        // Collections.addAll needs the Select results as arrays and appends them to the struct's
        // lists.
        Collections.addAll(gs.Exercises, RepositoryProvider.getExerciseRepository(context).Select(null, null, null));
        Collections.addAll(gs.MaxReps, RepositoryProvider.getMaxRepRepository(context).Select(null, null, null));
        Collections.addAll(gs.WorkoutPlans, RepositoryProvider.getWorkoutPlanRepository(context).SelectNoLazy(null, null, null));

        return gs;
    }
}
