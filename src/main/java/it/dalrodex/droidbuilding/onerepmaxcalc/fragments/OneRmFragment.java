/*
 * Hosts the calculator panel and the percentage panel as child fragments and wires them together:
 * each successful calculation passes the new 1RM and the current unit to the percentage panel, and
 * each formula change is stored as the preferred formula. Both children are created once in
 * onCreate from the preferred unit and formula, then placed into their containers in onCreateView.
 * The floating button runs a calculation and, only if it succeeds, opens a dialog that saves the
 * result against a chosen exercise and date.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melnykov.fab.FloatingActionButton;

import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.ExerciseType;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.actionbars.UpdateActionBarFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.repositories.MaxRepCalcRepository;
import it.dalrodex.droidbuilding.onerepmaxcalc.dialogs.SaveRmDialog;

import java.util.Date;

public class OneRmFragment extends UpdateActionBarFragment {
    private OneRmCalculatorFragment parameterFragment;
    private OneRmPercentageFragment percentageFragment;

    private FloatingActionButton fabAddOneRm;

    /**
     * Sets up the action bar through the base class listener before the fragment becomes visible.
     */
    @Override
    public void onStart() {
        Listener.BeginInitActionBar();
        Listener.ChangeTitle(getString(R.string.one_rep_max_calc));
        Listener.ChangeStyle(R.style.OneRmToolbarTheme);

        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        UnitOfMeasure startingUm = RepositoryProvider.getUnitOfMeasureRepository(getActivity())
                .LoadPreferredUnitOfMeasure();

        // Passing false keeps the panel background the layout gives it, since it is embedded in
        // the page rather than in a dialog.
        parameterFragment = OneRmCalculatorFragment.getInstance(startingUm, getStartingCalc(), false);
        parameterFragment.setOnCalcChangedListener(new OneRmCalculatorFragment.ICalculatorChangedListener() {
            @Override
            public void CalcChanged(Object sender, IMaxRepCalc newMaxRepCalc) {
                RepositoryProvider.getMaxRepCalcRepository(getActivity());
                MaxRepCalcRepository.SavePreferredMaxRepCalc(getActivity(), newMaxRepCalc);
            }
        });
        // percentageFragment is assigned a few lines below; this callback only runs after a
        // calculation, when both fields are set.
        parameterFragment.setOnCalcRequest(new OneRmCalculatorFragment.ICalculatorRequest() {
            @Override
            public void CalcRequest(Object sender, IMaxRepCalc maxRepCalc, float rm) {
                // The unit is read from the calculator at call time, so the percentages follow the
                // unit currently shown there.
                percentageFragment.updateData(rm, parameterFragment.getUnitOfMeasure());
            }
        });

        percentageFragment = OneRmPercentageFragment.getInstance(startingUm);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onerm, container, false);

        // Runs on every view creation; the children are kept in fields, so a recreated view reuses
        // the same instances.
        replaceFragment(R.id.placeholder_parameter, parameterFragment);
        replaceFragment(R.id.placeholder_percentages, percentageFragment);

        fabAddOneRm = (FloatingActionButton) v.findViewById(R.id.fabAddOneRm);
        fabAddOneRm.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // executeCalc shows its own toast on missing input and returns false, so the save
                // dialog opens only for a computed result.
                if (parameterFragment.executeCalc())
                    saveRm();
            }
        });
        fabAddOneRm.setVisibility(View.VISIBLE);

        return v;
    }

    /**
     * Places the fragment only if it is not already added, and records that transaction on the
     * child back stack.
     */
    private void replaceFragment(int containerViewId, Fragment newFragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!newFragment.isAdded()){
            transaction.replace(containerViewId, newFragment);
            transaction.addToBackStack(null);
            transaction.commit();
        }
        else {
            transaction.show(newFragment);
        }
    }

    private void saveRm() {
        // Used only to check that at least one classic exercise (the ones the dialog lists)
        // exists; the dialog does the choosing.
        Exercise[] ex = RepositoryProvider.getExerciseRepository(getActivity()).Select("TypeId = ?",new String[]{String.valueOf(ExerciseType.CLASSIC)},"",1);

        // With no classic exercise there is nothing to save against, so a long toast is shown
        // instead of the dialog.
        if (ex != null && ex.length > 0) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            final SaveRmDialog saveRm = new SaveRmDialog();
            saveRm.SaveRmFragmentListener = new SaveRmDialog.ISaveRmFragmentListener() {
                @Override
                public void OnOk(long idExercise, Date date) {
                    // The record is built on confirmation, so it holds the field values at that
                    // moment rather than when the button was pressed.
                    MaxRep rep = parameterFragment.getCurrentMaxRepForSave(idExercise, date);
                    RepositoryProvider.getMaxRepRepository(getActivity()).Insert(rep);

                    saveRm.dismiss();

                    Toast.makeText(getContext(), R.string.onerm_saved_correctly, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void OnCancel() {
                    saveRm.dismiss();
                }
            };
            saveRm.show(fm, "fragment_maxrep_save");
        } else {
            Toast.makeText(getActivity(), R.string.no_exercise_avaiable_save, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Read once in onCreate; CalcChanged keeps the stored preference in step with each later
     * choice.
     */
    private IMaxRepCalc getStartingCalc() {
        return RepositoryProvider.getMaxRepCalcRepository(getActivity()).LoadPreferredMaxRepCalc(getActivity());
    }

}
