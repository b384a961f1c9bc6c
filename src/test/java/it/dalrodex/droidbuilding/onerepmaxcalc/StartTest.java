package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.OneRmFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    @Test
    public void startShowsTheCalculatorWithItsFormulas() {
        start();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof OneRmFragment);
        assertEquals(activity.getString(R.string.one_rep_max_calc), activity.getSupportActionBar().getTitle());
        Spinner formulas = (Spinner) activity.findViewById(R.id.spinnerCalc);
        assertEquals(8, formulas.getAdapter().getCount());
    }
}
