/*
 * Feeds a list of Crop records into a RecyclerView whose final row is an "add crop" entry rather
 * than a crop. getItemViewType returns a layout id, getItemLayoutResId inflates that same id, and
 * getViewHolder picks the holder class from it, so these three must change together. Crop rows
 * split the stored name for display and report delete taps through onDelCallBack, which the owner
 * must assign before any delete button is tapped.
 */
package com.zalsazo.android.intelligentagriculture.adapter

import android.util.Log
import android.view.View
import android.widget.TextView

import com.zalsazo.android.intelligentagriculture.R
import com.alrira.zhnyqx.model.Crop
import com.zalvidor.appbase.ui.adapters.BaseViewHolder
import com.zalvidor.appbase.ui.adapters.RecyclerViewAdapter

class ChooseCropAdapter : RecyclerViewAdapter<Crop>() {

    /**
     * Receives the position of the row whose delete button was tapped; calling it before it is
     * assigned throws.
     */
    lateinit var onDelCallBack: (position: Int) -> Unit

    // The last item is the "add crop" entry; the layout id doubles as the view type
    override fun getItemViewType(position: Int): Int {
        // With 4 items, position 3 gets the add layout and positions 0 to 2 get crop rows.
        return if (itemCount - 1 == position) R.layout.add_farm else R.layout.crop_select_item
    }

    override fun getItemLayoutResId(viewType: Int): Int {
        return viewType
    }

    override fun getItemCount(): Int {
        val count = super.getItemCount()

        Log.w("count", "" + count)
        return count
    }

    override fun getViewHolder(itemView: View, viewType: Int): BaseViewHolder<Crop>? {
        return if (viewType == R.layout.add_farm) {
            return AddCropViewHolder(itemView)
        } else {
            CropViewHolder(itemView)
        }
    }

    inner class AddCropViewHolder(itemView: View) : BaseViewHolder<Crop>(itemView) {

        override fun showData(t: Crop?) {
            super.showData(t)

            itemView.findViewById<TextView>(R.id.addTv).text = "添加新作物"
        }
    }

    inner class CropViewHolder(itemView: View) : BaseViewHolder<Crop>(itemView) {
        override fun showData(crop: Crop) {
            super.showData(crop)

            // Rows whose name is null get no text and no delete listener.
            if (crop.name != null) {
                // Name is stored as "name/time"
                var nameCase = crop.name!!.split("/")
                itemView.findViewById<TextView>(R.id.cropName).text = nameCase[0]
                if (nameCase.size > 1) {
                    itemView.findViewById<TextView>(R.id.cropTime).text = "/" + nameCase[1]
                } else {
                    itemView.findViewById<TextView>(R.id.cropTime).text = ""
                }

                itemView.findViewById<View>(R.id.delBt).setOnClickListener {
                    // position is read when the click happens, not when the row is bound.
                    onDelCallBack(position)
                }
            }

        }
    }



}
