/*
 * Robolectric tests for the one-rep-max calculator screen. calculate fills weight and reps, picks
 * a formula and taps Calculate; the tests then read the result and its percentages tables. The
 * tests cover recalculating on a formula change, refusing empty or zero input, keeping the chosen
 * formula across a restart, the formula info dialog, the percentages table and custom tab, and
 * saving a 1RM from the floating button, including when no suitable exercise is left.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import it.dalrodex.droidbuilding.common.core.data.ExerciseType;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.ExerciseSpinnerAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.OneRmPercentagesFragmentPagerAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.views.Percentage1RMView;

@RunWith(RobolectricTestRunner.class)
public class OneRmCalculatorTest extends AppTestBase {

    /**
     * The formula id is passed straight in as the spinner position, so ids must match the spinner
     * order; the restart test checks the same match.
     */
    private void calculate(String weight, String reps, int formula) {
        ((EditText) view(R.id.etWeight)).setText(weight);
        ((EditText) view(R.id.etReps)).setText(reps);
        ((Spinner) view(R.id.spinnerCalc)).setSelection(formula);
        // Lets the spinner's selection handling run before Calculate is tapped.
        idle();
        click(R.id.btnCalculate);
    }

    private String result() {
        return ((TextView) view(R.id.et1Rm)).getText().toString();
    }

    private int cellColor(int cellId) {
        TextView value = (TextView) ((Percentage1RMView) view(cellId)).findViewById(R.id.tvValue);
        // The cast assumes the cell's value background is a ColorDrawable.
        return ((ColorDrawable) value.getBackground()).getColor();
    }

    @Test
    public void calculatesAndRecalculatesOnFormulaChange() {
        start();
        calculate("100", "10", MaxRepCalcProvider.ID_CALC_EPLEY);
        // Epley: 100 × (1 + 10/30) ≈ 133.33, shown with one decimal.
        assertEquals("133.3", result());
        assertEquals("kg", ((TextView) view(R.id.tvUm2)).getText().toString());

        ((Spinner) view(R.id.spinnerCalc)).setSelection(MaxRepCalcProvider.ID_CALC_OCONNER);
        idle();
        // Changing the formula alone recalculates: O'Conner gives 100 × (1 + 10/40) = 125.0.
        assertEquals("125.0", result());
    }

    @Test
    public void emptyOrZeroInputsShowTheirToastAndCalculateNothing() {
        start();
        calculate("", "10", 0);
        assertEquals(activity.getString(R.string.weight_not_specified), ShadowToast.getTextOfLatestToast());
        // A zero weight is treated as if none were given.
        calculate("0", "10", 0);
        assertEquals(activity.getString(R.string.weight_not_specified), ShadowToast.getTextOfLatestToast());
        calculate("100", "", 0);
        assertEquals(activity.getString(R.string.reps_not_specified), ShadowToast.getTextOfLatestToast());
        calculate("100", "0", 0);
        assertEquals(activity.getString(R.string.reps_not_specified), ShadowToast.getTextOfLatestToast());
        // After all four refusals the result field is still empty.
        assertEquals("", result());
    }

    @Test
    public void chosenFormulaIsReopenedOnTheNextStart() {
        start();
        ((Spinner) view(R.id.spinnerCalc)).setSelection(MaxRepCalcProvider.ID_CALC_LANDER);
        idle();

        // The second start must read back the formula picked in the first.
        start();
        assertEquals(MaxRepCalcProvider.ID_CALC_LANDER, ((Spinner) view(R.id.spinnerCalc)).getSelectedItemPosition());
        assertEquals(MaxRepCalcProvider.ID_CALC_LANDER,
                RepositoryProvider.getMaxRepCalcRepository(activity).LoadPreferredMaxRepCalc(activity).getIdMaxRepCalc());
    }

    @Test
    public void infoButtonShowsTheSelectedFormula() {
        start();
        ((Spinner) view(R.id.spinnerCalc)).setSelection(MaxRepCalcProvider.ID_CALC_WATHEN);
        idle();
        click(R.id.btnInfo);

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_formula");
        ImageView image = (ImageView) dialog.getView().findViewById(R.id.imgFormula);
        // The dialog image must come from the Wathen drawable, the formula picked just before.
        assertEquals(R.drawable.img_formula_wathen, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tableShowsSharesAndHighlightsTheCellForTheReps() {
        start();
        calculate("100", "10", MaxRepCalcProvider.ID_CALC_EPLEY);
        assertEquals("100.0", ((Percentage1RMView) view(R.id.pm75)).getValue());
        // Both cells are worked out from the 133.3 result just calculated.
        assertEquals("53.3", ((Percentage1RMView) view(R.id.pm40)).getValue());

        SeekBar reps = view(R.id.barReps);
        reps.setProgress(7);
        // The label shows progress plus one, so progress 7 means 8 reps.
        assertEquals("8 " + activity.getString(R.string.reps), ((TextView) view(R.id.tvReps)).getText().toString());
        int optimal = Common.GetBackcolorFromStyle(activity, R.style.OneRmPercentageTableOptimalCellColorTheme);
        int normal = Common.GetBackcolorFromStyle(activity, R.style.OneRmPercentageTableDefaultCellColorTheme);
        assertEquals(optimal, cellColor(R.id.pm75));
        // For 8 reps the pm75 cell is highlighted while pm80 keeps the default color.
        assertEquals(normal, cellColor(R.id.pm80));

        reps.setProgress(0);
        // At 1 rep the highlight leaves pm75.
        assertEquals(normal, cellColor(R.id.pm75));

        click(R.id.btnSlideRight);
        assertEquals(1, ((ViewPager) view(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void customTabShowsTheTypedShareOfTheOneRepMax() {
        start();
        calculate("100", "8", MaxRepCalcProvider.ID_CALC_OCONNER);
        // O'Conner: 100 × (1 + 8/40) = 120.0.
        assertEquals("120.0", result());
        click(R.id.btnSlideRight);

        View custom = ((OneRmPercentagesFragmentPagerAdapter) ((ViewPager) view(R.id.viewpager)).getAdapter())
                .getPercentageCustomFragment().getView();
        ((EditText) custom.findViewById(R.id.etPercentage)).setText("85");
        custom.findViewById(R.id.btnCalculate).performClick();
        // 85% of 120 is 102.0.
        assertEquals("102.0", ((TextView) custom.findViewById(R.id.tv1Rm)).getText().toString());

        click(R.id.btnSlideLeft);
        assertEquals(0, ((ViewPager) view(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void floatingButtonSavesTheOneRepMax() {
        start();
        ((EditText) view(R.id.etWeight)).setText("");
        click(R.id.fabAddOneRm);
        assertEquals(activity.getString(R.string.weight_not_specified), ShadowToast.getTextOfLatestToast());
        // With no weight the save dialog never opens.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_maxrep_save"));

        ((EditText) view(R.id.etWeight)).setText("100");
        ((EditText) view(R.id.etReps)).setText("10");
        ((Spinner) view(R.id.spinnerCalc)).setSelection(MaxRepCalcProvider.ID_CALC_EPLEY);
        idle();
        click(R.id.fabAddOneRm);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_maxrep_save");
        Spinner exercises = (Spinner) dialog.getView().findViewById(R.id.spinnerExercise);
        // The spinner offers 30 of the 33 exercises. The last test shows that once the classic
        // ones are deleted nothing can be offered.
        assertEquals(30, exercises.getAdapter().getCount());
        DatePicker date = (DatePicker) dialog.getView().findViewById(R.id.datePicker);
        // DatePicker months count from 0, so this is 15 March 2026, matching the Calendar checks
        // below.
        date.updateDate(2026, 2, 15);
        dialog.getView().findViewById(R.id.btnOk).performClick();
        idle();

        assertEquals(activity.getString(R.string.onerm_saved_correctly), ShadowToast.getTextOfLatestToast());
        MaxRep[] saved = RepositoryProvider.getMaxRepRepository(activity).Select("", null, "");
        assertEquals(1, saved.length);
        MaxRep rep = saved[0];
        assertEquals(100f, rep.Weight, 0f);
        assertEquals(10, rep.Reps);
        assertEquals(133.3f, rep.Value, 0f);
        assertEquals(MaxRepCalcProvider.ID_CALC_EPLEY, rep.IdMaxRepCalc);
        // The record is stored in kilograms.
        assertEquals(RepositoryProvider.getUnitOfMeasureRepository(activity).GetKgs().getIdUnitOfMeasure(), rep.IdUm);
        assertEquals(((ExerciseSpinnerAdapter.SpinnerExerciseItem) exercises.getSelectedItem()).Exercise.IdExercise, rep.IdExercise);
        Calendar day = Calendar.getInstance();
        day.setTime(rep.Date);
        assertEquals(2026, day.get(Calendar.YEAR));
        assertEquals(2, day.get(Calendar.MONTH));
        assertEquals(15, day.get(Calendar.DAY_OF_MONTH));

        click(R.id.fabAddOneRm);
        dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_maxrep_save");
        dialog.getView().findViewById(R.id.btnCancel).performClick();
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_maxrep_save"));
        // Cancel closes the dialog without adding a second record.
        assertEquals(1, RepositoryProvider.getMaxRepRepository(activity).Select("", null, "").length);
    }

    @Test
    public void savingWithOnlyCardioExercisesLeftShowsTheNoExerciseToast() {
        start();
        RepositoryProvider.getExerciseRepository(activity).Delete(
                RepositoryProvider.getExerciseRepository(activity).Select("TypeId = ?", new String[]{String.valueOf(ExerciseType.CLASSIC)}, ""));
        calculate("100", "3", MaxRepCalcProvider.ID_CALC_EPLEY);
        click(R.id.fabAddOneRm);
        // The calculation itself still works; only the save is refused, with this toast and no
        // dialog.
        assertEquals(activity.getString(R.string.no_exercise_avaiable_save), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("fragment_maxrep_save"));
    }
}
