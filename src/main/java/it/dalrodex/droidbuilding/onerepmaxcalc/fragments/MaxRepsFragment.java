/*
 * Lists stored MaxRep records grouped by exercise, with records requested in descending date
 * order, and offers edit and delete per row. Data is loaded once in onCreate into a MaxRepAdapter,
 * which onCreateView attaches to the list. When the adapter asks to edit a row, a PopupMaxRep
 * anchored to that row opens. Its menu either asks for confirmation and removes the record through
 * the adapter, or opens MaxRepEditorFragment and hands the saved record back to the adapter.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import it.dalrodex.droidbuilding.common.core.data.Exercise;
import it.dalrodex.droidbuilding.common.core.data.MaxRep;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.actionbars.UpdateActionBarFragment;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.MaxRepAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.core.providers.RepositoryProvider;

import java.util.ArrayList;
import java.util.TreeMap;

public class MaxRepsFragment extends UpdateActionBarFragment {

    private ListView listViewMaxRep;
    private SlidingUpPanelLayout slidingUpPanel;

    private MaxRepAdapter _adapter;
    private PopupMaxRep _popupMaxRep;

    @Override
    public void onStart() {
        // The action bar is configured through Listener before super.onStart; the empty view is
        // set here because the list exists only after onCreateView.
        Listener.BeginInitActionBar();
        Listener.ChangeTitle(getActivity().getResources().getString(R.string.max_reps));
        Listener.ChangeStyle(R.style.MaxRepToolbarTheme);

        // Riempio con il messaggio
        listViewMaxRep.setEmptyView(Common.createNoItemsListView(getActivity(), listViewMaxRep, getActivity().getString(R.string.no_1rm_avaiable)));

        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Data is read once per fragment creation, not per view creation; later changes reach the
        // list only through adapter calls.
        super.onCreate(savedInstanceState);

        // Instanzio i dati
        TreeMap<Exercise, ArrayList<MaxRep>> data = RepositoryProvider.getMaxRepRepository(getActivity())
                .getMaxRepPerExercise("Date DESC");

        // Instanzio l'adapter
        _adapter = new MaxRepAdapter(getActivity(), data);
        // The adapter reports only which record and which view were tapped; this fragment decides
        // what menu to show.
        _adapter.setListener(new MaxRepAdapter.IMaxRepListener() {
            @Override
            public void OnRequireEdit(MaxRep maxRep, View anchor) {
                ShowPopupMaxRep(maxRep, anchor);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Creo la vista
        View v = inflater.inflate(R.layout.fragment_maxrep, container, false);
        listViewMaxRep = (ListView) v.findViewById(R.id.listViewMaxRep);
        listViewMaxRep.setAdapter(_adapter);
        slidingUpPanel = (SlidingUpPanelLayout) v.findViewById(R.id.pane);
        // The sliding panel starts hidden.
        slidingUpPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);

        return v;
    }

    /**
     * A new popup is built for each request; the field keeps only the most recent one.
     */
    private void ShowPopupMaxRep(final MaxRep maxRep, View anchor){
        _popupMaxRep = new PopupMaxRep(getActivity(), anchor);
        _popupMaxRep.show(maxRep);
    }

    /**
     * The editor is shown from the activity's fragment manager; an update is passed to the
     * adapter, and a cancel does nothing.
     */
    public void ShowMaxRepEditor(MaxRep maxRep){
        FragmentManager fm = getActivity().getSupportFragmentManager();
        MaxRepEditorFragment editExercise = MaxRepEditorFragment.getInstanceForEdit(getActivity(), maxRep);
        editExercise.setEditRmListener(new MaxRepEditorFragment.IEditRmListener() {
            @Override
            public void onUpdate(MaxRep newRepMax) {
                _adapter.UpdateMaxRep(newRepMax);
            }

            @Override
            public void onCancel() {
            }
        });
        editExercise.show(fm, "fragment_editexercise");
    }

    /**
     * Removal happens only on the positive button; the negative button shares the listener, but
     * the switch ignores it.
     */
    public void RemoveMaxRep(final MaxRep maxRep){
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        _adapter.RemoveMaxRep(maxRep);
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setMessage(R.string.do_you_really_want_to_delete_this_1rm).setPositiveButton(android.R.string.yes, dialogClickListener)
                .setNegativeButton(android.R.string.no, dialogClickListener).show();
    }

    /**
     * Keeps the record passed to show, so the menu handler acts on the row that opened it.
     */
    private class PopupMaxRep extends PopupMenu{

        private MaxRep maxRep;

        public PopupMaxRep(Context context, View anchor){
            super(context, anchor);
            getMenuInflater().inflate(R.menu.menu_popup_maxrep, getMenu());
            this.setOnMenuItemClickListener(new OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returns true only for the edit and delete items, and false for any other id.
                    boolean res = false;
                    switch (item.getItemId()){
                        case R.id.action_delete:
                            RemoveMaxRep(maxRep);
                            res = true;
                            break;
                        case R.id.action_edit:
                            ShowMaxRepEditor(maxRep);
                            res = true;
                            break;
                    }
                    return res;
                }
            });
        }

        /**
         * The record is stored before the menu appears, so any click sees this record.
         */
        public void show(MaxRep maxRep){
            this.maxRep = maxRep;
            super.show();
        }

    }

}
