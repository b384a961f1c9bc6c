/*
 * Shows percentages of a one-rep max across tabbed pages: a ViewPager fed by
 * OneRmPercentagesFragmentPagerAdapter, with a SlidingTabLayout as its tab strip. The unit given
 * to getInstance, kept across recreation through the saved instance state, supplies the adapter's
 * starting unit id. updateData forwards a new 1RM and unit to whichever of the table and custom
 * pages the adapter currently holds.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.dalrodex.droidbuilding.common.core.um.UnitOfMeasure;
import it.dalrodex.droidbuilding.onerepmaxcalc.Common;
import it.dalrodex.droidbuilding.onerepmaxcalc.R;
import it.dalrodex.droidbuilding.onerepmaxcalc.adapters.OneRmPercentagesFragmentPagerAdapter;
import it.dalrodex.droidbuilding.onerepmaxcalc.thirdparty.SlidingTabLayout;

public class OneRmPercentageFragment extends Fragment {
    static final String PARAMETER_UNITOFMEASURE = "OneRmPercentageFragment.UNITOFMEASURE";

    /**
     * Must be set by getInstance or the saved state before onCreateView, which dereferences it.
     */
    private UnitOfMeasure _unitOfMeasure;
    private View view;
    private OneRmPercentagesFragmentPagerAdapter adapter;

    public static OneRmPercentageFragment getInstance(UnitOfMeasure unitOfMeasure)
    {
        OneRmPercentageFragment fragment = new OneRmPercentageFragment();
        fragment._unitOfMeasure = unitOfMeasure;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && savedInstanceState.containsKey(PARAMETER_UNITOFMEASURE))
            _unitOfMeasure = savedInstanceState.getParcelable(PARAMETER_UNITOFMEASURE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_onerm_percentages, container, false);

        final ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        // Uses the child fragment manager, so the page fragments belong to this fragment rather
        // than to the activity.
        adapter = new OneRmPercentagesFragmentPagerAdapter(
                getActivity(),
                getChildFragmentManager(),
                _unitOfMeasure.getIdUnitOfMeasure());
        // Pages can request a move; the pager scrolls with animation to nextIndex, and the index
        // argument is not used.
        adapter.setListener(new OneRmPercentagesFragmentPagerAdapter.IPagerAdapterSlideListener() {
            @Override
            public void RequireSlide(int index, int nextIndex) {
                viewPager.setCurrentItem(nextIndex, true);
            }
        });

        viewPager.setAdapter(adapter);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.sliding_tabs);
        // Each tab uses a custom layout whose title goes in tvTitle, and tabs share the strip
        // width evenly.
        slidingTabLayout.setCustomTabView(R.layout.view_onerep_tab, R.id.tvTitle);
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);
        slidingTabLayout.setBackgroundColor(Common.GetBackcolorFromStyle(getActivity(), R.style.OneRmEditorTheme_Tab));
        // Returns the same indicator colour for every tab position.
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return Common.GetBackcolorFromStyle(getActivity(), R.style.WorkoutEditorTheme_TabIndicator);
            }
        });


        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(PARAMETER_UNITOFMEASURE, _unitOfMeasure);
    }

    /**
     * Requires onCreateView to have run, since the adapter is created there; each page is updated
     * only while the adapter returns a fragment for it, and _unitOfMeasure itself is left
     * unchanged.
     */
    public void updateData(float rm, UnitOfMeasure unitOfMeasure) {
        if (adapter.getPercentageTableFragment() != null)
            adapter.getPercentageTableFragment().updateData(rm, unitOfMeasure);

        if (adapter.getPercentageCustomFragment() != null)
            adapter.getPercentageCustomFragment().updateData(rm, unitOfMeasure);
    }
}
