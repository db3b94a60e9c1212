/*
 * Feeds a RecyclerView with Crop rows and ends with one "add" row, choosing a layout for each
 * position and binding each row's name, time and delete button. The view type is the layout
 * resource id itself, so getItemViewType, getItemLayoutResId and getViewHolder all agree on the
 * same number. Deletes are passed out through onDelCallBack with the row position.
 */
package com.alrira.zhnyqx.adapter

import android.util.Log
import android.view.View
import android.widget.TextView
import com.alrira.zhnyqx.R
import com.alrira.zhnyqx.model.Crop
import com.zalvidor.appbase.ui.adapters.BaseViewHolder
import com.zalvidor.appbase.ui.adapters.RecyclerViewAdapter

class ChooseCropAdapter : RecyclerViewAdapter<Crop>() {
    /**
     * Must be assigned before any delete button is tapped, because reading an unset lateinit
     * property throws.
     */
    lateinit var onDelCallBack: (position: Int) -> Unit

    // The last item is the "add crop" entry
    override fun getItemViewType(position: Int): Int = if (itemCount - 1 == position) R.layout.add_farm else R.layout.crop_select_item

    override fun getItemLayoutResId(viewType: Int): Int {
        return viewType
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()
        Log.w("count", "$count")
        return count
    }

    override fun getViewHolder(itemView: View, viewType: Int): BaseViewHolder<Crop>? {
        return if (viewType == R.layout.add_farm) AddCropViewHolder(itemView) else CropViewHolder(itemView)
    }

    inner class CropViewHolder(itemView: View) : BaseViewHolder<Crop>(itemView) {
        override fun showData(crop: Crop) {
            super.showData(crop)
            if (crop.name != null) {
                // Name has the form "name/time"
                val strs = crop.name!!.split("/")
                itemView.findViewById<TextView>(R.id.cropName).text = strs.get(0)
                if (strs.size > 1) {
                    itemView.findViewById<TextView>(R.id.cropTime).text = "/" + strs[1]
                } else {
                    itemView.findViewById<TextView>(R.id.cropTime).text = ""
                }
                itemView.findViewById<View>(R.id.delBt).setOnClickListener {
                    onDelCallBack.invoke(position)
                }
            }
        }

    }

    inner class AddCropViewHolder(itemView: View) : BaseViewHolder<Crop>(itemView) {
        override fun showData(t: Crop?) {
            super.showData(t)
            itemView.findViewById<TextView>(R.id.addTv).text = "添加新作物"
        }
    }
}
