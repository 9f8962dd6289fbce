package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import talnolor.ListAdapterBase;

/**
 * A short list laid out in full (no scrolling or recycling of its own), for lists inside cards and
 * scrolling screens: its adapter's header, then one view per item; taps on clickable rows go to
 * its listener.
 */
public class CustomListView extends LinearLayout {
    /** Told which row was tapped. */
    public interface OnItemClickListener {
        void onItemClick(int position, View view, CustomListView listView);
    }

    private ListAdapterBase adapter;
    /** Lists the rows all at once, so there is nothing to scroll fast. */
    public boolean fastScrollEnabled;
    private OnItemClickListener onItemClickListener;

    public CustomListView(Context context) {
        this(context, null);
    }

    public CustomListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public ListAdapterBase getAdapter() {
        return adapter;
    }

    public void setAdapter(@Nullable ListAdapterBase adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.attachedList = this;
        View header = adapter.createHeaderView(this);
        if (header != null) {
            addView(header);
        }
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final int position = i;
            final View view = adapter.getView(this, i);
            // rows that take taps hand them to the list's listener
            if (view.isClickable()) {
                view.setOnClickListener(v -> {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, view, this);
                    }
                });
            }
            addView(view);
        }
    }

    public void setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
