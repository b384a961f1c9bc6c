package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;

/**
 * Dialog that shows the image of one one-rep-max formula, chosen by the id passed to getInstance.
 */
public class FormulaDialogFragment extends DialogFragment {

    private static final String ID_MAXCALC_PARAMETER = "FormulaDialogFragment.IdMaxCalcParameter";

    private ImageView imgFormula;
    private View view;

    /*** instance method requiring the Id of the max rep calc formula ***/
    public static FormulaDialogFragment getInstance(long idMaxRepCalc)
    {
        FormulaDialogFragment fragment = new FormulaDialogFragment();

        Bundle args = new Bundle();
        args.putLong(ID_MAXCALC_PARAMETER, idMaxRepCalc);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onStart() {
        // Runs after super.onStart(), which is where DialogFragment shows its dialog.
        super.onStart();
        Common.forceWrapContent(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_formula, container);

        getDialog().setTitle(getResources().getString(R.string.formula_fragment_title));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        imgFormula = (ImageView)view.findViewById(R.id.imgFormula);

        // Ids 0 to 7 each map to one formula image. The long is cast to int, and any other id
        // leaves idView at 0.
        int idMaxCalc = (int)getArguments().getLong(ID_MAXCALC_PARAMETER);
        int idView = 0;
        switch (idMaxCalc)
        {
            case 0: // id Beachle
                idView = R.drawable.img_formula_beachle;
                break;
            case 1: // id Brzycki
                idView = R.drawable.img_formula_brzycky;
                break;
            case 2: // id Epley
                idView = R.drawable.img_formula_epley;
                break;
            case 3: // id Lander
                idView = R.drawable.img_formula_lander;
                break;
            case 4: // id Lombardi
                idView = R.drawable.img_formula_lombardi;
                break;
            case 5: // id Mayhew
                idView = R.drawable.img_formula_mayhew;
                break;
            case 6: // id O'Conner
                idView = R.drawable.img_formula_oconner;
                break;
            case 7: // id Wathen
                idView = R.drawable.img_formula_wathen;
                break;
            default:
                break;
        }

        imgFormula.setImageResource(idView);

        return view;
    }
}
