/*
 * Shows the user's farms in a RecyclerView with a trailing add-farm row, and marks the farm whose
 * name matches the one saved under "select_farm". Each farm row lets the user pick the farm, open
 * AddFarmActivity to edit it, or delete it on the server. Picking goes to the item-click listener
 * from the base adapter, and editing starts the activity for a result on the hosting Activity.
 * Deleting removes the farm from the shared data list only after the server confirms.
 */
package com.alrira.zhnyqx.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.AVCloudQueryResult;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.CloudQueryCallback;
import com.alrira.zhnyqx.R;
import com.alrira.zhnyqx.activitys.AddFarmActivity;
import com.alrira.zhnyqx.common.AVObjectUtil;
import com.alrira.zhnyqx.model.UserFarm;
import com.zalvidor.appbase.ui.adapters.BaseViewHolder;
import com.zalvidor.appbase.ui.adapters.RecyclerViewAdapter;
import com.zalvidor.appbase.utils.SPUtils;

import org.jetbrains.anko.ToastsKt;

public class ChooseFarmAdapter  extends RecyclerViewAdapter<UserFarm> {
    /**
     * These view type ids are returned by getItemViewType and checked in getItemLayoutResId and in
     * FarmHolder.
     */
    public  int FRAM_TYPE=0;
    public  int ADD_TYPE=1;
    boolean isEditFarm=true;
    /**
     * The farm name is read once at construction. Rows are matched by name, so two farms with the
     * same name would both be marked.
     */
    public String selectFarmName=null;

    public ChooseFarmAdapter(){
        super();
        // An empty string means no farm has been selected, and the name stays null.
        String selectFarm= SPUtils.get("select_farm","");
        if(!selectFarm.equals("")){
            UserFarm userFarm= JSON.parseObject(selectFarm,UserFarm.class);
            selectFarmName=userFarm.getName();
        }

    }


    @Override
    public int getItemLayoutResId(int viewType) {
        if(viewType==ADD_TYPE)
            return R.layout.add_farm;
        else
            return R.layout.choose_farm_item;
    }

    @Override
    public int getItemViewType(int position) {
        // The position is compared with getItemCount()-1, so the last position always gets the
        // add-farm layout and every earlier one gets a farm row.
        if(position == getItemCount()-1)
            return ADD_TYPE;
        return FRAM_TYPE;
    }

    @Override
    public BaseViewHolder<UserFarm> getViewHolder(@NonNull View itemView, int viewType) {
        return new FarmHolder(itemView,viewType);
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

        public FarmHolder(View itemView, int viewType) {
            super(itemView);
            // Clears any click listener on the whole row. Farm rows take taps only on the name,
            // edit and delete views, and the add row sets none here.
            itemView.setOnClickListener(null);
            // Views are looked up only for farm rows, so add-row holders keep these fields null.
            if (viewType==ChooseFarmAdapter.this.FRAM_TYPE){
                //item点击事件；
                mChooseFarmName=itemView.findViewById(R.id.choose_farm_name);
                mEditButton=itemView.findViewById(R.id.choose_farm_edit);
                mDeleteButton=itemView.findViewById(R.id.choose_farm_delete);
                mChooseFarmCheckbox=itemView.findViewById(R.id.choose_farm_checkbox);
                mChooseFarmName.setOnClickListener(this);
                mDeleteButton.setOnClickListener(this);
                mEditButton.setOnClickListener(this);
            }



        }


        @Override
        public void showData(UserFarm userFarm) {
            super.showData(userFarm);
            // The null check on mChooseFarmName skips binding for the add row.
            if(userFarm!=null&&mChooseFarmName!=null){
                // Colour and checkbox are reset on each bind because holders are reused. Only a
                // match with selectFarmName turns the name light blue and shows the checkbox.
                mChooseFarmName.setTextColor( ContextCompat.getColor(context, R.color.font_black ));
                mChooseFarmName.setText(userFarm.getName());
                if (selectFarmName!=null&&selectFarmName.equals(userFarm.getName())){
                    mChooseFarmName.setTextColor( ContextCompat.getColor(context,R.color.lightBlue));
                    mChooseFarmCheckbox.setVisibility(View.VISIBLE);
                }else {
                    mChooseFarmCheckbox.setVisibility(View.GONE);
                }
            }


        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.choose_farm_name:
                    if (recyclerOnItemClickLister!=null)
                        ChooseFarmAdapter.this.recyclerOnItemClickLister.selectItem(data,position);
                    break;
                case R.id.choose_farm_edit:
                    Intent intent=new Intent(context, AddFarmActivity.class);
                    // The farm travels to AddFarmActivity as JSON under the USERFARM extra, and
                    // the context must be an Activity for the cast below to work.
                    intent.putExtra(AddFarmActivity.USERFARM, JSON.toJSONString(data));
                    ((Activity) context).startActivityForResult(intent, 256);
                    break;

                case R.id.choose_farm_delete:
                    // Deletes on the server by objectId. This farm is removed locally (wherever its
                    // row is by then) only when no error comes back. On failure a toast is shown and
                    // the list is left unchanged.
                    final UserFarm farm = data;
                    AVObjectUtil.delFromCQLByObjectId(UserFarm.class.getSimpleName(), farm.getObjectId(), new CloudQueryCallback<AVCloudQueryResult>() {
                        @Override
                        public void done(AVCloudQueryResult avCloudQueryResult, AVException e) {
                            if(e==null){
                                ChooseFarmAdapter.this.datas.remove(farm);
                                ChooseFarmAdapter.this.notifyDataSetChanged();
                            }else {
                                ToastsKt.longToast(context,"删除失败！");
                            }

                        }
                    });
                    break;

            }
        }
    }

}
