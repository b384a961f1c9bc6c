/*
 * Robolectric tests for the History screen and the chart it opens. openHistory seeds two
 * bench-press 1RMs and one squat 1RM, then opens History. The fields it fills let tests find those
 * records again after edits and deletes. group, entries and openChart walk from a list row to its
 * expanded entries or to its MaxRepChartActivity. The tests cover the grouped list, the empty
 * state, editing (including across a rotation), deleting by menu and by swipe, the chart's date
 * ranges, and a range chosen before the chart's records have loaded.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.androidplot.xy.XYPlot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.NavigationDrawerAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest extends AppTestBase {
    /**
     * Set by openHistory; tests that skip it must not read them.
     */
    private Exercise bench, squat;
    /**
     * Kept so tests can look records up by IdMaxRep after the UI has changed them.
     */
    private MaxRep benchOld, benchNew;

    /** Two exercises with 1RMs, then the History screen. */
    private void openHistory() {
        start();
        bench = exercise(activity.getString(R.string.ex_bench_press));
        squat = exercise(activity.getString(R.string.ex_squat));
        benchOld = saveMaxRep(bench, 2026, 0, 10, 100, 10, MaxRepCalcProvider.ID_CALC_EPLEY);
        // Saved with a later date than benchOld, and it is the record the bench row shows first.
        // O'Conner for 100 × 8 gives 100 × (1 + 8/40) = 120.
        benchNew = saveMaxRep(bench, 2026, 5, 10, 100, 8, MaxRepCalcProvider.ID_CALC_OCONNER);
        // The only squat record, which gives the chart test its one-point case.
        saveMaxRep(squat, 2026, 2, 1, 150, 5, MaxRepCalcProvider.ID_CALC_EPLEY);
        openDrawerItem(NavigationDrawerAdapter.MENU_ITEM_HISTORY);
    }

    private View group(int position) {
        ListView list = view(R.id.listViewMaxRep);
        // Child index equals list position only while the list is not scrolled.
        return list.getChildAt(position);
    }

    /** Expands the group and gives its list of entries. */
    private ListView entries(View group) {
        // Tapping expand switches the group's body from GONE to VISIBLE, which exposes list1Rm.
        group.findViewById(R.id.btnExpandCollapse).performClick();
        idle();
        return (ListView) group.findViewById(R.id.list1Rm);
    }

    /** Taps the group's CHART button and starts the chart it asks for, once its series is drawn. */
    private MaxRepChartActivity openChart(int position) {
        group(position).findViewById(R.id.btnChart).performClick();
        // Robolectric does not launch the chart, so the intent is taken from the shadow, its
        // target is checked, and the activity is built from it by hand.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MaxRepChartActivity.class.getName(), intent.getComponent().getClassName());
        MaxRepChartActivity chart = Robolectric.buildActivity(MaxRepChartActivity.class, intent).setup().get();
        XYPlot plot = (XYPlot) chart.findViewById(R.id.mySimpleXYPlot);
        // The plot's series is filled only after the records load in the background, so reading it
        // earlier would find it empty.
        waitUntil(() -> !plot.getRegistry().getSeriesList().isEmpty());
        return chart;
    }

    private static long domainStart(XYPlot plot) {
        // Bounds are recomputed first, so they reflect the current series and the selected range.
        plot.calculateMinMaxVals();
        // The minimum X is in epoch milliseconds, the same scale as Date.getTime().
        return plot.getBounds().getMinX().longValue();
    }

    @Test
    public void listsNewestOneRepMaxesPerExercise() {
        openHistory();
        assertEquals(activity.getString(R.string.max_reps), activity.getSupportActionBar().getTitle());
        ListView list = view(R.id.listViewMaxRep);
        // Three records make two rows, one per exercise.
        assertEquals(2, list.getAdapter().getCount());
        View benchGroup = group(0);
        assertEquals(bench.Description, text(benchGroup, R.id.tvExercise));
        assertEquals("120.0kg", text(benchGroup, R.id.tv1Rm));
        assertEquals("(O'Conner et al.)", text(benchGroup, R.id.tvFormula));
        // The other figure is 133.3, the older Epley record for 100 × 10.
        assertEquals("133.3kg", text(benchGroup, R.id.tv1Rm_1));
        // Groups start collapsed.
        assertEquals(View.GONE, benchGroup.findViewById(R.id.layoutBody).getVisibility());
        assertEquals(squat.Description, text(group(1), R.id.tvExercise));

        ListView benchEntries = entries(benchGroup);
        assertEquals(View.VISIBLE, benchGroup.findViewById(R.id.layoutBody).getVisibility());
        assertEquals(2, benchEntries.getAdapter().getCount());
    }

    @Test
    public void withoutOneRepMaxesTheEmptyTextShows() {
        start();
        openDrawerItem(NavigationDrawerAdapter.MENU_ITEM_HISTORY);
        ListView list = view(R.id.listViewMaxRep);
        TextView empty = (TextView) list.getEmptyView();
        assertEquals(activity.getString(R.string.no_1rm_avaiable), empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void editRecalculatesAndUpdatesTheSameRow() {
        openHistory();
        ListView benchEntries = entries(group(0));
        View newest = benchEntries.getChildAt(0);
        // The edit button opens a menu; the edit form appears only after action_edit is chosen.
        newest.findViewById(R.id.btnEdit).performClick();
        idle();
        choose(R.id.action_edit);

        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_editexercise");
        View form = editor.getView();
        assertEquals("100.0", ((EditText) form.findViewById(R.id.etWeight)).getText().toString());
        // The form is filled from benchNew: weight shown with one decimal, reps as an integer.
        assertEquals("8", ((EditText) form.findViewById(R.id.etReps)).getText().toString());
        ((EditText) form.findViewById(R.id.etWeight)).setText("110");
        form.findViewById(R.id.btnOk).performClick();
        idle();

        MaxRep stored = RepositoryProvider.getMaxRepRepository(activity).Find(benchNew.IdMaxRep);
        // The new weight is run through the record's own formula: 110 × (1 + 8/40) = 132. The
        // formula stays O'Conner.
        assertEquals(132f, stored.Value, 0f);
        assertEquals(MaxRepCalcProvider.ID_CALC_OCONNER, stored.IdMaxRepCalc);
        // Still three records, so editing updated the row rather than adding one.
        assertEquals(3, RepositoryProvider.getMaxRepRepository(activity).Select("", null, "").length);
        assertEquals("132.0kg", text(group(0), R.id.tv1Rm));

        // The same entries list object is used again, so it must have been refreshed in place.
        benchEntries.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        idle();
        choose(R.id.action_edit);
        editor = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_editexercise");
        ((EditText) editor.getView().findViewById(R.id.etWeight)).setText("");
        editor.getView().findViewById(R.id.btnOk).performClick();
        idle();
        assertEquals(activity.getString(R.string.weight_not_specified), ShadowToast.getTextOfLatestToast());
        // A blank weight raises a toast and keeps the editor open rather than closing it.
        assertTrue(editor.getDialog().isShowing());
        editor.getView().findViewById(R.id.btnCancel).performClick();
        idle();
        // Cancel after a failed attempt stores nothing, so the value is still 132.
        assertEquals(132f, RepositoryProvider.getMaxRepRepository(activity).Find(benchNew.IdMaxRep).Value, 0f);
    }

    @Test
    public void editorKeepsItsRecordWhenTheScreenTurns() {
        openHistory();
        entries(group(0)).getChildAt(0).findViewById(R.id.btnEdit).performClick();
        idle();
        choose(R.id.action_edit);
        // The activity field is replaced with the recreated instance so later helpers look up
        // views in it.
        activity = controller.recreate().get();
        idle();

        View form = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_editexercise")).getView();
        // The recreated editor still shows benchNew's weight, so it is still bound to that record.
        assertEquals("100.0", ((EditText) form.findViewById(R.id.etWeight)).getText().toString());
        ((EditText) form.findViewById(R.id.etWeight)).setText("110");
        form.findViewById(R.id.btnOk).performClick();
        idle();
        // Saving after the rotation writes to the original record: 110 × (1 + 8/40) = 132.
        assertEquals(132f, RepositoryProvider.getMaxRepRepository(activity).Find(benchNew.IdMaxRep).Value, 0f);
    }

    @Test
    public void deleteRemovesEntriesAndTheEmptiedGroup() {
        openHistory();
        ListView benchEntries = entries(group(0));
        benchEntries.getChildAt(0).findViewById(R.id.btnEdit).performClick();
        idle();
        choose(R.id.action_delete);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.do_you_really_want_to_delete_this_1rm), shadowOf(confirm).getMessage().toString());
        // Deleting needs the positive button of the confirmation; the message text is checked
        // first.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(RepositoryProvider.getMaxRepRepository(activity).Find(benchNew.IdMaxRep));
        // The open entries list drops to one row without being expanded again.
        assertEquals(1, benchEntries.getAdapter().getCount());

        // The last bench entry is removed by swiping, the second delete path.
        swipeAndDelete(benchEntries.getChildAt(0));
        assertNull(RepositoryProvider.getMaxRepRepository(activity).Find(benchOld.IdMaxRep));
        ListView list = view(R.id.listViewMaxRep);
        assertEquals(1, list.getAdapter().getCount());
        // With no entries left the bench group disappears, and squat moves up to position 0.
        assertEquals(squat.Description, text(group(0), R.id.tvExercise));
    }

    @Test
    public void chartShowsTheExerciseAndItsRanges() {
        openHistory();
        MaxRepChartActivity chart = openChart(0);
        XYPlot plot = (XYPlot) chart.findViewById(R.id.mySimpleXYPlot);
        assertEquals(bench.Description, plot.getTitle().getText());
        assertEquals("kg", plot.getRangeTitle().getText());
        // One point per bench record.
        assertEquals(2, plot.getRegistry().getSeriesList().get(0).size());
        ToggleButton always = (ToggleButton) chart.findViewById(R.id.btnAlways);
        ToggleButton thisYear = (ToggleButton) chart.findViewById(R.id.btnThisYear);
        ToggleButton custom = (ToggleButton) chart.findViewById(R.id.btnCustom);
        // This year is the range the chart opens with.
        assertTrue(thisYear.isChecked());

        always.performClick();
        assertTrue(always.isChecked());
        assertTrue(!thisYear.isChecked());
        // Always starts the domain at the oldest bench record.
        assertEquals(benchOld.Date.getTime(), domainStart(plot));

        custom.performClick();
        Dialog range = ShadowDialog.getLatestDialog();
        range.findViewById(R.id.btnDtStart).performClick();
        idle();
        DialogFragment picker = (DialogFragment) chart.getSupportFragmentManager().findFragmentByTag("DatePickerFragment");
        DatePickerDialog pickerDialog = (DatePickerDialog) picker.getDialog();
        // DatePicker months count from 0, so 11 is December.
        pickerDialog.updateDate(2025, 11, 1);
        pickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        range.findViewById(R.id.btnOk).performClick();
        idle();
        Calendar start = Calendar.getInstance();
        // clear() zeroes every field, including the time of day, so start is midnight on 1
        // December 2025 in the default time zone.
        start.clear();
        start.set(2025, 11, 1);
        assertTrue(custom.isChecked());
        assertTrue(!always.isChecked());
        assertEquals(start.getTimeInMillis(), domainStart(plot));
        Calendar end = Calendar.getInstance(); // the default end, today, is plotted to its last millisecond
        // Set to today at 23:59:59.999, matching the end of the default range.
        end.set(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        end.set(Calendar.MILLISECOND, 999);
        assertEquals(end.getTimeInMillis(), plot.getBounds().getMaxX().longValue());

        always.performClick();
        custom.performClick();
        // Cancelling the custom dialog goes back to the range that was selected before it, Always
        // here.
        ShadowDialog.getLatestDialog().cancel();
        idle();
        assertTrue(always.isChecked());
        assertTrue(!custom.isChecked());

        XYPlot single = (XYPlot) openChart(1).findViewById(R.id.mySimpleXYPlot); // squat: one 1RM still gets a range
        single.calculateMinMaxVals();
        // With a single 1RM the Y range still has width, since its minimum is below its maximum.
        assertTrue(single.getBounds().getMinY().floatValue() < single.getBounds().getMaxY().floatValue());
    }

    @Test
    public void rangeTappedBeforeTheRecordsLoadIsApplied() {
        openHistory();
        List<Runnable> held = new ArrayList<>();
        // The chart's record load is held back so a range can be tapped before any data exists.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        group(0).findViewById(R.id.btnChart).performClick();
        MaxRepChartActivity chart = Robolectric.buildActivity(MaxRepChartActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ToggleButton always = (ToggleButton) chart.findViewById(R.id.btnAlways);
        // Always is chosen while the series is still empty.
        always.performClick();
        held.forEach(Runnable::run);
        XYPlot plot = (XYPlot) chart.findViewById(R.id.mySimpleXYPlot);
        waitUntil(() -> !plot.getRegistry().getSeriesList().isEmpty());
        assertTrue(always.isChecked());
        // Once the records load, the domain starts at the oldest bench record, so the early choice
        // was kept.
        assertEquals(benchOld.Date.getTime(), domainStart(plot));
    }
}
