/*
 * Shows a dialog for picking a start and end date, filling each with a default when none is given,
 * and reports the chosen pair through IDateRangeDialogListener. ShowDateRangeDialog builds the
 * dialog and looks up the two text views before calling any setter, because each setter writes its
 * date into one of those views. Every date is stored through CalendarHL.TruncateTime. The image
 * buttons open a DatePickerFragment seeded with the current value, and its OnOK goes back through
 * the same setter. OK dismisses the dialog and confirms the range, while cancelling the dialog
 * reports OnCancel instead.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.DatePickerFragment;

import java.util.Calendar;
import java.util.Date;

public class DateRangeDialog {

	/**
	 * These hold the current range. The setters keep each one in step with its text view, and the
	 * date pickers read them when opened.
	 */
	private Date _dtStart;
	private Date _dtEnd;
	private IDateRangeDialogListener _listener;

	//region Widgets
	private TextView tvDtStartEdit;
	private TextView tvDtEndEdit;
	//endregion

	public Date getDtStart() {
		return CalendarHL.TruncateTime(_dtStart);
	}

	/**
	 * Needs ShowDateRangeDialog to have run first, since it writes to the text view found there.
	 */
	public void setDtStart(Date value) {
		_dtStart = CalendarHL.TruncateTime(value);
		tvDtStartEdit.setText(CalendarHL.formatDate(_dtStart.getTime()));
	}

	public Date getDtEnd() {
		return CalendarHL.TruncateTime(_dtEnd);
	}

	public void setDtEnd(Date value) {
		_dtEnd =CalendarHL.TruncateTime(value);
		tvDtEndEdit.setText(CalendarHL.formatDate(_dtEnd.getTime()));
	}

	public void setDateRangeDialogListener(IDateRangeDialogListener listener) {
		_listener = listener;
	}

	public void ShowDateRangeDialog(final FragmentActivity activity) {
		ShowDateRangeDialog(activity,null,null);
	}

	public void ShowDateRangeDialog(final FragmentActivity activity, Date dtStart, Date dtEnd) {

		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.layout_date_range_selector);

		tvDtStartEdit = (TextView) dialog.findViewById(R.id.tvDtStartEdit);
		tvDtEndEdit = (TextView) dialog.findViewById(R.id.tvDtEndEdit);

		dialog.setTitle(R.string.select_date_range);

		// The end is set first because a missing start is derived from it. The start defaults to
		// one calendar month before the end, and Calendar.add clamps the day, so an end on the
		// 31st gives a start on the last day of a shorter previous month.
		if (dtEnd == null) {
			Calendar calEnd = Calendar.getInstance();
			calEnd.setTime(new Date());
			setDtEnd(calEnd.getTime());
		} else {
			setDtEnd(dtEnd);
		}

		if (dtStart == null) {
			Calendar calStart = Calendar.getInstance();
			calStart.setTime(getDtEnd());
			calStart.add(Calendar.MONTH, -1);
			setDtStart(calStart.getTime());
		} else {
			setDtStart(dtStart);
		}

		ImageButton btnDtStart = (ImageButton) dialog.findViewById(R.id.btnDtStart);
		btnDtStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				// Seeded with the current start, so reopening the picker shows the last choice.
				// OnOK routes back through setDtStart, which also updates the label.
				DatePickerFragment newFragment = DatePickerFragment.getNewInstance(_dtStart.getTime());

				newFragment.setListener(new DatePickerFragment.IDatePickerFragmentListener() {

					@Override
					public void OnOK(long date) {
						setDtStart(new Date(date));
					}

					@Override
					public void OnCancel() {
					}
				});
				newFragment.show(ft, "DatePickerFragment");
			}
		});

		ImageButton btnDtEnd = (ImageButton) dialog.findViewById(R.id.btnDtEnd);
		btnDtEnd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
				DatePickerFragment newFragment = DatePickerFragment.getNewInstance(_dtEnd.getTime());

				newFragment.setListener(new DatePickerFragment.IDatePickerFragmentListener() {

					@Override
					public void OnOK(long date) {
						setDtEnd(new Date(date));
					}

					@Override
					public void OnCancel() {
					}
				});

				newFragment.show(ft, "DatePickerFragment");
			}
		});

		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// dismiss() does not fire the cancel listener below, so OK reports only OnConfirm.
				// The listener is read at click time, so it may be set after the dialog is shown.
				dialog.dismiss();
				if (_listener != null)
					_listener.OnConfirm(getDtStart(), getDtEnd());
			}
		});

		// Fires when the dialog is cancelled, for example by the back key, but not on the OK path,
		// and it is the only place OnCancel is reported.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (_listener != null) {
					_listener.OnCancel();
				}
			}
		});

		dialog.show();
	}

	public interface IDateRangeDialogListener {

		void OnConfirm(Date dtStart, Date dtEnd);

		void OnCancel();
	}

}
