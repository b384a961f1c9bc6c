/*
 * Backs the nested swipe list of one exercise's max-rep entries inside a MaxRepAdapter row.
 * generateView builds a row and wires its edit and delete buttons, and fillValues binds an entry,
 * storing its position in the holder that the button handlers read. The list is the same object
 * the parent keeps in its map, so updates and removals here also change the parent's summary, and
 * each change notifies both adapters. Edit requests and the emptying of the list are reported
 * through IMaxRepDetailListener.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;

import it.dalrodex.droidbuilding.common.core.CalendarHL;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.selectables.SelectableSwipeAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.viewholders.MaxRepDetailViewHolder;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.List;

public class MaxRepDetailSwipeAdapter extends SelectableSwipeAdapter {
    private final Context context;
    /**
     * Shared with the parent adapter's map and changed in place by UpdateMaxRep and RemoveMaxRep.
     */
    private final List<MaxRep> values;
    private final MaxRepAdapter parentAdapter;
    private IMaxRepDetailListener _listener;

    public void setListener(IMaxRepDetailListener listener) {
        this._listener = listener;
    }

    public MaxRepDetailSwipeAdapter(Activity context, MaxRepAdapter parentAdapter, List<MaxRep> values) {
        this.context = context;
        this.parentAdapter = parentAdapter;
        this.values = values;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View rowView = LayoutInflater.from(context).inflate(R.layout.layout_maxrep_exercise_listitem, null);
        final MaxRepDetailViewHolder viewHolder = new MaxRepDetailViewHolder();
        viewHolder.layout1rm = (RelativeLayout) rowView.findViewById(R.id.layout_1rm);
        viewHolder.tvDate = (TextView) rowView.findViewById(R.id.tvDate);
        viewHolder.tv1Rm = (TextView) rowView.findViewById(R.id.tv1Rm);
        viewHolder.tvExercise = (TextView) rowView.findViewById(R.id.tvExercise);

        viewHolder.swipeLayout = (SwipeLayout) rowView.findViewById(R.id.swipe);
        viewHolder.btnEdit = (ImageButton) rowView.findViewById(R.id.btnEdit);
        viewHolder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the entry at click time through the position fillValues stored; without a
                // listener the click does nothing.
                if (_listener != null)
                    _listener.OnRequireEdit(values.get(viewHolder.Position), viewHolder.btnEdit);
            }
        });
        viewHolder.btnDelete = (Button) rowView.findViewById(R.id.btnDelete);
        viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rep is reloaded from the repository by id and passed to RemoveMaxRep, which
                // also deletes it there.
                long currentId = values.get(viewHolder.Position).IdMaxRep;
                MaxRep deleteMaxRep = RepositoryProvider.getMaxRepRepository(context).Find(currentId);
                RemoveMaxRep(deleteMaxRep);
            }

        });
        rowView.setTag(viewHolder);

        return rowView;
    }

    @Override
    public void fillValues(int position, View rowView) {
        MaxRepDetailViewHolder viewHolder = (MaxRepDetailViewHolder) rowView.getTag();
        MaxRep viewItem = values.get(position);
        viewHolder.Position = position;

        viewHolder.tvDate.setText(CalendarHL.formatDate(viewItem.Date.getTime()));
        String formulaName = RepositoryProvider.getMaxRepRepository(context).getMaxRepCalc(viewItem).getName();
        String rm = viewItem.Value + RepositoryProvider.getMaxRepRepository(context).getUnitOfMeasure(viewItem).getAbbrev();
        viewHolder.tv1Rm.setText(rm);
        viewHolder.tvExercise.setText(formulaName);

        // Selected rows get the selected background and a disabled edit button; both branches set
        // the state, so a reused row does not keep the previous one.
        if (super.getSelectionController().getSelectedIds().get(position)) {
            rowView.setBackgroundColor(Common.GetBackcolorFromStyle(context, R.style.MaxRepListViewDetailItemTheme_Selected));
            viewHolder.btnEdit.setEnabled(false);
        }
        else {
            rowView.setBackgroundColor(Common.GetBackcolorFromStyle(context, R.style.MaxRepListViewDetailItemTheme));
            viewHolder.btnEdit.setEnabled(true);
        }
    }

    /**
     * Matches by IdMaxRep rather than object identity, so a freshly loaded copy of a rep is found.
     */
    public boolean ContainsMaxRep(MaxRep maxRep) {
        for (MaxRep item : values)
            if (maxRep.IdMaxRep == item.IdMaxRep)
                return true;
        return false;
    }

    /**
     * Replaces every entry with the same id, then notifies the parent too, since its row summary
     * reads the same list.
     */
    public void UpdateMaxRep(MaxRep maxRep) {
        for (int i = 0; i <= (values.size() - 1); i++)
            if (values.get(i).IdMaxRep == maxRep.IdMaxRep)
                values.set(i, maxRep);
        this.notifyDataSetChanged();
        parentAdapter.notifyDataSetChanged();
    }

    public boolean RemoveMaxRep(MaxRep item) {
        // Iterates over a copy so that removing from values inside the loop does not disturb the
        // iteration; every entry with the item's id is removed.
        MaxRep[] arrayItems = values.toArray(new MaxRep[values.size()]);

        for (MaxRep tmpItem : arrayItems)
            if (tmpItem.IdMaxRep == item.IdMaxRep)
                values.remove(tmpItem);
        RepositoryProvider.getMaxRepRepository(context).Delete(item);
        // The listener runs before either adapter is notified, so the parent has already dropped
        // the exercise key and will not read the empty list when it redraws.
        if (values.size() == 0 && _listener != null)
            _listener.OnDeleteLastItem(item);
        this.notifyDataSetChanged();
        parentAdapter.notifyDataSetChanged();
        // Any row left swiped open is closed after the data change; the method returns true in
        // every case.
        this.closeAllItems();

        return true;
    }

    public interface IMaxRepDetailListener {
        void OnDeleteLastItem(MaxRep deletedRep);

        void OnRequireEdit(MaxRep maxRep, View sourceButton);
    }
}
