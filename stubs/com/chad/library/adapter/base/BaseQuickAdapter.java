// Stand-in for the BaseRecyclerViewAdapterHelper library, written from the app's calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/** One layout per row filled by convert(), with an optional empty view, row clicks and load-more. */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int EMPTY = 0x10000111;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;
    private OnItemClickListener clickListener;
    private View emptyView;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading, ended, pending, fullPageOnly;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public void setOnItemClickListener(OnItemClickListener l) { clickListener = l; }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        loading = ended = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        if (data != null) mData.addAll(data);
        notifyDataSetChanged();
    }

    /** The inflated view is the only row while there is no data. */
    public void setEmptyView(int layoutResId, ViewGroup parent) {
        emptyView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener l, RecyclerView rv) {
        loadMoreListener = l;
        recyclerView = rv;
    }

    /** No load is requested while the rows do not fill the RecyclerView. */
    public void disableLoadMoreIfNotFullPage() { fullPageOnly = true; }

    public void loadMoreComplete() { loading = false; }

    public void loadMoreEnd() { loading = false; ended = true; }

    /**
     * Only clears the loading flag, with no failed row or retry, unlike the library, whose
     * load-more footer shows a failed state that retries on click.
     */
    public void loadMoreFail() { loading = false; }

    @Override
    public int getItemCount() { return mData.isEmpty() && emptyView != null ? 1 : mData.size(); }

    @Override
    public int getItemViewType(int position) { return mData.isEmpty() && emptyView != null ? EMPTY : 0; }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY) {
            FrameLayout box = new FrameLayout(mContext);
            ViewGroup.LayoutParams p = emptyView.getLayoutParams();
            box.setLayoutParams(new RecyclerView.LayoutParams(p.width, p.height));
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            box.addView(emptyView);
            return (K) new BaseViewHolder(box);
        }
        // Always a plain BaseViewHolder cast to K, unlike the library, which builds the K subclass
        // by reflection, so an adapter with a subclass K fails when the holder is used as K.
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (clickListener != null && pos != RecyclerView.NO_POSITION)
                    clickListener.onItemClick(BaseQuickAdapter.this, v, pos);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == EMPTY) return;
        convert(holder, mData.get(position));
        if (position == mData.size() - 1 && loadMoreListener != null && recyclerView != null
                && !loading && !ended && !pending) {
            pending = true;
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    pending = false;
                    if (loading || ended || (fullPageOnly && !fullPage())) return;
                    loading = true;
                    loadMoreListener.onLoadMoreRequested();
                }
            });
        }
    }

    private boolean fullPage() {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return true;
        LinearLayoutManager llm = (LinearLayoutManager) lm;
        return llm.findLastCompletelyVisibleItemPosition() != getItemCount() - 1
                || llm.findFirstCompletelyVisibleItemPosition() != 0;
    }
}
