/*
 * setViewPager clears the strip, subscribes to the pager and builds one tab per adapter page.
 * After that, pager scroll events feed SlidingTabStrip.moveIndicator, which stores a page and a
 * fraction and triggers a redraw. onDraw uses them to place the indicator between the current tab
 * and the next one. setCustomTabView and setDistributeEvenly only shape tabs built later, so they
 * must come before setViewPager. A colorizer takes effect on the next draw.
 */
package it.dalrodex.droidbuilding.onerepmaxcalc.thirdparty;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrollable row of tabs for a ViewPager: one tab per page title, a tap selects its page and an
 * indicator under the tabs follows the pager as it scrolls.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the indicator colour of each tab.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The strip is the scroll view's one child and the tabs are its children, so a child index
     * equals a page index.
     */
    private final SlidingTabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean distributeEvenly;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the view's full width when the tabs are narrower,
        // which the even-distribution weights need.
        setFillViewport(true);
        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each tab is inflated from layoutId; its title goes into the TextView textViewId.
     */
    public void setCustomTabView(int layoutId, int textViewId) {
        tabViewLayoutId = layoutId;
        tabViewTextViewId = textViewId;
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.colorizer = tabColorizer;
        tabStrip.invalidate();
    }

    /**
     * The pager's adapter must already be set, because populateTabs calls getCount on it. A null
     * pager leaves an empty strip.
     */
    public void setViewPager(ViewPager pager) {
        tabStrip.removeAllViews();
        viewPager = pager;
        if (pager == null)
            return;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 to 1 as the pager moves from page position to
                // position+1. The scroll follows by the same fraction of the tab's width: a 200 px
                // tab at left 400 with offset 0.5 scrolls to 500.
                tabStrip.moveIndicator(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null)
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
            }

            @Override
            public void onPageSelected(int position) {
                // Every tab's selected state is rewritten, so only the tab of the chosen page is
                // marked selected.
                tabStrip.moveIndicator(position, 0);
                for (int i = 0; i < tabStrip.getChildCount(); i++)
                    tabStrip.getChildAt(i).setSelected(i == position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        populateTabs();
    }

    private void populateTabs() {
        PagerAdapter adapter = viewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            TextView title;
            // A layout id of 0 means no custom tab view was set, so a bare TextView serves as both
            // the tab and its title.
            if (tabViewLayoutId != 0) {
                tab = inflater.inflate(tabViewLayoutId, tabStrip, false);
                title = (TextView) tab.findViewById(tabViewTextViewId);
            } else {
                tab = title = new TextView(getContext());
            }
            title.setText(adapter.getPageTitle(i));
            if (distributeEvenly) {
                // A width of 0 with weight 1 gives each tab an equal share of the strip's width.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                tab.setLayoutParams(lp);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            // The selected state and the indicator are set from the pager's current page, since no
            // scroll event has arrived yet.
            tab.setSelected(i == viewPager.getCurrentItem());
            tabStrip.addView(tab);
        }
        tabStrip.moveIndicator(viewPager.getCurrentItem(), 0);
    }

    /**
     * The row of tabs; draws the indicator under the selected tab, sliding between two tabs while
     * the pager scrolls.
     */
    static class SlidingTabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private TabColorizer colorizer;
        private int position;
        private float offset;

        SlidingTabStrip(Context context) {
            super(context);
            setWillNotDraw(false);
            // Converts 3 dp to pixels, truncated: a density of 2.0 gives 6 px.
            indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
        }

        void moveIndicator(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(position);
            if (tab == null)
                return;
            int left = tab.getLeft();
            int right = tab.getRight();
            View next = getChildAt(position + 1);
            // Between two pages each edge of the indicator moves in a straight line toward the
            // next tab's matching edge. Example: a tab at 0–100, the next at 100–250 and an offset
            // of 0.4 give left 40 and right 160. On the last tab there is no next tab, so the
            // indicator stays put.
            if (offset > 0 && next != null) {
                left += (int) (offset * (next.getLeft() - left));
                right += (int) (offset * (next.getRight() - right));
            }
            // During a slide the colour still comes from the left tab's position. Without a
            // colorizer a fixed ARGB colour is used.
            paint.setColor(colorizer != null ? colorizer.getIndicatorColor(position) : 0xFF33B5E5);
            // The bar is indicatorHeight pixels tall and sits on the strip's bottom edge.
            canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), paint);
        }
    }
}
