/*
 * Checks what the first screen holds after launch, and how the rate prompt behaves once five
 * launches have been made.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import it.dalrodex.droidbuilding.onerepmaxcalc.fragments.OneRmFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {
    /**
     * At launch the calculator fragment fills the container, with its title and a spinner of eight
     * formulas.
     */
    @Test
    public void startShowsTheCalculatorWithItsFormulas() {
        start();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof OneRmFragment);
        assertEquals(activity.getString(R.string.one_rep_max_calc), activity.getSupportActionBar().getTitle());
        Spinner formulas = (Spinner) activity.findViewById(R.id.spinnerCalc);
        assertEquals(8, formulas.getAdapter().getCount());
    }

    /**
     * Five starts bring up the rate prompt. Cancelling it, as the back key does, must not raise a
     * new dialog on the sixth start, so the latest dialog stays the same object.
     */
    @Test
    public void rateDialogDismissedWithBackCountsAsLater() {
        for (int launch = 0; launch < 5; launch++)
            start();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.rate_app_message), ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
        rate.cancel();
        idle();

        start();
        assertSame(rate, ShadowDialog.getLatestDialog());
    }
}
