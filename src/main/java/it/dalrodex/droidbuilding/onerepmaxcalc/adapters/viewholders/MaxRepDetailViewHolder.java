/*
 * Caches the views of one max-rep detail row: its layout, the exercise, date and value labels, the
 * delete and edit buttons, and the swipe container.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters.viewholders;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

public class MaxRepDetailViewHolder {
    public RelativeLayout layout1rm;
    public TextView tvExercise;
    public TextView tvDate;
    public TextView tv1Rm;
    public Button btnDelete;
    public ImageButton btnEdit;
    public SwipeLayout swipeLayout;
    /**
     * Row index as a plain field, so the code that binds the row must keep it current.
     */
    public int Position;
}
