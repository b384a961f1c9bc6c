/*
 * Stand-in for the daimajia AndroidSwipeLayout library, which no package registry serves.
 * Written for this project from its callers: only the members they use.
 */
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.List;

/**
 * A BaseAdapter whose rows hold a SwipeLayout: a new row comes from generateView, every row is
 * then bound by fillValues. In Single mode opening a row closes the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {
    private final List<SwipeLayout> layouts = new ArrayList<>();
    private Attributes.Mode mode = Attributes.Mode.Multiple;

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
            final SwipeLayout layout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
            if (layout != null) {
                layouts.add(layout);
                layout.setOnOpenListener(new Runnable() {
                    @Override
                    public void run() {
                        if (mode == Attributes.Mode.Single)
                            for (SwipeLayout other : layouts)
                                if (other != layout)
                                    other.close();
                    }
                });
            }
        }
        fillValues(position, view);
        return view;
    }

    public void closeAllItems() {
        for (SwipeLayout layout : layouts)
            layout.close();
    }
}
