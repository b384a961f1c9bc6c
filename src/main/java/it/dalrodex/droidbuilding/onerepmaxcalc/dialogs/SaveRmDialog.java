/*
 * A dialog fragment that lets the user pick an exercise from a spinner of classic exercises and a
 * date, then hands the exercise id and date to SaveRmFragmentListener. onCreateView fills the
 * spinner, sets the date picker to today and wires the two buttons. Neither button dismisses the
 * dialog, so closing it is left to the listener.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.ExerciseSpinnerAdapter;

import java.util.Calendar;
import java.util.Date;

public class SaveRmDialog extends DialogFragment {

	//region Members
	public interface ISaveRmFragmentListener {
		void OnOk(long idExercise, Date dtRm);

		void OnCancel();
	}

	/**
	 * Public and read at click time. When it is null, both buttons do nothing.
	 */
	public ISaveRmFragmentListener SaveRmFragmentListener;

	private Spinner spinnerExercise;
	private DatePicker datePicker;
	private Button btnOk;
	private Button btnCancel;
	//endregion

	//region Public methods
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_maxrep_save, container, false);

		getDialog().setTitle(getActivity().getString(R.string.save_1rm));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

		ExerciseSpinnerAdapter adapter = ExerciseSpinnerAdapter.getNewInstanceAllClassicExercises(getActivity());

		spinnerExercise = (Spinner) v.findViewById(R.id.spinnerExercise);
		spinnerExercise.setAdapter(adapter);

		Date now = new Date();

		Calendar cal = CalendarHL.getCalendar();

		cal.setTime(now);
		datePicker = (DatePicker) v.findViewById(R.id.datePicker);
		datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));

		btnOk = (Button) v.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (SaveRmFragmentListener != null) {

					ExerciseSpinnerAdapter.SpinnerExerciseItem ex = (ExerciseSpinnerAdapter.SpinnerExerciseItem) spinnerExercise.getSelectedItem();

					int day = datePicker.getDayOfMonth();
					// DatePicker months are zero-based like Calendar.MONTH, so the value passes to
					// calendar.set without adjustment.
					int month = datePicker.getMonth();
					int year = datePicker.getYear();

					// set(year, month, day) changes only those fields, so the hour and smaller
					// fields keep whatever the calendar from CalendarHL.getCalendar held.
					Calendar calendar = CalendarHL.getCalendar();
					calendar.set(year,month,day);

					SaveRmFragmentListener.OnOk(ex.Exercise.IdExercise, calendar.getTime());
				}
			}
		});

		btnCancel = (Button) v.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (SaveRmFragmentListener != null)
					SaveRmFragmentListener.OnCancel();
			}
		});

		return v;
	}
	//endregion
}
