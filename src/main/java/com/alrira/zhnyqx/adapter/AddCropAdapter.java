/*
 * Backs a list of crop choices in which one row can be shown as selected, and the type given at
 * construction sets the background of unselected rows and is passed back on clicks. getView
 * inflates or reuses a row, marks it by comparing its position with checkPosition, and routes taps
 * to the CropItemClick callback. The adapter never changes checkPosition itself, so the caller has
 * to set it and refresh the list.
 */
package com.alrira.zhnyqx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrira.zhnyqx.R;

import java.util.List;

public class AddCropAdapter extends BaseAdapter {
    public final static int KIND_TYPE=0;
    public final static int NAME_TYPE=1;
    public final static int DURING_TYPE=2;
    /**
     * -1 matches no position, so no row is highlighted until setCheckPosition is called.
     */
    int checkPosition=-1;
    private List<String> mList;
    private Context mContext;
    int type;
    public CropItemClick getCropItemClick() {
        return mCropItemClick;
    }

    public void setCropItemClick(CropItemClick cropItemClick) {
        mCropItemClick = cropItemClick;
    }
    CropItemClick mCropItemClick;
    public interface CropItemClick{
        void itemClick(int type,int position,String name,View view);
    }
    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    public AddCropAdapter(Context context, List<String> list,int types ){
        this.mContext = context;
        this.mList = list;
        this.type=types;
    }

    @Override
    public int getCount(){
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position){
        return mList.get(position);
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public View getView( int position, View contentView, ViewGroup parent){
        ViewHolder holder = null;
        if(contentView == null){
            contentView = LayoutInflater.from(mContext).inflate(R.layout.add_crop_item,parent,false);
            holder = new ViewHolder(contentView);
            // The holder is stored in the view's tag so that a recycled row skips findViewById.
            contentView.setTag(holder);
        }else{
            holder = (ViewHolder) contentView.getTag();
        }
        holder.nameView.setText(mList.get(position));
        if (checkPosition==position){
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.lightBlue ));
            holder.nameView.setBackgroundColor(Color.WHITE);
        }else {

            // Any type other than KIND_TYPE or NAME_TYPE, including DURING_TYPE, falls to the last
            // branch.
            int color=0;
            if(type==KIND_TYPE){
                color = ContextCompat.getColor(mContext, R.color.white);
            }else if(type==NAME_TYPE){
                color = ContextCompat.getColor(mContext, R.color.white_);
            }else {
                color = ContextCompat.getColor(mContext, R.color.white__);
            }
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.font_black ));
            holder.nameView.setBackgroundColor(color);
        }
        // The listener is replaced on every bind so that a recycled view reports its current
        // position. setCropItemClick must be called before any tap, because the callback is used
        // without a null check.
        holder.nameView.setOnClickListener(v -> {
           mCropItemClick.itemClick(type,position,mList.get(position),v);
        });


        return contentView;
    }

    class ViewHolder{
        TextView nameView;
        public ViewHolder(View itemView){
            nameView = itemView.findViewById(R.id.add_crop_text);
        }
    }
}
