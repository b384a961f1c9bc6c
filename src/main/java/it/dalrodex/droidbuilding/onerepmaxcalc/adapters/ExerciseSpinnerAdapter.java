/*
 * Builds spinner adapters that show exercises by their Description. The two factories fetch
 * exercises from the exercise repository, filtered on TypeId with the classic or cardio type value
 * as a bound argument. They pass the array to getNewInstance, which wraps each exercise in a
 * SpinnerExerciseItem. Callers read the chosen exercise from the item's Exercise field.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.ExerciseType;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;

public class ExerciseSpinnerAdapter extends ArrayAdapter<ExerciseSpinnerAdapter.SpinnerExerciseItem>
{
    /**
     * Wrapper that lets the spinner show a Description while keeping the whole Exercise for the
     * caller.
     */
    public static class SpinnerExerciseItem
    {
        public final Exercise Exercise;

        public SpinnerExerciseItem(Exercise exercise)
        {
            this.Exercise = exercise;
        }

        /**
         * ArrayAdapter uses toString for the row text, so this decides what the spinner shows. A
         * null Description is shown as "null" by TextView.setText.
         */
        @Override
        public String toString() {
            return Exercise.Description;
        }
    }

    private Context _context;

    //region Factory methods

    /**
     * Create an exercise spinner adapter for all classic exercise
     */
    public static ExerciseSpinnerAdapter getNewInstanceAllClassicExercises(Context context)
    {
        Exercise[] exercises = RepositoryProvider.
                getExerciseRepository(context).Select("TypeId = ?",new String[]{String.valueOf(ExerciseType.CLASSIC)},"Description");
        return getNewInstance(context,exercises);
    }

    /**
     * Create an exercise spinner adapter for all cardio exercise
     */
    public static ExerciseSpinnerAdapter getNewInstanceAllCardioExercises(Context context)
    {
        Exercise[] exercises = RepositoryProvider.
                getExerciseRepository(context).Select("TypeId = ?",new String[]{String.valueOf(ExerciseType.CARDIO)},"Description");
        return getNewInstance(context,exercises);
    }

    /**
     * The order of the array is kept. An empty array gives an empty spinner, and a null array
     * throws in the loop.
     */
    public static ExerciseSpinnerAdapter getNewInstance(Context context,Exercise[] exercises)
    {
        ArrayList<SpinnerExerciseItem> itemList = new ArrayList<>();

        for (Exercise ex : exercises)
        {
            itemList.add(new SpinnerExerciseItem(ex));
        }

        return new ExerciseSpinnerAdapter(context,itemList);
    }
    //endregion

    // private constructor
    private ExerciseSpinnerAdapter(Context context, ArrayList<SpinnerExerciseItem> exercises)
    {
        // Rows use the platform's simple_spinner_item layout, which holds the item's text in a
        // single TextView.
        super(context, android.R.layout.simple_spinner_item,exercises);
    }
}
