/*
 * Caches one exercise row's views, its label, its delete and edit buttons and its swipe container,
 * so list rows can reuse them.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters.viewholders;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

public class ExerciseViewHolder {
    public TextView tvExercise;
    public Button btnDelete;
    public ImageButton btnEdit;
    public SwipeLayout swipeLayout;
}
