package com.zalsazo.android.intelligentagriculture.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalsazo.android.intelligentagriculture.R;

import java.util.List;

/**
 * Lists plain strings in one column of a crop picker, where the column type (kind, name or period)
 * picks the background shade of unselected rows. The row at checkPosition is drawn in light blue
 * on white, and tapping any row reports its column type, position, text and view to the
 * CropItemClick listener. Rows reuse inflated views through a ViewHolder kept in the view tag.
 */
public class AddCropAdapter extends BaseAdapter {
    public static final int KIND_TYPE = 0;
    public static final int NAME_TYPE = 1;
    public static final int DURING_TYPE = 2;
    private Context mContext;
    CropItemClick mCropItemClick;
    /**
     * -1 means no row is highlighted, since positions start at 0.
     */
    int checkPosition = -1;
    /**
     * Compared only with KIND_TYPE and NAME_TYPE; any other value, DURING_TYPE included, gets the
     * third shade.
     */
    int type;

    public AddCropAdapter(Context context, List<String> list, int type) {
        mContext = context;
        this.mList = list;
        this.type = type;
    }

    public CropItemClick getCropItemClick() {
        return mCropItemClick;
    }

    public void setCropItemClick(CropItemClick cropItemClick) {
        mCropItemClick = cropItemClick;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setCheckPosition(int checkPosition) {
        // Does not redraw; the highlight moves only when rows are next bound, for example after
        // notifyDataSetChanged.
        this.checkPosition = checkPosition;
    }

    public interface CropItemClick {
        void itemClick(int type, int position, String title, View view);
    }

    private List<String> mList;


    @Override
    public int getCount() {
        // A null list shows zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Recycled views already carry their holder in the tag, so findViewById runs once per
        // inflated row.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.add_crop_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameView.setText(mList.get(position));
        // Colors are set in both branches so a recycled view never keeps the highlight of the row
        // it showed before.
        if (checkPosition == position) {
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.lightBlue));
            holder.nameView.setBackgroundColor(Color.WHITE);
        } else {
            int color;
            if (type == KIND_TYPE) {
                color = ContextCompat.getColor(mContext, R.color.white);//白色
            } else if (type == NAME_TYPE) {
                color = ContextCompat.getColor(mContext, R.color.white_);
            } else {
                color = ContextCompat.getColor(mContext, R.color.white__);
            }
            holder.nameView.setTextColor(mContext.getResources().getColor(R.color.font_black));
            holder.nameView.setBackgroundColor(color);
        }
        // Replaced on every bind so the captured position matches the row now shown;
        // setCropItemClick must be called before any tap, since the listener is invoked without a
        // null check.
        holder.nameView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mCropItemClick.itemClick(type, position, mList.get(position), v);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView nameView;

        public ViewHolder(View convertView) {
            this.nameView = (TextView) convertView.findViewById(R.id.add_crop_text);
        }
    }
}
