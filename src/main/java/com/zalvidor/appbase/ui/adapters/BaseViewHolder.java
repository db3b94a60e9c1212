package com.zalvidor.appbase.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder for {@link RecyclerViewAdapter}: the adapter hands it its item, position and context
 * before calling {@link #showData(Object)}.
 */
public class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    /** The item shown, null for rows past the adapter's data. */
    public T data;
    /** Adapter position of the item shown. */
    public int position;
    public Context context;

    public BaseViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
    }

    /** Shows t in the row; the base keeps it as {@link #data}. */
    public void showData(T t) {
        this.data = t;
    }
}
