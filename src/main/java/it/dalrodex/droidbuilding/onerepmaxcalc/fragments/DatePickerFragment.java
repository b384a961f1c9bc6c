/*
 * getNewInstance stores the start time in the fragment arguments, so the start time survives when
 * the fragment is recreated. onCreateDialog splits that time into year, month and day in the
 * default time zone, and onDateSet builds a timestamp again from the fields the user picked. The
 * listener is not kept in the arguments, so setListener must be called again after recreation, or
 * neither OK nor cancel is reported.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A date picker dialog opened on the given day; OK hands back the chosen day (local midnight) in
 * milliseconds, a cancel calls OnCancel.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private static final String PARAMETER_DATE = "DatePickerFragment.Date";

    public interface IDatePickerFragmentListener {
        void OnOK(long date);

        void OnCancel();
    }

    private IDatePickerFragmentListener _listener;

    public static DatePickerFragment getNewInstance(long millis) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();
        args.putLong(PARAMETER_DATE, millis);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(IDatePickerFragmentListener listener) {
        _listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only the date fields seed the picker; any time of day in the argument is dropped.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(getArguments().getLong(PARAMETER_DATE));
        return new DatePickerDialog(getActivity(), this,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // clear zeroes every field, hour and milliseconds included, so picking 5 March gives
        // 00:00:00.000 on 5 March in the default zone. The month stays zero-based, as the picker
        // hands it over.
        cal.clear();
        cal.set(year, month, dayOfMonth);
        if (_listener != null)
            _listener.OnOK(cal.getTimeInMillis());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // super runs first so the dialog fragment's own cancel handling is done before the
        // listener hears of it.
        super.onCancel(dialog);
        if (_listener != null)
            _listener.OnCancel();
    }
}
