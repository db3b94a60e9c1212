package com.zalsazo.android.intelligentagriculture.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVCloudQueryResult;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.CloudQueryCallback;
import com.zalsazo.android.intelligentagriculture.R;
import com.zalsazo.android.intelligentagriculture.activitys.AddFarmActivity;
import com.zalsazo.android.intelligentagriculture.common.AVObjectUtil;
import com.alrira.zhnyqx.model.UserFarm;
import com.zalvidor.appbase.ui.adapters.BaseViewHolder;
import com.zalvidor.appbase.ui.adapters.RecyclerViewAdapter;
import com.zalvidor.appbase.utils.SPUtils;

import org.jetbrains.anko.ToastsKt;

/**
 * Shows the user's farms in a RecyclerView, with the last row drawn as an "add farm" row and the
 * others as farm rows that can be selected, edited or deleted. The selected farm is read once, in
 * the constructor, from the stored "select_farm" value and matched to rows by name: that farm is
 * shown in light blue with its checkbox and cannot be deleted. Editing opens AddFarmActivity with
 * the farm as JSON. Deleting asks the cloud service to remove the farm by object id and drops it
 * from the list only when the callback reports no error.
 */
public class ChooseFarmAdapter extends RecyclerViewAdapter<UserFarm> {

    public int FRAM_TYPE = 0;
    public int ADD_TYPE = 1;
    //是否可以编辑
    boolean isEditFarm = true;
    public String selectFarmName = null;

    public ChooseFarmAdapter() {
        // The stored farm is JSON; only its name is kept, so two farms with the same name both
        // show as selected.
        String select_farm_str = SPUtils.get("select_farm","");
        if (!select_farm_str.equals("")){
            UserFarm userFarm = JSON.parseObject(select_farm_str, UserFarm.class);
            selectFarmName = userFarm.getName();
        }
    }

    @Override
    public int getItemLayoutResId(int viewType) {
        return viewType == ADD_TYPE ? R.layout.add_farm : R.layout.choose_farm_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The last position always gets the add layout; with 4 items, position 3 is the add row.
        return position == getItemCount() - 1 ? ADD_TYPE : FRAM_TYPE;
    }

    @Override
    public BaseViewHolder<UserFarm> getViewHolder(@NonNull View itemView, int viewType) {
        return new FarmHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder<UserFarm> holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    public class FarmHolder extends BaseViewHolder<UserFarm> implements View.OnClickListener {

        TextView mChooseFarmName;
        ImageButton mEditButton;
        ImageButton mDeleteButton;
        CheckBox mChooseFarmCheckbox;

        LinearLayout mAddFarmView;

        public FarmHolder(View itemView, int type) {
            super(itemView);
            // The row itself does not react to taps; only the name, edit and delete views do. For
            // the add row none of these fields are looked up, so they stay null.
            itemView.setOnClickListener(null);
            if (type == FRAM_TYPE) {
                mChooseFarmName = (TextView) itemView.findViewById(R.id.choose_farm_name);
                mEditButton = (ImageButton) itemView.findViewById(R.id.choose_farm_edit);
                mDeleteButton = (ImageButton) itemView.findViewById(R.id.choose_farm_delete);
                mChooseFarmCheckbox = (CheckBox) itemView.findViewById(R.id.choose_farm_checkbox);
                mChooseFarmName.setOnClickListener(this);
                mDeleteButton.setOnClickListener(this);
                mEditButton.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.choose_farm_name:
                    if (recyclerOnItemClickLister != null)
                        recyclerOnItemClickLister.selectItem(data, position);
                    break;
                case R.id.choose_farm_edit:
                    Intent intent = new Intent(context, AddFarmActivity.class);
                    // Request code 0x100 (256) comes back with the result; the cast needs the
                    // adapter's context to be an Activity.
                    intent.putExtra(AddFarmActivity.USERFARM, JSON.toJSONString(data));
                    ((Activity) context).startActivityForResult(intent, 0x100);
                    break;
                case R.id.choose_farm_delete:
                    // The selected farm, matched by name, must be switched away from before it can
                    // be deleted.
                    if (selectFarmName != null && selectFarmName.equals(data.getName())) {
                        Toast.makeText(context, "当前农场不可以删除，删除先切换农场。", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // This farm is removed, wherever its row is when the answer comes.
                    final UserFarm farm = data;
                    AVObjectUtil.delFromCQLByObjectId(UserFarm.class.getSimpleName(), data.getObjectId(),
                            new CloudQueryCallback<AVCloudQueryResult>() {
                                @Override
                                public void done(AVCloudQueryResult avCloudQueryResult, AVException e) {
                                    // On success the farm is removed by object rather than by
                                    // position and the whole list redraws; on error the list is
                                    // left unchanged.
                                    if (e == null) {
                                        datas.remove(farm);
                                        notifyDataSetChanged();
                                    } else
                                        ToastsKt.longToast(context, "删除失败！");
                                }
                            });
                    break;
            }

        }

        @Override
        public void showData(UserFarm userFarm) {
            super.showData(userFarm);

            // Add rows have no name view, so binding stops here for them and for null data.
            if (userFarm == null || mChooseFarmName == null) {
                return;
            }
            // The color is reset to black first because holders are reused; the checkbox is shown
            // or hidden only when a selected farm exists, and otherwise keeps whatever visibility
            // it had.
            mChooseFarmName.setTextColor(ContextCompat.getColor(context, R.color.font_black));
            mChooseFarmName.setText(userFarm.getName());
            if (selectFarmName != null ){
                if (selectFarmName.equals(userFarm.getName())){
                    mChooseFarmName.setTextColor(ContextCompat.getColor(context, R.color.lightBlue));
                    mChooseFarmCheckbox.setVisibility(View.VISIBLE);
                }else {
                    mChooseFarmCheckbox.setVisibility(View.GONE);
                }

            }

        }
    }
}
