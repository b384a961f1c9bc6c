/*
 * Shows a user-chosen percentage of a one-rep max, next to the unit's abbreviation. The unit
 * arrives through getInstance and survives recreation through the saved-state bundle. The max is
 * set only by updateData, which also reruns Calculate, as the calculate button does. The slide
 * button only forwards to an optional listener.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import it.dalrodex.droidbuilding.common.core.NumericalHL;
import it.dalrodex.droidbuilding.common.core.StringHL;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;

import java.math.BigDecimal;

public class OneRmPercentagesCustomFragment extends Fragment {
    /**
     * Bundle key under which the unit is parceled in onSaveInstanceState and read back in
     * onCreate.
     */
    static final String PARAMETER_UNITOFMEASURE = "OneRmPercentagesCustomFragment.UNITOFMEASURE";
    private UnitOfMeasure _unitOfMeasure;
    /**
     * One-rep max that Calculate scales; it stays 0 until updateData is called, so any percentage
     * gives a result of 0 before then.
     */
    private float _maxRep;
    private EditText etPercentage;
    private TextView tv1Rm;
    private TextView tvUm2;
    private Button btnCalculate;
    private IPercentageViewSlideListener _slideListener;

    public void setSlideListener(IPercentageViewSlideListener slideListener) {
        _slideListener = slideListener;
    }

    /**
     * The unit is assigned straight to the field, not through fragment arguments, so after
     * recreation it comes back only from the saved-state bundle.
     */
    public static OneRmPercentagesCustomFragment getInstance(UnitOfMeasure unitOfMeasure) {
        OneRmPercentagesCustomFragment fragment = new OneRmPercentagesCustomFragment();
        fragment._unitOfMeasure = unitOfMeasure;
        return fragment;
    }

    // region Android lifecycle events
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a saved unit, the one set by getInstance is kept.
        if (savedInstanceState != null && savedInstanceState.containsKey(PARAMETER_UNITOFMEASURE))
            _unitOfMeasure = savedInstanceState.getParcelable(PARAMETER_UNITOFMEASURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onerm_percentages_custom, container, false);

        etPercentage = (EditText) v.findViewById(R.id.etPercentage);

        tv1Rm = (TextView) v.findViewById(R.id.tv1Rm);
        // Starts at "0" so the result is not blank before the first calculation.
        tv1Rm.setText("0");

        tvUm2 = (TextView) v.findViewById(R.id.tvUm2);
        // _unitOfMeasure must be set by now, through getInstance or restored state, because its
        // abbreviation is read here.
        tvUm2.setText(_unitOfMeasure.getAbbrev());

        btnCalculate = (Button) v.findViewById(R.id.btnCalculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calculate();
            }
        });

        Button btnSlideLeft = (Button) v.findViewById(R.id.btnSlideLeft);
        btnSlideLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slide requests are dropped while no listener has been set.
                if (_slideListener != null) _slideListener.RequireSlide();
            }
        });

        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAMETER_UNITOFMEASURE, _unitOfMeasure);
    }

    // endregion

    public void updateData(float max1r, UnitOfMeasure unitOfMeasure) {
        // Writes to tvUm2 and reads etPercentage through Calculate, so this needs onCreateView to
        // have run first.
        _unitOfMeasure = unitOfMeasure;
        tvUm2.setText(_unitOfMeasure.getAbbrev());
        _maxRep = max1r;
        Calculate();
    }

    private void Calculate() {
        String strPerc = etPercentage.getText().toString();
        // An empty field leaves the previously shown result unchanged.
        if (!strPerc.isEmpty()) {
            float perc = StringHL.Str2Float(strPerc);
            // _maxRep is a float, so the division is not integer division; for example, a max of
            // 120 at 85 percent gives 1.2 × 85 = 102 before NumericalHL.round is applied with 1 as
            // its second argument.
            BigDecimal value = NumericalHL.round((_maxRep / 100) * perc, 1);
            tv1Rm.setText(value.toString());
        }
    }
}
