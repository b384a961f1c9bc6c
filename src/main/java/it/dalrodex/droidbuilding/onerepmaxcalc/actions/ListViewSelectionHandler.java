/*
 * Turns taps on a ListView into selection changes on an ISelectableAdapter's selection controller,
 * and reports when selection mode starts and stops. Register must be called so the list sends its
 * click and long-click events here. A long click toggles an item and can start selection mode. A
 * plain click toggles only while selection mode is on. The _isSelecting flag follows whether the
 * controller has any selected items, and each change of it is reported to the optional listener.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.actions;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.selectables.ISelectableAdapter;

/**
 * Manage selection from a list view component
 * @param <T> selectable adapter
 */
public class ListViewSelectionHandler<T> implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener
{
    /**
     * Callbacks fired from onListItemSelect after a toggle: HasStartSelecting or HasStopSelecting
     * when the mode flips, then IsSelecting on every toggle.
     */
    public interface IListViewSelectionListener
    {
        abstract void IsSelecting(int position);
        abstract void HasStartSelecting(int position);
        abstract void HasStopSelecting(int position);
    }

    private final Activity activity;
    private final ListView listView;
    private ISelectableAdapter adapter;
    private boolean _isMultiSelect;

    /**
     * True while the controller reports at least one selected item; it is updated only inside
     * onListItemSelect.
     */
    boolean _isSelecting;
    private boolean IsSelecting() { return _isSelecting; }

    private IListViewSelectionListener _listener;
    void setListener(IListViewSelectionListener listener){
        this._listener = listener;
    }

    public ISelectableAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(ISelectableAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean IsMultiSelect() {
        return _isMultiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        _isMultiSelect = multiSelect;
    }

    /**
     * Create the listener
     * @param activity current activity
     * @param listView selectable listview component
     */
    public ListViewSelectionHandler(Activity activity,ListView listView)
    {
        this(activity, listView,null);
    }

    /**
     * The public constructor passes a null adapter, so every tap is ignored until setAdapter
     * supplies one. Multi-select is on by default.
     */
    ListViewSelectionHandler(Activity activity,ListView listView,ISelectableAdapter adapter)
    {
        this.adapter = adapter;

        this.activity = activity;
        this.listView = listView;

        setMultiSelect(true);
    }

    /**
     * Register click and long click action to listview
     */
    public void Register()
    {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Outside selection mode, plain clicks are left alone; only a long click can begin a
        // selection.
        if (IsSelecting()) onListItemSelect(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        onListItemSelect(position);
        // Returning true marks the long click as handled.
        return true;
    }

    private void onListItemSelect(int position)
    {
        // In single-select mode with exactly one item selected, only that same item may be
        // toggled. For example, with item 2 selected, tapping 5 is ignored and tapping 2 deselects
        // it, so the count drops to 0 and selection stops.
        if (adapter!=null && (_isMultiSelect || adapter.getSelectionController().getSelectedCount()!=1 || adapter.getSelectionController().IsSelected(position)))
        {
            // A list that is not clickable and focusable takes no selection changes.
            if (listView.isClickable() && listView.isFocusable()) {
                adapter.getSelectionController().toggleSelection(position);
                boolean hasCheckedItems = adapter.getSelectionController().getSelectedCount() > 0;

                // The mode flag flips only when the count crosses between zero and non-zero, so
                // HasStartSelecting and HasStopSelecting fire once per selection session.
                if (hasCheckedItems && !IsSelecting()) {
                    _isSelecting = true;
                    if (_listener != null) _listener.HasStartSelecting(position);
                } else if (!hasCheckedItems && IsSelecting()) {
                    _isSelecting = false;
                    if (_listener != null) _listener.HasStopSelecting(position);
                }

                // Runs after any start or stop notice, so the listener sees the updated mode.
                if (_listener != null) _listener.IsSelecting(position);
            }
        }
    }
}
