/*
 * Drives a one-rep-max calculator panel: the user enters a weight and a repetition count, picks a
 * formula from a spinner, and the chosen IMaxRepCalc writes its result into the 1RM field.
 * getInstance sets the unit of measure and the formula. onSaveInstanceState and onCreate carry
 * them across recreation, and onCreateView pushes them into the views only when a formula
 * repository is available. Two listener interfaces report outward: ICalculatorChangedListener each
 * time the formula is set, and ICalculatorRequest after each successful calculation with the new
 * value. Fragment arguments may preload the three fields, and a formula id in them picks the
 * spinner row.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import it.dalrodex.droidbuilding.common.core.NumericalHL;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasureConverter;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.MaxRepCalcAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.math.BigDecimal;
import java.util.Date;

public class OneRmCalculatorFragment extends Fragment {
    /**
     * Bundle keys: weight, reps, 1RM and formula id are read from the fragment arguments in
     * restoreInstance, while the unit and formula keys go through the saved instance state.
     */
    static final String PARAMETER_WEIGHT = "CalcParametersFragment.PARAMETER_WEIGHT";
    static final String PARAMETER_REPS = "CalcParametersFragment.PARAMETER_REPS";
    static final String PARAMETER_1RM = "CalcParametersFragment.PARAMETER_1RM";
    static final String PARAMETER_IDCALC = "CalcParametersFragment.IDCALC";
    static final String PARAMETER_UNITOFMEASURE = "CalcParametersFragment.UNITOFMEASURE";
    static final String PARAMETER_MAXREPCALC = "CalcParametersFragment.MAXREPCALC";
    private Button btnCalculate;
    private ImageButton btnInfo;
    private TextView tvUm;
    private TextView tvUm2;
    private Spinner spinnerFormula;
    private EditText etWeight;
    private EditText etReps;
    private TextView et1Rm;
    /**
     * Both listeners are optional; each is checked for null before it is called.
     */
    private ICalculatorChangedListener calcChangedListener;
    private ICalculatorRequest calcRequest;

    /**
     * Holds the unit the field values are currently expressed in; setUnitOfMeasure uses it as the
     * source unit when converting, so it must keep the old unit until conversion is done.
     */
    private UnitOfMeasure _unitOfMeasure;
    private IMaxRepCalc _maxRepCalc;
    /**
     * Raised just before a programmatic setSelection so that one resulting spinner callback is
     * ignored, instead of setting the formula and recalculating again.
     */
    private boolean skipNextSpinnerSelectionUpdate;

    /**
     * Affects only the panel background colour chosen in onCreateView.
     */
    private boolean inDialog;

    public void setOnCalcChangedListener(ICalculatorChangedListener listener)
    {
        calcChangedListener = listener;
    }
    public void setOnCalcRequest(ICalculatorRequest listener)
    {
        calcRequest = listener;
    }

    /**
     * Parses the text as-is; Float.valueOf throws NumberFormatException on empty or non-numeric
     * text, so callers check isWeightEmpty or validate first.
     */
    private float getWeight() {
        return Float.valueOf(etWeight.getText().toString());
    }
    public void setWeight(float value) {
        etWeight.setText(String.valueOf(NumericalHL.round(value,1)));
    }

    private int getReps() {
        return Integer.valueOf(etReps.getText().toString());
    }
    public void setReps(int value) {
        etReps.setText(String.valueOf(value));
    }

    private float get1Rm() {
        // An empty 1RM field reads as 0 instead of throwing, so get1Rm can be called before any
        // calculation has run.
        return Float.valueOf(et1Rm.getText().toString().equals("") ? "0" : et1Rm.getText().toString());
    }
    private void set1Rm(float value) {
        et1Rm.setText(String.valueOf(NumericalHL.round(value,1)));
    }

    private IMaxRepCalc getMaxRepCalc() {
        return _maxRepCalc;
    }
    /**
     * Each formula change, including the initial one from onCreateView and a null from
     * onNothingSelected, reaches the listener; in OneRmFragment that stores it as the preferred
     * formula.
     */
    private void setMaxRepCalc(IMaxRepCalc calc) {
        _maxRepCalc = calc;
        if (calcChangedListener != null)
        {
            calcChangedListener.CalcChanged(this, _maxRepCalc);
        }
    }

    /**
     * Recalculates only when a result is already shown and weight and reps are set, so a formula
     * change refreshes an existing 1RM without raising validation toasts on an untouched form.
     */
    private void updateMaxRepCalc() {
        if ( !isWeightEmpty() && !isRepsEmpty() && !is1RmEmpty()) {
            executeCalc();
        }
    }

    public UnitOfMeasure getUnitOfMeasure()
    {
        return _unitOfMeasure;
    }
    /**
     * Sets both unit labels, converts any non-zero weight and 1RM from the previous unit into the
     * new one, rounding to one decimal, and only then stores the new unit.
     */
    private void setUnitOfMeasure(UnitOfMeasure unitOfMeasure)
    {
        tvUm.setText(unitOfMeasure.getAbbrev());
        tvUm2.setText(unitOfMeasure.getAbbrev());

        //converto i restanti valori
        if (!isWeightEmpty() && _unitOfMeasure != null) {
            BigDecimal value = NumericalHL.round(UnitOfMeasureConverter.Convert(_unitOfMeasure, getWeight(), unitOfMeasure), 1);
            etWeight.setText(String.valueOf(value));
        }

        if (!is1RmEmpty() && _unitOfMeasure != null) {
            BigDecimal value1Rm = NumericalHL.round(UnitOfMeasureConverter.Convert(_unitOfMeasure, get1Rm(), unitOfMeasure), 1);
            et1Rm.setText(String.valueOf(value1Rm));
        }

        _unitOfMeasure = unitOfMeasure;
    }

    private boolean isWeightEmpty() {
        String caricoStr = etWeight.getText().toString();
        // A value of zero counts as empty, so "0" fails validation just like a blank field;
        // non-numeric text makes parseFloat throw.
        return caricoStr.isEmpty() || Float.parseFloat(caricoStr) == 0;
    }
    private boolean isRepsEmpty(){
        String repsStr = etReps.getText().toString();
        return repsStr.isEmpty() || Integer.parseInt(repsStr) == 0;
    }
    private boolean is1RmEmpty(){
        String rmStr = et1Rm.getText().toString();
        return  rmStr.isEmpty() || Float.parseFloat(rmStr) == 0;
    }

    /**
     * Builds an unsaved record (id 0) from the current formula, unit and field values; it parses
     * the fields and dereferences the formula without checks, so it is meant to follow a
     * successful executeCalc.
     */
    public MaxRep getCurrentMaxRepForSave(long idExercise, Date date)
    {
        MaxRep rep = new MaxRep();
        rep.IdMaxRep = 0;
        rep.IdMaxRepCalc = getMaxRepCalc().getIdMaxRepCalc();
        rep.IdUm = getUnitOfMeasure().getIdUnitOfMeasure();
        rep.IdExercise = idExercise;
        rep.Date = date;
        rep.Weight = getWeight();
        rep.Reps = getReps();
        rep.Value = get1Rm();
        return rep;
    }

    /**
     * Sets state directly on the new instance rather than through arguments; only the unit and the
     * formula are then kept across recreation, by onSaveInstanceState.
     */
    public static OneRmCalculatorFragment getInstance(UnitOfMeasure startingUnitOfMeasure, IMaxRepCalc startingMaxRepCalc, boolean inDialog)
    {
        OneRmCalculatorFragment fragment = new OneRmCalculatorFragment();
        fragment._unitOfMeasure = startingUnitOfMeasure;
        fragment._maxRepCalc = startingMaxRepCalc;
        fragment.inDialog = inDialog;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Values saved by onSaveInstanceState override the ones given to getInstance.
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAMETER_UNITOFMEASURE))
            _unitOfMeasure = savedInstanceState.getParcelable(PARAMETER_UNITOFMEASURE);

        if (savedInstanceState != null && savedInstanceState.containsKey(PARAMETER_MAXREPCALC))
            _maxRepCalc = savedInstanceState.getParcelable(PARAMETER_MAXREPCALC);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a formula repository the spinner gets no adapter and none of the starting state
        // is applied below.
        boolean hasRepository = RepositoryProvider.getMaxRepCalcRepository(getActivity()) != null;

        View v =  inflater.inflate(R.layout.fragment_onerm_calculator, container, false);

        RelativeLayout mainLayout= (RelativeLayout) v.findViewById(R.id.fragmentParameters);
        if (inDialog) mainLayout.setBackgroundColor(Common.GetBackcolorFromStyle(getActivity(), R.style.OneRmCalcPanelTheme_dialog));

        tvUm = (TextView) v.findViewById(R.id.tvUm);
        tvUm2 = (TextView) v.findViewById(R.id.tvUm2);

        MaxRepCalcAdapter adapter = new MaxRepCalcAdapter(getActivity());
        adapter.Load();

        spinnerFormula = (Spinner) v.findViewById(R.id.spinnerCalc);
        if (hasRepository) spinnerFormula.setAdapter(adapter);
        spinnerFormula.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Consumes the single callback caused by selectFormula and clears the flag.
                if (skipNextSpinnerSelectionUpdate) {
                    skipNextSpinnerSelectionUpdate = false;
                    return;
                }

                MaxRepCalcAdapter.SpinnerFormulaItem item = (MaxRepCalcAdapter.SpinnerFormulaItem) parent.getSelectedItem();
                // Sets the formula, notifying the listener, then recalculates only if a result is
                // already shown.
                setMaxRepCalc(item.MaxRepCalc);
                updateMaxRepCalc();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (skipNextSpinnerSelectionUpdate) {
                    skipNextSpinnerSelectionUpdate = false;
                    return;
                }

                // Propagates a null formula; executeCalc then computes nothing, and the info
                // button needs one selected.
                setMaxRepCalc(null);
                updateMaxRepCalc();
            }
        });

        etWeight = (EditText) v.findViewById(R.id.etWeight);
        etReps = (EditText) v.findViewById(R.id.etReps);
        et1Rm = (TextView) v.findViewById(R.id.et1Rm);

        btnInfo = (ImageButton) v.findViewById(R.id.btnInfo);
        btnInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCalcInfo(getMaxRepCalc().getIdMaxRepCalc());
            }
        });


        btnCalculate = (Button) v.findViewById(R.id.btnCalculate);
        // Unlike a spinner change, an explicit press validates and shows a toast when weight or
        // reps is missing.
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //calcola il massimale
                executeCalc();
            }
        });

        // Labels and formula are applied first; the spinner row is then chosen from the arguments
        // or from the stored formula, with selectFormula suppressing the resulting callback so the
        // formula is not reported a second time.
        if ( hasRepository ) {
            setUnitOfMeasure(_unitOfMeasure);
            setMaxRepCalc(_maxRepCalc);

            if (getArguments() != null ) {
                restoreInstance(getArguments());
            } else if (_maxRepCalc != null) {
                selectFormula(_maxRepCalc.getIdMaxRepCalc());
            }
        }

        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(PARAMETER_UNITOFMEASURE, _unitOfMeasure);
        outState.putParcelable(PARAMETER_MAXREPCALC, _maxRepCalc);
    }

    private void restoreInstance(Bundle arguments) {
        // Bundle getters return 0 for absent keys; the text "0.0" is then treated as empty by the
        // emptiness checks.
        etWeight.setText(String.valueOf(arguments.getFloat(PARAMETER_WEIGHT)));
        etReps.setText(String.valueOf(arguments.getInt(PARAMETER_REPS)));
        et1Rm.setText(String.valueOf(arguments.getFloat(PARAMETER_1RM)));

        selectFormula(arguments.getLong(PARAMETER_IDCALC));
    }

    /**
     * Selects the row of the formula idCalc, or position 0 if none matches, without raising the
     * selection callback.
     */
    private void selectFormula(long idCalc) {
        // Position 0 is used when no row carries the requested id.
        int pos = 0;
        MaxRepCalcAdapter adapter = (MaxRepCalcAdapter) spinnerFormula.getAdapter();
        for (int i = 0; i <= adapter.getCount() - 1; i++) {
            MaxRepCalcAdapter.SpinnerFormulaItem item = (MaxRepCalcAdapter.SpinnerFormulaItem) adapter.getItem(i);

            if (item.MaxRepCalc.getIdMaxRepCalc() == idCalc) {
                pos = i;
                break;
            }
        }
        // Raised before setSelection so the onItemSelected call it triggers is swallowed once.
        skipNextSpinnerSelectionUpdate = true;
        spinnerFormula.setSelection(pos);
    }

    private void showCalcInfo(long idMaxRepCalc) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FormulaDialogFragment fragment = FormulaDialogFragment.getInstance(idMaxRepCalc);
        fragment.show(fm, "fragment_formula");
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     */
    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View focused = activity.getCurrentFocus();
        if (focused == null) return;
        inputMethodManager.hideSoftInputFromWindow(
                focused.getWindowToken(), 0);
    }

    /**
     * Returns true only when weight and reps are non-zero and a formula is set; the field then
     * shows the result rounded to one decimal, while the request listener gets the unrounded
     * float.
     */
    public boolean executeCalc() {
        boolean result = false;
        // The keyboard is hidden even when validation fails, so the toast is not covered.
        hideSoftKeyboard(getActivity());

        if (validate() && getMaxRepCalc() != null) {

            IMaxRepCalc calculateMethod = getMaxRepCalc();
            float rm = calculateMethod.Calculate(getReps(), getWeight());
            set1Rm(rm);

            if (calcRequest != null)
                calcRequest.CalcRequest(this, calculateMethod, rm);

            result = true;
        }

        return result;
    }

    /**
     * Checks weight before reps, so at most one toast is shown; the 1RM field is not part of
     * validation.
     */
    private boolean validate() {
        boolean result = false;

        if ( isWeightEmpty() ) {
            Toast.makeText(getActivity(), R.string.weight_not_specified, Toast.LENGTH_SHORT).show();
        } else if ( isRepsEmpty() ) {
            Toast.makeText(getActivity(), R.string.reps_not_specified, Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Raised from setMaxRepCalc with the new formula, which may be null.
     */
    public interface ICalculatorChangedListener
    {
        void CalcChanged(Object sender, IMaxRepCalc newMaxRepCalc);
    }

    /**
     * Raised from executeCalc after the result is written, with the formula used and the raw
     * result.
     */
    public interface ICalculatorRequest
    {
        void CalcRequest(Object sender, IMaxRepCalc maxRepCalc, float rm);
    }
}
