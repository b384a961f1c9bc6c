/*
 * Caches the views of one max-rep list row. These are the exercise, date, value and calc labels,
 * three numbered sets of the same labels, an expand toggle, a graph button, head and body layouts,
 * a nested list with its selection handler, and two separators.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters.viewholders;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.onerepmaxcalc.actions.ListViewSelectionHandler;

import java.util.ArrayList;

public class MaxRepViewHolder {
    public RelativeLayout layout1Rm;
    public TextView tvExercise;
    public TextView tvDate;
    public TextView tv1Rm;
    public TextView tvCalc;
    public TextView tvDate_1;
    public TextView tvDate_2;
    public TextView tvDate_3;
    public TextView tvCalc_1;
    public TextView tvCalc_2;
    public TextView tvCalc_3;
    public TextView tv1Rm_1;
    public TextView tv1Rm_2;
    public TextView tv1Rm_3;
    public ToggleButton btnExpandCollapse;
    public Button btnGraph;
    public View layoutHead;
    public LinearLayout layoutBody;
    public ListView listViewRms;
    public ListViewSelectionHandler<MaxRep> listViewRmsSelectionHandler;
    /**
     * Plain row index, so the binding code must keep it in step with the row shown.
     */
    public int Position;
    /**
     * Collects ten text views in a fixed order. The exercise label comes first, then date and
     * value for sets 1 to 3, then the unnumbered date, value and calc. tvCalc_1 to tvCalc_3 are
     * left out, and any unset field enters the array as null.
     */
    public View[] getTextualViewsArray(){
        ArrayList<View> ret = new ArrayList<View>();
        ret.add(tvExercise);
        ret.add(tvDate_1);
        ret.add(tv1Rm_1);
        ret.add(tvDate_2);
        ret.add(tv1Rm_2);
        ret.add(tvDate_3);
        ret.add(tv1Rm_3);
        ret.add(tvDate);
        ret.add(tv1Rm);
        ret.add(tvCalc);
        return ret.toArray(new View[ret.size()]);
    }
    public View Separator1;
    public View Separator2;
}
