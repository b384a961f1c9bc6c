/*
 * Shows a fixed table of a one-rep max at 40 to 95 percent in steps of 5, one Percentage1RMView
 * per percentage, and highlights the cell suited to a rep count chosen on a seek bar. pmMap links
 * each percentage to its cell. It is filled in onCreateView, and updateData and both highlight
 * methods read it, so they all need the view to exist. For each seek-bar position,
 * BestPercentageWeightCalculator picks the percentage to highlight, or signals that no highlight
 * applies. The unit is kept across recreation through the saved-state bundle, as in the
 * custom-percentage fragment.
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
import android.widget.SeekBar;
import android.widget.TextView;

import it.dalrodex.droidbuilding.common.core.NumericalHL;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.calc.BestPercentageWeightCalculator;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.calc.BestPercentageWeightResult;
import it.dalrodex.droidbuilding.onerepmaxcalc.views.Percentage1RMView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class OneRmPercentagesTableFragment extends Fragment {
    public void setSlideListener(IPercentageViewSlideListener slideListener) {
        _slideListener = slideListener;
    }
    private IPercentageViewSlideListener _slideListener;

    static final String PARAMETER_UNITOFMEASURE = "OneRmPercentagesTableFragment.UNITOFMEASURE";

    /**
     * Seek-bar position labelled "30+"; lower positions show progress + 1. So 0 reads as 1 rep, 29
     * as 30, and 30 as "30+".
     */
    private static final int MAX_SELECTABLE_REPS = 30;

    private UnitOfMeasure _unitOfMeasure;
    private SeekBar barReps;
    private TextView tvReps;

    /**
     * Keys are the whole percentages 40, 45, ..., 95; values are the cells showing that share of
     * the max.
     */
    private HashMap<Integer, Percentage1RMView> pmMap;

    public static OneRmPercentagesTableFragment getInstance(UnitOfMeasure unitOfMeasure) {
        OneRmPercentagesTableFragment fragment = new OneRmPercentagesTableFragment();
        fragment._unitOfMeasure = unitOfMeasure;
        return fragment;
    }

    // region Android lifecycle events
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(PARAMETER_UNITOFMEASURE))
            _unitOfMeasure = savedInstanceState.getParcelable(PARAMETER_UNITOFMEASURE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken before inflation; it decides at the end whether the cells are initialised through
        // updateData.
        boolean hasUnitOfMeasure = _unitOfMeasure != null;

        View v = inflater.inflate(R.layout.fragment_onerm_percentages_table, container, false);

        tvReps = (TextView) v.findViewById(R.id.tvReps);

        Button btnSlideRight = (Button) v.findViewById(R.id.btnSlideRight);
        btnSlideRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_slideListener != null) _slideListener.RequireSlide();
            }
        });

        barReps = (SeekBar) v.findViewById(R.id.barReps);
        barReps.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                String strReps;
                if (progress == MAX_SELECTABLE_REPS) strReps = "30+";
                else strReps = String.valueOf(progress + 1);

                tvReps.setText(strReps + " " + getString(R.string.reps));

                // The calculator always gets progress + 1, so the "30+" position passes 31.
                BestPercentageWeightResult result = BestPercentageWeightCalculator.calcBestPercentageWeightByReps(progress + 1);

                // When the result is a max-rep case, every cell gets the default colour instead of
                // one being highlighted.
                if (result.isMaxRep())
                    ClearOptimalPercentage();
                else
                    SelectOptimalPercentage(result.MasterPercentage);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        pmMap = new HashMap<Integer, Percentage1RMView>();

        Percentage1RMView pm40 = (Percentage1RMView) v.findViewById(R.id.pm40);
        pmMap.put(40, pm40);

        Percentage1RMView pm45 = (Percentage1RMView) v.findViewById(R.id.pm45);
        pmMap.put(45, pm45);

        Percentage1RMView pm50 = (Percentage1RMView) v.findViewById(R.id.pm50);
        pmMap.put(50, pm50);

        Percentage1RMView pm55 = (Percentage1RMView) v.findViewById(R.id.pm55);
        pmMap.put(55, pm55);

        Percentage1RMView pm60 = (Percentage1RMView) v.findViewById(R.id.pm60);
        pmMap.put(60, pm60);

        Percentage1RMView pm65 = (Percentage1RMView) v.findViewById(R.id.pm65);
        pmMap.put(65, pm65);

        Percentage1RMView pm70 = (Percentage1RMView) v.findViewById(R.id.pm70);
        pmMap.put(70, pm70);

        Percentage1RMView pm75 = (Percentage1RMView) v.findViewById(R.id.pm75);
        pmMap.put(75, pm75);

        Percentage1RMView pm80 = (Percentage1RMView) v.findViewById(R.id.pm80);
        pmMap.put(80, pm80);

        Percentage1RMView pm85 = (Percentage1RMView) v.findViewById(R.id.pm85);
        pmMap.put(85, pm85);

        Percentage1RMView pm90 = (Percentage1RMView) v.findViewById(R.id.pm90);
        pmMap.put(90, pm90);

        Percentage1RMView pm95 = (Percentage1RMView) v.findViewById(R.id.pm95);
        pmMap.put(95, pm95);

        // Runs after pmMap is filled. A max of 0 makes updateData write empty strings, so the
        // cells start blank; without a unit, the cells keep whatever the layout gives them.
        if (hasUnitOfMeasure)
            updateData(0, _unitOfMeasure);

        return v;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(PARAMETER_UNITOFMEASURE, _unitOfMeasure);
    }
    // endregion

    public void updateData(float max1rm, UnitOfMeasure unitOfMeasure) {
        _unitOfMeasure = unitOfMeasure;
        // Entries come in HashMap order, but each cell is handled on its own, so the order has no
        // effect.
        Iterator<Map.Entry<Integer, Percentage1RMView>> iterator = pmMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Percentage1RMView> item = iterator.next();

            // The Integer key is divided by 100.0f to avoid integer division; for example, key 75
            // with a max of 140 gives 0.75 × 140 = 105 before rounding. The value is computed even
            // when the max is 0 but is not shown then.
            BigDecimal value = NumericalHL.round((item.getKey().intValue() / 100.0f) * max1rm, 1);
            // A zero max shows blank cells, which SelectOptimalPercentage then refuses to
            // highlight.
            if (max1rm != 0)
                item.getValue().setValue(String.valueOf(value));
            else
                item.getValue().setValue("");
        }
    }

    private void SelectOptimalPercentage(int optimalPercentage) {
        // A percentage that is not a key, such as 42 or 100, finds no cell here, so no cell is
        // highlighted.
        Percentage1RMView optimalView = pmMap.get(optimalPercentage);
        Iterator<Map.Entry<Integer, Percentage1RMView>> iterator = pmMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Percentage1RMView> item = iterator.next();

            int backColor;
            String value = item.getValue().getValue();
            // Cells are matched by reference. A cell that is the optimal one but blank, because
            // the max is 0, still gets the default colour.
            if (item.getValue() == optimalView && !"".equals(value))
                backColor = Common.GetBackcolorFromStyle(getActivity(), R.style.OneRmPercentageTableOptimalCellColorTheme);
            else
                backColor = Common.GetBackcolorFromStyle(getActivity(), R.style.OneRmPercentageTableDefaultCellColorTheme);

            item.getValue().setValueColor(backColor);
        }
    }

    private void ClearOptimalPercentage() {
        Iterator<Map.Entry<Integer, Percentage1RMView>> iterator = pmMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Percentage1RMView> item = iterator.next();

            int backColor = Common.GetBackcolorFromStyle(getActivity(), R.style.OneRmPercentageTableDefaultCellColorTheme);
            item.getValue().setValueColor(backColor);
        }
    }
}
