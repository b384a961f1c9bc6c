/*
 * A dialog fragment that creates or edits one exercise's name and its type, classic or cardio, and
 * saves it through the exercise repository. The factory methods store either a new-mode or an
 * exercise id in the arguments. onCreateView reads both: when an id is present it loads that
 * exercise and installs an OK handler that updates it, and otherwise it installs one that inserts
 * a new exercise. Both handlers validate the name with isValidExerciseName, pass the saved
 * Exercise to IEditExerciseListener.OnConfirm and dismiss. Cancel reports OnCancel and dismisses.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.ExerciseType;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

public class ExerciseEditorFragment extends DialogFragment {

	/**
	 * New-mode values read in onCreateView. USER lets the user pick the type, while CLASSIC and
	 * CARDIO hide both radio buttons and fix the type.
	 */
	public static final int NEW_MODE_USER = 0;
	public static final int NEW_MODE_CLASSIC = 1;
	public static final int NEW_MODE_CARDIO = 2;

	private static final String ID_EXERCISE_PARAMETER = "EditExerciseFragment.IdExercise";
	private static final String NEWMODE_PARAMETER = "EditExerciseFragment.NewMode";

	private IEditExerciseListener _listener;
	private  View view;

	public void setEditExerciseListener(IEditExerciseListener listener){
		_listener = listener;
	}

	public static ExerciseEditorFragment getInstanceForNew(){
		return getInstanceForNew(NEW_MODE_USER);
	}

	/**
	 * Sets only the mode, so the id argument is absent and onCreateView takes the insert path.
	 */
	public static ExerciseEditorFragment getInstanceForNew(int newMode){

		ExerciseEditorFragment fragment = new ExerciseEditorFragment();

		Bundle args = new Bundle();
		args.putInt(NEWMODE_PARAMETER, newMode);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Sets only the id. The mode then defaults to NEW_MODE_USER, but the edit branch never reads
	 * it.
	 */
	public static ExerciseEditorFragment getInstanceForEdit(long idExercise){

		ExerciseEditorFragment fragment = new ExerciseEditorFragment();

		Bundle args = new Bundle();
		args.putLong(ID_EXERCISE_PARAMETER, idExercise);
		fragment.setArguments(args);

		return fragment;
	}

	/**
	 * Runs after onCreateView, so view is already assigned when it is made to wrap its content.
	 */
	@Override
	public void onStart(){
		super.onStart();
		Common.forceWrapContent(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_exercise_editor, container);

		final EditText etExerciseName = (EditText)view.findViewById(R.id.etExerciseName);
		RadioGroup rdbGroup = (RadioGroup)view.findViewById(R.id.rdbGroup);
		final RadioButton rdbCardio = (RadioButton)view.findViewById(R.id.rdbCardio);
		final RadioButton rdbClassic = (RadioButton)view.findViewById(R.id.rdbClassic);

		rdbClassic.setChecked(true);
		// The type group is shown; the new modes below hide or show its buttons. The saved type
		// comes from which radio button is checked.
		rdbGroup.setVisibility(View.VISIBLE);

		getDialog().setTitle(getResources().getString(R.string.new_exercise));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		View.OnClickListener onOkClick;
		int mode = NEW_MODE_USER;

		if (getArguments() != null)
			mode = getArguments().getInt(NEWMODE_PARAMETER, NEW_MODE_USER);

		// -1 marks a new exercise, and any other id selects the edit branch.
		long idExercise = -1;
		if (getArguments() != null)
			idExercise = getArguments().getLong(ID_EXERCISE_PARAMETER, -1);

		if (idExercise != -1){

			final Exercise ex = RepositoryProvider.getExerciseRepository(getActivity()).Find(idExercise);

			etExerciseName.setText(ex.Description);
			etExerciseName.setSelectAllOnFocus(true);

			// Cardio checks its button and any other type checks classic, as newType below maps
			// the two buttons back.
			if (ex.TypeId == ExerciseType.CARDIO)
				rdbCardio.setChecked(true);
			else
				rdbClassic.setChecked(true);

			onOkClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					String newDescription = etExerciseName.getText().toString();

					int newType;

					if(rdbClassic.isChecked())
						newType = ExerciseType.CLASSIC;
					else
						newType = ExerciseType.CARDIO;

					// The checks run in order: the name comes first, then a type change is refused
					// when CheckWorkoutUsage reports the exercise as in use. For example, an
					// exercise whose type is neither classic nor cardio shows as classic, so
					// saving it counts as a type change and triggers the usage check.
					if (!isValidExerciseName(newDescription, ex.IdExercise)) {
						Toast.makeText(getActivity(), R.string.exercise_fragment_validationerror, Toast.LENGTH_LONG).show();
					} else if (newType != ex.TypeId && RepositoryProvider.getExerciseRepository(getActivity()).CheckWorkoutUsage(new Exercise[]{ex})) {
						Toast.makeText(getActivity(), R.string.cannot_change_type_exercise, Toast.LENGTH_LONG).show();
					} else {

						// Mutates the loaded instance in place, so the object passed to OnConfirm
						// carries the new name and type.
						ex.Description = etExerciseName.getText().toString();
						ex.TypeId = newType;
						RepositoryProvider.getExerciseRepository(getActivity()).Update(ex);

						if (_listener!=null)
							_listener.OnConfirm(ex);

						dismiss();
					}
				}
			};

		} else {

			switch (mode){
				case NEW_MODE_CARDIO:
					rdbClassic.setVisibility(View.GONE);
					rdbCardio.setVisibility(View.GONE);
					rdbClassic.setChecked(false);
					rdbCardio.setChecked(true);
					break;
				case NEW_MODE_CLASSIC:
					rdbClassic.setVisibility(View.GONE);
					rdbCardio.setVisibility(View.GONE);
					rdbClassic.setChecked(true);
					rdbCardio.setChecked(false);
					break;
				default:
					rdbClassic.setVisibility(View.VISIBLE);
					rdbCardio.setVisibility(View.VISIBLE);
					rdbClassic.setChecked(true);
					break;
			}

			onOkClick = new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					String newDescription = etExerciseName.getText().toString();

					int newType;

					if(rdbClassic.isChecked())
						newType = ExerciseType.CLASSIC;
					else
						newType = ExerciseType.CARDIO;

					// Passes 0 as the id to existsByDescription, where the edit path passes the
					// exercise's own id.
					if (!isValidExerciseName(newDescription,0)) {
						Toast.makeText(getActivity(), R.string.exercise_fragment_validationerror, Toast.LENGTH_LONG).show();
					} else {

						// Created with id -1 and handed to OnConfirm right after Insert.
						Exercise ex = new Exercise(-1, newDescription);
						ex.TypeId = newType;
						RepositoryProvider.getExerciseRepository(getActivity()).Insert(ex);

						if (_listener!=null)
							_listener.OnConfirm(ex);

						dismiss();
					}
				}
			};
		}

		Button btnOk = (Button)view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(onOkClick);

		Button btnCancel  = (Button)view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (_listener!= null)
					_listener.OnCancel();

				dismiss();
			}
		});

		return view;

	}

	/**
	 * True only for a non-null name that is not blank after trimming and that the repository does
	 * not report as existing for the given id. For a name of only spaces the trim check fails, and
	 * short-circuit && means the repository is never queried.
	 */
	private boolean isValidExerciseName(String exerciseName, long idExercise){

		return exerciseName != null
				&& exerciseName.trim().length() != 0
				&& !RepositoryProvider.getExerciseRepository(getActivity()).existsByDescription(exerciseName, idExercise);
	}

	public interface IEditExerciseListener {
		void OnConfirm(Exercise ex);
		void OnCancel();
	}
}
