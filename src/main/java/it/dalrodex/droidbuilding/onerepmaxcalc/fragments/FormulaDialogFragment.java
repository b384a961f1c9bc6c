/*
 * Dialog that shows the picture of one max-rep formula, chosen by the id passed to getInstance.
 * onCreateView inflates the layout, reads the id from the arguments and maps it to a drawable, and
 * onStart then passes the view kept from onCreateView to Common.forceWrapContent.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import it.dalrodex.droidbuilding.common.core.providers.MaxRepCalcProvider;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;

public class FormulaDialogFragment extends DialogFragment {

    /**
     * Argument key for the formula id: getInstance writes it and onCreateView reads it.
     */
    private static final String ID_MAXCALC_PARAMETER = "FormulaDialogFragment.IdMaxCalcParameter";

    private ImageView imgFormula;
    /**
     * Kept as a field so onStart, which runs after onCreateView, can hand it to
     * Common.forceWrapContent after the base onStart.
     */
    private View view;

    /*** instance method requiring the Id of the max rep calc formula ***/
    public static FormulaDialogFragment getInstance(long idMaxRepCalc)
    {
        FormulaDialogFragment fragment = new FormulaDialogFragment();

        Bundle args = new Bundle();
        // The id is stored as a long in the arguments, so it is still there when the system
        // recreates the dialog.
        args.putLong(ID_MAXCALC_PARAMETER, idMaxRepCalc);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        Common.forceWrapContent(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_formula, container);

        getDialog().setTitle(getResources().getString(R.string.formula_fragment_title));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        imgFormula = (ImageView)view.findViewById(R.id.imgFormula);

        // Each formula id maps to one formula image. The long is cast to int, and any other id
        // leaves idView at 0.
        int idMaxCalc = (int)getArguments().getLong(ID_MAXCALC_PARAMETER);
        int idView = 0;
        switch (idMaxCalc)
        {
            case MaxRepCalcProvider.ID_CALC_BEACHLE:
                idView = R.drawable.img_formula_beachle;
                break;
            case MaxRepCalcProvider.ID_CALC_BRZYCKY:
                idView = R.drawable.img_formula_brzycky;
                break;
            case MaxRepCalcProvider.ID_CALC_EPLEY:
                idView = R.drawable.img_formula_epley;
                break;
            case MaxRepCalcProvider.ID_CALC_LANDER:
                idView = R.drawable.img_formula_lander;
                break;
            case MaxRepCalcProvider.ID_CALC_LOMBARDI:
                idView = R.drawable.img_formula_lombardi;
                break;
            case MaxRepCalcProvider.ID_CALC_MAYHEW:
                idView = R.drawable.img_formula_mayhew;
                break;
            case MaxRepCalcProvider.ID_CALC_OCONNER:
                idView = R.drawable.img_formula_oconner;
                break;
            case MaxRepCalcProvider.ID_CALC_WATHEN:
                idView = R.drawable.img_formula_wathen;
                break;
            default:
                break;
        }

        // When idView is still 0, setImageResource sets no image, so an unknown id shows an empty
        // image view.
        imgFormula.setImageResource(idView);

        return view;
    }
}
