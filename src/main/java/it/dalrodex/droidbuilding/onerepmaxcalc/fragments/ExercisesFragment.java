/*
 * A list screen of exercises sorted by description without regard to case, with a floating button
 * to add one and a per-row popup to edit or delete. onCreate builds the ExerciseSwipeAdapter from
 * the repository before onCreateView attaches it to the list view, and the adapter's OnRequireEdit
 * opens the popup. Adding and editing go through ExerciseEditorFragment, whose OnConfirm callbacks
 * update the adapter, while deleting asks for confirmation first. onStart sets up the action bar
 * through the inherited Listener and gives the list an empty view.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.daimajia.swipe.util.Attributes;
import com.melnykov.fab.FloatingActionButton;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.actionbars.UpdateActionBarFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.ExerciseSwipeAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.selectables.SelectableController;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;
import java.util.Collections;

public class ExercisesFragment extends UpdateActionBarFragment {

	//region Members
	private ListView listView;
	private FloatingActionButton fabAddPlan;
	private ExerciseSwipeAdapter adapter;

	private PopupExercises _popupExercises;
	//endregion

	//region Fragment
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

		// Built in onCreate, which runs once per fragment instance, so the adapter and its
		// listener are ready whenever onCreateView creates the list view.
		adapter = getAdapter();

		adapter.setListener(new ExerciseSwipeAdapter.IExerciseSwipeAdapterListener() {
			@Override
			public void OnRequireEdit(Exercise exercise, View anchor) {
				ShowPopupExercise(exercise, anchor);
			}
		});
	}

	@Override
	public void onStart() {

		Listener.BeginInitActionBar();
		Listener.ChangeStyle(R.style.ExerciseToolbarTheme);
		Listener.ChangeTitle(getActivity().getResources().getString(R.string.exercises));
		// listView is assigned in onCreateView, which runs before onStart, so it is set by the
		// time the empty view is attached.
		listView.setEmptyView(Common.createNoItemsListView(getActivity(), listView, getActivity().getString(R.string.no_exercise_avaiable)));
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_exercise, container, false);

		listView = (ListView) view.findViewById(R.id.listView);
		// The list allows multiple choice, while the swipe adapter's Single mode lets only one row
		// be swiped open at a time.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(adapter);

		fabAddPlan = (FloatingActionButton) view.findViewById(R.id.fabAddPlan);
		// Ties the button to the list's scrolling.
		fabAddPlan.attachToListView(listView);
		fabAddPlan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowAddExercise();
			}
		});

		return view;
	}
	//endregion

	//region Public methods
	public void ShowAddExercise() {

		FragmentManager fm = getActivity().getSupportFragmentManager();

		// New exercises are appended to the adapter through OnConfirm.
		ExerciseEditorFragment editExercise = ExerciseEditorFragment.getInstanceForNew();

		editExercise.setEditExerciseListener(new ExerciseEditorFragment.IEditExerciseListener() {
			@Override
			public void OnConfirm(Exercise ex) {
				adapter.AddExercise(ex);
			}

			@Override
			public void OnCancel() {
			}
		});

		editExercise.show(fm, "fragment_exercise");
	}

	public void ShowEditExercise(final Exercise exercise) {

		FragmentManager fm = getActivity().getSupportFragmentManager();
		ExerciseEditorFragment ex = ExerciseEditorFragment.getInstanceForEdit(exercise.IdExercise);
		// The row's exercise takes the saved values and its place by name, so the list shows them at once.
		ex.setEditExerciseListener(new ExerciseEditorFragment.IEditExerciseListener() {
			@Override
			public void OnConfirm(Exercise edited) {
				exercise.Description = edited.Description;
				exercise.TypeId = edited.TypeId;
				adapter.SortExercises();
			}

			@Override
			public void OnCancel() {
			}
		});
		ex.show(fm, "fragment_exercise");
	}

	public void RemoveExercise(final Exercise exercise) {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button removes the exercise. The negative button shares this
				// listener and does nothing.
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						adapter.RemoveExercises(new Exercise[]{exercise});
						break;

				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.do_you_really_want_to_delete_this_exercise).setPositiveButton(android.R.string.yes, dialogClickListener)
				.setNegativeButton(android.R.string.no, dialogClickListener).show();
	}

	//Utility functions
	private ExerciseSwipeAdapter getAdapter() {

		final ExerciseSwipeAdapter adapter;

		// Loads the exercises ordered by Description with SQLite's NOCASE collation, so "bench"
		// sorts before "Squat". They are copied into an ArrayList so the adapter can add and
		// remove rows.
		Exercise[] exercises = RepositoryProvider.getExerciseRepository(getActivity()).Select("", null, "Description COLLATE NOCASE");

		ArrayList<Exercise> exerciseList = new ArrayList<>();
		Collections.addAll(exerciseList, exercises);

		adapter = new ExerciseSwipeAdapter(getActivity(), exerciseList);
		adapter.setMode(Attributes.Mode.Single);
		adapter.getSelectionController().setSelectableControllerListener(new SelectableController.ISelectableControllerListener() {

			@Override
			public void ClearSelection() {}

			@Override
			public void NotifyDatasetChangedRequired() {
				adapter.notifyDataSetChanged();
			}

			@Override
			public void ViewSelected(int position) {}

			@Override
			public void ViewUnselected(int position) {
				// When the last selected row is deselected, the local ClearSelection is called,
				// and it does nothing here.
				if (adapter.getSelectionController().getSelectedCount() == 0)
					ClearSelection();
			}
		});

		return adapter;
	}

	private void ShowPopupExercise(Exercise exercise, View anchor) {

		_popupExercises = new PopupExercises(getActivity(), anchor);
		_popupExercises.show(exercise);
	}

	/**
	 * A new popup is built for each request. show stores the exercise before displaying the menu,
	 * so the click handler acts on that row.
	 */
	private class PopupExercises extends PopupMenu {
		private Exercise exercise;

		public PopupExercises(Context context, View anchor) {
			super(context, anchor);
			getMenuInflater().inflate(R.menu.menu_popup_exercise, getMenu());

			setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem menuItem) {

					boolean result = true;

					switch (menuItem.getItemId()) {
						case R.id.action_edit:
							ShowEditExercise(exercise);
							break;
						case R.id.action_delete:
							RemoveExercise(exercise);
							break;
						default:
							// Unknown items return false so the click is not consumed.
							result = false;
					}

					return result;
				}
			});
		}

		public void show(Exercise exercise) {
			this.exercise = exercise;
			super.show();
		}
	}
	//endregion
}
