/*
 * Stand-in for the daimajia AndroidSwipeLayout library, which no package registry serves.
 * Written for this project from its callers: only the members they use.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose top (last) child slides left on a horizontal drag to reveal the child below
 * it (the first); released past half the hidden child's width it stays open, else it closes.
 */
public class SwipeLayout extends FrameLayout {
    private final int touchSlop;
    private float downX;
    private float startTranslation;
    private boolean dragging;
    private Runnable onOpen;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Called by the adapter to hear when this row opens. */
    public void setOnOpenListener(Runnable onOpen) {
        this.onOpen = onOpen;
    }

    private View surface() {
        return getChildAt(getChildCount() - 1);
    }

    private float openOffset() {
        return getChildCount() > 1 ? -getChildAt(0).getWidth() : 0;
    }

    public boolean isOpen() {
        return getChildCount() > 1 && surface().getTranslationX() != 0;
    }

    public void open() {
        surface().setTranslationX(openOffset());
        if (onOpen != null)
            onOpen.run();
    }

    public void close() {
        surface().setTranslationX(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            startTranslation = surface().getTranslationX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            dragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                startTranslation = surface().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float x = startTranslation + ev.getX() - downX;
                surface().setTranslationX(Math.max(openOffset(), Math.min(0, x)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (surface().getTranslationX() < openOffset() / 2)
                    open();
                else
                    close();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
