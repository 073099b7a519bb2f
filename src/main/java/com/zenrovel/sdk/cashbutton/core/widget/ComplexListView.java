package com.zenrovel.sdk.cashbutton.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrovel.sdk.cashbutton.R;

/**
 * A list with its own loading and error states: a RecyclerView, a progress bar while the list loads, and an error
 * message that retries on touch. The list shows once its adapter reports data.
 */
public class ComplexListView extends FrameLayout {

    public enum ComplexStatus { LOADING, ERROR, COMPLETE }

    private final RecyclerView list;
    private final ProgressBar progress;
    private final TextView error;
    private ComplexStatus status = ComplexStatus.COMPLETE;
    private RecyclerView.OnScrollListener scrollListener;
    private int smoothScrollPosition = RecyclerView.NO_POSITION;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (status == ComplexStatus.LOADING) {
                setStatus(ComplexStatus.COMPLETE);
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }
    };

    public ComplexListView(@NonNull Context context) {
        this(context, null);
    }

    public ComplexListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progress = new ProgressBar(context);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        error = new TextView(context);
        error.setGravity(Gravity.CENTER);
        error.setText(R.string.avtcb_complex_list_error);
        addView(error, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setStatus(ComplexStatus.COMPLETE);
    }

    public ComplexStatus getStatus() {
        return status;
    }

    public void setStatus(ComplexStatus status) {
        this.status = status;
        progress.setVisibility(status == ComplexStatus.LOADING ? View.VISIBLE : View.GONE);
        error.setVisibility(status == ComplexStatus.ERROR ? View.VISIBLE : View.GONE);
        list.setVisibility(status == ComplexStatus.COMPLETE ? View.VISIBLE : View.INVISIBLE);
    }

    /** Runs action when the error message is touched; the list goes back to loading first. */
    public void actionRetry(Runnable action) {
        error.setOnClickListener(v -> {
            setStatus(ComplexStatus.LOADING);
            action.run();
        });
    }

    public RecyclerView.Adapter<?> getListAdapter() {
        return list.getAdapter();
    }

    public void setListAdapter(RecyclerView.Adapter<?> adapter) {
        RecyclerView.Adapter<?> old = list.getAdapter();
        if (old != null) {
            old.unregisterAdapterDataObserver(observer);
        }
        list.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
            if (status == ComplexStatus.LOADING && adapter.getItemCount() > 0) {
                setStatus(ComplexStatus.COMPLETE);
            }
        }
    }

    public RecyclerView.LayoutManager getListLayoutManager() {
        return list.getLayoutManager();
    }

    public void setListLayoutManager(RecyclerView.LayoutManager layoutManager) {
        list.setLayoutManager(layoutManager);
    }

    public boolean getListHasFixedSize() {
        return list.hasFixedSize();
    }

    public void setListHasFixedSize(boolean hasFixedSize) {
        list.setHasFixedSize(hasFixedSize);
    }

    public RecyclerView.OnScrollListener getListAddOnScrollListener() {
        return scrollListener;
    }

    public void setListAddOnScrollListener(RecyclerView.OnScrollListener listener) {
        scrollListener = listener;
        list.addOnScrollListener(listener);
    }

    public void setListAddItemDecoration(RecyclerView.ItemDecoration decoration) {
        list.addItemDecoration(decoration);
    }

    public int getListSmoothScrollToPosition() {
        return smoothScrollPosition;
    }

    public void setListSmoothScrollToPosition(int position) {
        smoothScrollPosition = position;
        list.smoothScrollToPosition(position);
    }

    public void requestListPost(Runnable action) {
        list.post(action);
    }

    public void requestListPostDelayed(Runnable action, long delayMillis) {
        list.postDelayed(action, delayMillis);
    }
}
