package com.zalvidor.appbase.ui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses name each view type's layout and holder; binding
 * hands the holder its item and makes a row tap report {@code selectItem(item, position)}.
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {

    /** Tap on a row. */
    public interface RecyclerOnItemClickLister<T> {
        void selectItem(T t, int position);
    }

    /** The shown list; the adapter keeps the caller's list, not a copy. */
    protected List<T> datas;
    public RecyclerOnItemClickLister<T> recyclerOnItemClickLister;

    public RecyclerViewAdapter() {
    }

    /** Shows data (kept as given) and refreshes the list. */
    public void setData(List<T> data) {
        this.datas = data;
        notifyDataSetChanged();
    }

    public void setRecyclerOnItemClickLister(RecyclerOnItemClickLister<T> recyclerOnItemClickLister) {
        this.recyclerOnItemClickLister = recyclerOnItemClickLister;
    }

    /** Layout resource of rows of viewType. */
    public abstract int getItemLayoutResId(int viewType);

    /** Holder for a row view of viewType. */
    public abstract BaseViewHolder<T> getViewHolder(View itemView, int viewType);

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(getItemLayoutResId(viewType), parent, false);
        return getViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> holder, int position) {
        T item = (datas != null && position >= 0 && position < datas.size()) ? datas.get(position) : null;
        holder.data = item;
        holder.position = position;
        holder.context = holder.itemView.getContext();
        holder.showData(item);
        holder.itemView.setOnClickListener(v -> {
            if (recyclerOnItemClickLister != null) {
                recyclerOnItemClickLister.selectItem(holder.data, holder.position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas == null ? 0 : datas.size();
    }
}
