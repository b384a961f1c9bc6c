/*
 * Shows a dialog that edits one stored MaxRep record by embedding a OneRmCalculatorFragment
 * prefilled with that record's weight, reps, value and calc id. getInstanceForEdit sets the unit,
 * formula and record directly on the fields. After the system recreates the dialog, onCreate
 * rebuilds them from the saved bundle, reading the record again from the repository by id.
 * onCreateView places the calculator in the layout and wires the buttons. OK recalculates, builds
 * a record that keeps the original id, exercise and date, passes it to the repository's Update,
 * notifies the listener and dismisses. Cancel only notifies and dismisses.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

public class MaxRepEditorFragment extends DialogFragment {

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back; the id key holds only
     * the record id, not the record.
     */
    static final String PARAMETER_UNITOFMEASURE = "MaxRepEditorFragment.UNITOFMEASURE";
    static final String PARAMETER_MAXREPCALC= "MaxRepEditorFragment.MAXREPCALC";
    static final String PARAMETER_IDMAXREP = "MaxRepEditorFragment.IDMAXREP";

    private UnitOfMeasure unitOfMeasure;
    private IMaxRepCalc maxRepCalc;
    private MaxRep editMaxRep;
    private View view;
    private OneRmCalculatorFragment parameterFragment;
    /**
     * Optional callback; it is not put in the saved bundle, so after recreation it stays null
     * unless set again.
     */
    private IEditRmListener _listener;

    public void setEditRmListener(IEditRmListener listener){
        this._listener = listener;
    }

    /**
     * Fields are assigned directly instead of through arguments, so after recreation they come
     * back only through onSaveInstanceState.
     */
    public static MaxRepEditorFragment getInstanceForEdit(Context context, MaxRep maxRep){
        MaxRepEditorFragment frag = new MaxRepEditorFragment();
        frag.unitOfMeasure = RepositoryProvider.getMaxRepRepository(context).getUnitOfMeasure(maxRep);
        frag.maxRepCalc = RepositoryProvider.getMaxRepRepository(context).getMaxRepCalc(maxRep);
        frag.editMaxRep = maxRep;
        return frag;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because the dialog window exists by then; it makes the dialog span the
        // full width with content height.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Se vengo rigenerato dal sistema e ho ancora i parametri, riprendo
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAMETER_UNITOFMEASURE)) {
            this.unitOfMeasure = savedInstanceState.getParcelable(PARAMETER_UNITOFMEASURE);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAMETER_MAXREPCALC)) {
            this.maxRepCalc = savedInstanceState.getParcelable(PARAMETER_MAXREPCALC);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAMETER_IDMAXREP)) {
            // The record is looked up again by id, so the dialog edits the stored version rather
            // than a copy.
            this.editMaxRep = RepositoryProvider.getMaxRepRepository(getActivity()).Find(savedInstanceState.getLong(PARAMETER_IDMAXREP));
        }

        // (Ri)genero il calcolatore da visualizzare
        this.parameterFragment = OneRmCalculatorFragment.getInstance(unitOfMeasure, maxRepCalc, true);
        this.parameterFragment.setArguments(this.getArguments());
        // When a record is edited, this bundle replaces the arguments set just above, so for
        // weight 100 and reps 5 the calculator starts from those inputs, the stored value and the
        // record's calc id.
        if (editMaxRep!=null){
            Bundle bundles = new Bundle();
            bundles.putFloat("CalcParametersFragment.PARAMETER_WEIGHT", editMaxRep.Weight);
            bundles.putFloat("CalcParametersFragment.PARAMETER_WEIGHT", editMaxRep.Weight);
            bundles.putInt("CalcParametersFragment.PARAMETER_REPS", editMaxRep.Reps);
            bundles.putFloat("CalcParametersFragment.PARAMETER_1RM", editMaxRep.Value);
            bundles.putLong("CalcParametersFragment.IDCALC", editMaxRep.IdMaxRepCalc);
            this.parameterFragment.setArguments(bundles);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_maxrep_editor, container);

        ///////////////////////////////////////////////////////////////////////////////
        // Cfgo il titolo

        if (getDialog() != null){
            getDialog().setTitle(getActivity().getString(R.string.one_rep_max_calc));
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        ///////////////////////////////////////////////////////////////////////////////
        // Configuro il calcolatore
        replaceFragment(R.id.placeholder_editnew_rm, parameterFragment);

        ///////////////////////////////////////////////////////////////////////////////
        // Configuro il pulsante di OK

        final Button btnOk = (Button) view.findViewById(R.id.btnOk);
        // The click order is recalculate, build, persist, notify, dismiss, so the listener
        // receives the record exactly as it was passed to Update.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Recalculates first, so the saved record reflects the values currently in the
                // inputs; a refused input keeps the dialog open.
                if (!parameterFragment.executeCalc())
                    return;
                // Exercise and date come from the edited record, so only the calculator's inputs
                // and result can change.
                MaxRep ret = parameterFragment.getCurrentMaxRepForSave(editMaxRep.IdExercise, editMaxRep.Date);
                // Carries over the original id, so the record handed to Update and to the listener
                // has the edited record's id.
                ret.IdMaxRep = editMaxRep.IdMaxRep;
                // Persisto
                RepositoryProvider.getMaxRepRepository(getActivity()).Update(ret);
                // Chiamo l'eventuale listener
                if (_listener!=null)
                    _listener.onUpdate(ret);
                dismiss();
            }
        });

        ///////////////////////////////////////////////////////////////////////////////
        // Configuro il pulsante di Cancel

        final Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        // Cancel writes nothing; it only notifies the listener and closes.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (_listener!=null)
                    _listener.onCancel();
                dismiss();
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // Salvo i parametri
        outState.putParcelable(PARAMETER_UNITOFMEASURE, unitOfMeasure);
        outState.putParcelable(PARAMETER_MAXREPCALC, maxRepCalc);
        // The id is written only when a record exists; onCreate checks for the key before reading
        // it.
        if (editMaxRep != null)
            outState.putLong(PARAMETER_IDMAXREP, editMaxRep.IdMaxRep);
    }

    ///////////////////////////////////////////////////////////////////////////////
    // PRIVATE

    private void replaceFragment(int containerViewId, Fragment fragment){
        // Uses the child manager because the calculator lives inside this dialog's own view.
        FragmentTransaction fm = this.getChildFragmentManager().beginTransaction();

        // If the fragment is not added yet, replace the container content with it
        if (!fragment.isAdded()) {
            fm.replace(containerViewId, fragment);

            // Manage back stack
            fm.addToBackStack(null);

            fm.commit();
        }
        else
            // Else I will show it only
            fm.show(fragment);
    }

    /**
     * onUpdate gets the record after it was passed to Update, and onCancel runs on Cancel; both
     * are called before dismiss.
     */
    public interface IEditRmListener{
        void onUpdate(MaxRep newRm);
        void onCancel();
    }

}
