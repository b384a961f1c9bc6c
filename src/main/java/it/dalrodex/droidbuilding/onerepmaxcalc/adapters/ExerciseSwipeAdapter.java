/*
 * Backs a swipeable list of exercises. The library asks generateView for a row, which keeps its
 * child views in a holder stored in the row's tag. fillValues then binds the row's text and its
 * edit and delete buttons to the exercise at that position. Edit taps go to the optional listener.
 * Delete taps go through RemoveExercises, which deletes in the repository first and removes the
 * items from the list only if the repository did not report the exercise as still in use. The
 * values list is held by reference and changed in place by add, sort and remove, and each of these
 * refreshes the view.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.selectables.SelectableSwipeAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.viewholders.ExerciseViewHolder;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.ExerciseRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExerciseSwipeAdapter extends SelectableSwipeAdapter
{
    private final Activity context;
    /**
     * The caller's list, not a copy: additions, sorting and removals here also change the caller's
     * list.
     */
    private final List<Exercise> values;

    //region Exercise Swipe Listener
    public static interface IExerciseSwipeAdapterListener
    {
        abstract void OnRequireEdit(Exercise exercise,View view);
    }

    /**
     * May stay null, in which case edit taps do nothing.
     */
    private IExerciseSwipeAdapterListener _listener;
    public void setListener(IExerciseSwipeAdapterListener listener)
    {
        _listener = listener;
    }
    //endregion


    /**
     * Construct the adapter
     * @param activity main activity
     * @param values exercises values
     */
    public ExerciseSwipeAdapter(Activity activity,List<Exercise> values)
    {
        this.context = activity;
        this.values = values;
    }

    //region Overridings
    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe layout id from layout_exercise_listitem.
        return R.id.swipe;
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup)
    {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View rowView = inflater.inflate(R.layout.layout_exercise_listitem, null);

        ExerciseViewHolder viewHolder = new ExerciseViewHolder();

        viewHolder.swipeLayout =  (SwipeLayout)rowView.findViewById(R.id.swipe);
        viewHolder.tvExercise = (TextView)rowView.findViewById(R.id.tvExercise);

        // fillValues reads the holder back from the tag, so it only works on views built here.
        rowView.setTag(viewHolder);

        return rowView;
    }

    @Override
    public void fillValues(final int position, View view)
    {
        final ExerciseViewHolder viewHolder = (ExerciseViewHolder) view.getTag();
        // A new click listener is set on each bind, so the buttons always act on the exercise
        // currently at this position.
        viewHolder.tvExercise.setText(values.get(position).Description);

        // edit button
        viewHolder.btnEdit = (ImageButton) view.findViewById(R.id.btnEdit);

        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (_listener!=null)
                    _listener.OnRequireEdit(values.get(position),viewHolder.btnEdit);
            }
        });


        // detele button
        viewHolder.btnDelete = (Button) view.findViewById(R.id.btnDelete);

        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the exercise by id from the repository. If it is no longer found, the
                // tap does nothing.
                long currentId = values.get(position).IdExercise;

                Exercise deleteExercise = RepositoryProvider.getExerciseRepository(context).Find(currentId);

                if (deleteExercise != null) {
                    // Open swipe rows are closed only when the delete succeeded; after a refusal
                    // they stay open with the toast shown.
                    if (RemoveExercises(new Exercise[]{deleteExercise}))
                        closeAllItems();
                }
            }
        });
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not IdExercise, so it changes after sorting or removal.
        return position;
    }
    //endregion

    /**
     * Add an exercise in the list view and resort the list by description
     * @param ex the exercise
     */
    public void AddExercise(Exercise ex)
    {
        // The new item is placed by Description and the view refreshed, rather than appended at
        // the end.
        values.add(ex);
        SortExercises();
    }

    /**
     * Orders the list by Description again, e.g. after an add or a rename
     */
    public void SortExercises()
    {
        // Case-insensitive sort keeps the list ordered by Description after each add or rename; a
        // null Description would throw.
        Collections.sort(values,new Comparator<Exercise>() {
            @Override
            public int compare(Exercise lhs, Exercise rhs) {
                return lhs.Description.compareToIgnoreCase(rhs.Description);
            }
        });

        this.notifyDataSetChanged();
    }

    /**
     * Delete exercises from list view and from db
     * @param items the exercises to delete
     * @return true if the exercises have been deleted
     */
    public boolean RemoveExercises(Exercise[] items)
    {
        boolean hasDeleted = false;

        // An empty array returns false without calling the repository.
        if (items.length!= 0) {
            int del = RepositoryProvider.
                    getExerciseRepository(context).Delete(items);

            // Any result other than the two in-use codes counts as success, and the list is
            // updated to match.
            if (del != ExerciseRepository.DELETE_RESULT_USED_MAXREP && del != ExerciseRepository.DELETE_RESULT_USED_WORKOUT)
            {
                ArrayList<Exercise> toRemove = new ArrayList<>();

                // Items are matched by IdExercise, not by reference, because the delete button
                // passes the instance returned by Find. Matches are collected first so that values
                // is not changed while it is being iterated.
                for (Exercise ex : values)
                {
                    for (Exercise ex2 : items)
                    {
                        if (ex.IdExercise == ex2.IdExercise)
                            toRemove.add(ex);
                    }
                }

                for (Exercise ex : toRemove)
                {
                    values.remove(ex);
                }

                this.notifyDataSetChanged();

                hasDeleted = true;
            }
            else
            {
                // When refused, the list is left unchanged and false is returned.
                Toast.makeText(context, R.string.cannot_delete_exercise, Toast.LENGTH_LONG).show();
            }

        }

        return hasDeleted;
    }
}
