/*
 * Binds one list row per exercise key of a sorted map, showing the first four max-rep entries of
 * that exercise and an expandable body that hosts a nested swipe list of all its entries. getView
 * inflates or reuses a row and records its position in the view holder. SetDataToViewHolder then
 * fills the texts, attaches a nested MaxRepDetailSwipeAdapter cached per position, and restores
 * the expanded state kept per exercise id. The nested adapters share the map's lists, so their
 * edits and deletions show here after notifyDataSetChanged. Deleting an exercise's last rep
 * removes its key and renumbers the cached adapters.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.common.core.calc.IMaxRepCalc;
import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.MaxRepChartActivity;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.actions.ListViewSelectionHandler;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.viewholders.MaxRepViewHolder;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

public class MaxRepAdapter extends BaseAdapter {
    /**
     * When true every row opens expanded; with false the state comes only from expandedArray,
     * defaulting to collapsed.
     */
    private final static boolean EXPAND_ALL_MAXREP_ON_START = false;
    private final Activity context;
    private final TreeMap<Exercise, ArrayList<MaxRep>> values;
    /**
     * Snapshot of the map's keys in its sort order, so row position i means keys[i]; it must be
     * rebuilt whenever the map loses a key, as the last-item deletion callback does.
     */
    private Exercise[] keys;
    /**
     * Expanded flags keyed by exercise id cast to int, so the state follows the exercise rather
     * than the recycled row view.
     */
    private final SparseArray<Boolean> expandedArray;
    /**
     * Nested adapters keyed by row position, not by exercise id; a position reaches its exercise
     * only through keys, which is why removing an exercise shifts the higher keys down.
     */
    private final SparseArray<MaxRepDetailSwipeAdapter> maxRepDetailAdapterArray;
    /**
     * Receives edit requests forwarded from the nested adapters; while it is null they are
     * dropped.
     */
    private IMaxRepListener _listener;

    public interface IMaxRepListener {
        void OnRequireEdit(MaxRep maxRep, View sourceButton);
    }

    public void setListener(IMaxRepListener listener) {
        this._listener = listener;
    }

    public MaxRepAdapter(Activity context, TreeMap<Exercise, ArrayList<MaxRep>> values) {
        this.context = context;
        this.values = values;
        this.keys = values.keySet().toArray(new Exercise[values.size()]);
        this.expandedArray = new SparseArray<>();
        this.maxRepDetailAdapterArray = new SparseArray<>();
    }

    /**
     * Passes the rep to each cached nested adapter holding an entry with the same IdMaxRep; rows
     * whose nested adapter has not been created yet are not reached.
     */
    public void UpdateMaxRep(MaxRep maxRep) {
        for (int i = 0; i <= (maxRepDetailAdapterArray.size() - 1); i++) {
            int key = maxRepDetailAdapterArray.keyAt(i);
            MaxRepDetailSwipeAdapter adapter = maxRepDetailAdapterArray.get(key);
            if ((adapter != null) && (adapter.ContainsMaxRep(maxRep))) {
                adapter.UpdateMaxRep(maxRep);
            }
        }
    }

    /**
     * Same lookup as UpdateMaxRep; the nested adapter deletes the rep from the repository and, if
     * its list becomes empty, triggers the callback that drops the exercise row.
     */
    public void RemoveMaxRep(MaxRep maxRep) {
        for (int i = 0; i <= (maxRepDetailAdapterArray.size() - 1); i++) {
            int key = maxRepDetailAdapterArray.keyAt(i);
            MaxRepDetailSwipeAdapter adapter = maxRepDetailAdapterArray.get(key);
            if ((adapter != null) && (adapter.ContainsMaxRep(maxRep))) {
                adapter.RemoveMaxRep(maxRep);
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // reuse views
        if (rowView == null || rowView.getTag() == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.layout_maxrep_listitem, parent, false);
            SetViewHolder(rowView);
        }

        // Each exercise list must be non-empty, since its first entry is read unconditionally. A
        // list of two gives rm and rm_1 and leaves rm_2 and rm_3 null; entries past the fourth
        // appear only in the nested list.
        MaxRep rm = values.get(keys[position]).get(0);
        MaxRep rm_1 = null;
        if (values.get(keys[position]).size() > 1) rm_1 = values.get(keys[position]).get(1);
        MaxRep rm_2 = null;
        if (values.get(keys[position]).size() > 2) rm_2 = values.get(keys[position]).get(2);
        MaxRep rm_3 = null;
        if (values.get(keys[position]).size() > 3) rm_3 = values.get(keys[position]).get(3);

        // fill data
        final MaxRepViewHolder holder = (MaxRepViewHolder) rowView.getTag();
        // Must be set before binding: the listeners installed in SetViewHolder read it at event
        // time, and SetDataToViewHolder uses it to pick the nested adapter and the exercise key.
        holder.Position = position;

        SetDataToViewHolder(holder, rm, rm_1, rm_2, rm_3);

        return rowView;
    }

    /**
     * Runs once per inflated row; its listeners close over the holder rather than a position, so
     * they stay correct when the row is reused for another exercise.
     */
    private void SetViewHolder(View rowView) {
        final MaxRepViewHolder viewHolder = new MaxRepViewHolder();
        viewHolder.layoutBody = (LinearLayout) rowView.findViewById(R.id.layoutBody);
        viewHolder.layoutHead = rowView.findViewById(R.id.layoutHead);
        viewHolder.layout1Rm = (RelativeLayout) rowView.findViewById(R.id.layout1RM);
        viewHolder.tvExercise = (TextView) rowView.findViewById(R.id.tvExercise);
        viewHolder.tv1Rm_1 = (TextView) rowView.findViewById(R.id.tv1Rm_1);
        viewHolder.tv1Rm_2 = (TextView) rowView.findViewById(R.id.tv1Rm_2);
        viewHolder.tv1Rm_3 = (TextView) rowView.findViewById(R.id.tv1Rm_3);
        viewHolder.tvDate_1 = (TextView) rowView.findViewById(R.id.tvDate_1);
        viewHolder.tvDate_2 = (TextView) rowView.findViewById(R.id.tvDate_2);
        viewHolder.tvDate_3 = (TextView) rowView.findViewById(R.id.tvDate_3);
        viewHolder.tvCalc_1 = (TextView) rowView.findViewById(R.id.tvCalc_1);
        viewHolder.tvCalc_2 = (TextView) rowView.findViewById(R.id.tvCalc_2);
        viewHolder.tvCalc_3 = (TextView) rowView.findViewById(R.id.tvCalc_3);
        viewHolder.tvDate = (TextView) rowView.findViewById(R.id.tvDate);
        viewHolder.tv1Rm = (TextView) rowView.findViewById(R.id.tv1Rm);
        viewHolder.tvCalc = (TextView) rowView.findViewById(R.id.tvFormula);
        viewHolder.Separator1 = rowView.findViewById(R.id.separator_1);
        viewHolder.Separator2 = rowView.findViewById(R.id.separator_2);
        viewHolder.listViewRms = (ListView) rowView.findViewById(R.id.list1Rm);
        // Multiple choice mode is set on the list while the selection handler is limited to single
        // selection; the handler is created once per row and re-pointed at whichever nested
        // adapter the row is bound to.
        viewHolder.listViewRms.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        viewHolder.listViewRmsSelectionHandler = new ListViewSelectionHandler<>(context, viewHolder.listViewRms);
        viewHolder.listViewRmsSelectionHandler.setMultiSelect(false);
        viewHolder.listViewRmsSelectionHandler.Register();
        viewHolder.btnGraph = (Button) rowView.findViewById(R.id.btnChart);
        viewHolder.btnGraph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(context, MaxRepChartActivity.class);
                myIntent.putExtra("MaxRepGraphActivity.IdExercise",
                        keys[viewHolder.Position].IdExercise);
                context.startActivity(myIntent);
            }
        });
        viewHolder.btnExpandCollapse = (ToggleButton) rowView.findViewById(R.id.btnExpandCollapse);
        viewHolder.btnExpandCollapse.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Also fires when binding calls setChecked with a changed value, in which case it
                // stores the value just read from expandedArray.
                expandedArray.put((int) keys[viewHolder.Position].IdExercise, isChecked);
                toggleBodyVisibility(viewHolder.layoutBody, viewHolder.layoutHead, viewHolder.listViewRms, isChecked);
            }
        });
        rowView.setTag(viewHolder);
    }

    /**
     * Each text is cleared first and filled only when its rep exists, so a reused row never keeps
     * the previous exercise's values.
     */
    private void SetDataToViewHolder(final MaxRepViewHolder viewHolder, MaxRep rm, MaxRep rm_1, MaxRep rm_2, MaxRep rm_3) {
        viewHolder.tvExercise.setText(
                RepositoryProvider.getMaxRepRepository(context)
                        .getExercise(rm).Description);
        SetEmptyRmAndDate(viewHolder.tv1Rm, viewHolder.tvDate, viewHolder.tvCalc);
        if (rm != null)
            SetRmAndDate(viewHolder.tv1Rm, viewHolder.tvDate, viewHolder.tvCalc, rm);

        SetEmptyRmAndDate(viewHolder.tv1Rm_1, viewHolder.tvDate_1, viewHolder.tvCalc_1);
        if (rm_1 != null) {
            SetRmAndDate(viewHolder.tv1Rm_1, viewHolder.tvDate_1, viewHolder.tvCalc_1, rm_1);
            // Separator2 follows the second entry and Separator1 the third; INVISIBLE keeps their
            // space in the layout.
            viewHolder.Separator2.setVisibility(View.VISIBLE);
        } else
            viewHolder.Separator2.setVisibility(View.INVISIBLE);

        SetEmptyRmAndDate(viewHolder.tv1Rm_2, viewHolder.tvDate_2, viewHolder.tvCalc_2);
        if (rm_2 != null) {
            SetRmAndDate(viewHolder.tv1Rm_2, viewHolder.tvDate_2, viewHolder.tvCalc_2, rm_2);
            viewHolder.Separator1.setVisibility(View.VISIBLE);
        } else
            viewHolder.Separator1.setVisibility(View.INVISIBLE);

        SetEmptyRmAndDate(viewHolder.tv1Rm_3, viewHolder.tvDate_3, viewHolder.tvCalc_3);
        if (rm_3 != null)
            SetRmAndDate(viewHolder.tv1Rm_3, viewHolder.tvDate_3, viewHolder.tvCalc_3, rm_3);

        // The nested adapter is created on the first bind of a position and reused afterwards. It
        // receives the very list stored in the map, so its changes are seen by this adapter too.
        MaxRepDetailSwipeAdapter adapter = maxRepDetailAdapterArray.get(viewHolder.Position, null);
        if (adapter == null) {
            adapter = new MaxRepDetailSwipeAdapter(context, this, values.get(keys[viewHolder.Position]));
            adapter.setListener(new MaxRepDetailSwipeAdapter.IMaxRepDetailListener() {
                @Override
                public void OnDeleteLastItem(MaxRep deletedRep) {
                    // Runs once the nested list is empty; the exercise is matched by IdExercise
                    // because the deleted rep carries only that id.
                    Exercise toDelete = null;
                    for (Exercise item : values.keySet())
                        if (item.IdExercise == deletedRep.IdExercise) {
                            toDelete = item;
                            break;
                        }

                    if (toDelete != null) {
                        values.remove(toDelete);
                        // The old index must be taken from keys before they are rebuilt from the
                        // shrunk map.
                        int indexToDelete = Arrays.asList(keys).indexOf(toDelete);

                        keys = values.keySet().toArray(new Exercise[values.size()]);
                        if (expandedArray.get((int) toDelete.IdExercise, null) != null)
                            expandedArray.delete((int)toDelete.IdExercise);
                        if (maxRepDetailAdapterArray.get(indexToDelete, null) != null)
                            maxRepDetailAdapterArray.delete(indexToDelete);

                        // shift the detail adapters that followed the removed exercise
                        for (int i = 0; i < maxRepDetailAdapterArray.size(); i++)
                        {
                            // Example: with cached adapters at 0, 1, 2 and 3 and the exercise at
                            // index 1 removed, key 1 is deleted above, then keys 2 and 3 move to 1
                            // and 2 to match the new keys array.
                            int key = maxRepDetailAdapterArray.keyAt(i);
                            if (key > indexToDelete)
                            {
                                MaxRepDetailSwipeAdapter adapter = maxRepDetailAdapterArray.get(key);
                                maxRepDetailAdapterArray.delete(key);

                                maxRepDetailAdapterArray.put(key - 1, adapter);
                            }

                        }
                    }
                }

                @Override
                public void OnRequireEdit(MaxRep maxRep, View sourceButton) {
                    if (_listener != null)
                        _listener.OnRequireEdit(maxRep, sourceButton);
                }
            });

            maxRepDetailAdapterArray.put(viewHolder.Position, adapter);
        }

        // Both the list and its selection handler are re-pointed on every bind, since the row view
        // may last have shown another exercise.
        viewHolder.listViewRms.setAdapter(adapter);
        viewHolder.listViewRmsSelectionHandler.setAdapter(adapter);

        boolean isExpanded = (EXPAND_ALL_MAXREP_ON_START || expandedArray.get((int) keys[viewHolder.Position].IdExercise, false));
        toggleBodyVisibility(viewHolder.layoutBody, viewHolder.layoutHead, viewHolder.listViewRms, isExpanded);
        viewHolder.btnExpandCollapse.setChecked(isExpanded);
    }

    private void SetRmAndDate(TextView tvRm, TextView tvDate, TextView tvCalc, MaxRep maxRep) {
        UnitOfMeasure um = RepositoryProvider.getMaxRepRepository(context).getUnitOfMeasure(maxRep);
        // The unit abbreviation is appended directly to the value, with no space.
        tvRm.setText(String.valueOf(maxRep.Value) + um.getAbbrev());
        tvDate.setText(CalendarHL.formatDate(maxRep.Date.getTime()));
        IMaxRepCalc calc = RepositoryProvider.getMaxRepRepository(context).getMaxRepCalc(maxRep);
        tvCalc.setText("(" + calc.getName() + ")");
    }

    private void SetEmptyRmAndDate(TextView tvRm, TextView tvDate, TextView tvCalc) {
        tvRm.setText("");
        tvDate.setText("");
        tvCalc.setText("");
    }

    /**
     * Expanding shows the body, sizes the nested list through Common and switches the head to the
     * tab background; collapsing uses GONE so the body takes no space, and restores the panel
     * background.
     */
    private void toggleBodyVisibility(LinearLayout layoutBody, View layoutHead, final ListView listViewRms, boolean newValue) {
        if (newValue) {
            layoutBody.setVisibility(View.VISIBLE);
            Common.setListViewHeightBasedOnChildren(listViewRms);
            layoutHead.setBackgroundResource(R.drawable.layerlist_tab);
        } else {
            layoutBody.setVisibility(View.GONE);
            layoutHead.setBackgroundResource(R.drawable.layerlist_panel_maxrep);
        }
    }

    @Override
    public int getCount() {
        // Counts keys, not the map, so the row count changes only once keys is rebuilt.
        return keys.length;
    }

    @Override
    public Object getItem(int position) {
        return keys[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an earlier exercise is removed.
        return position;
    }
}
