// Stand-in for the Kotlin Android Extensions synthetic views of layout edit_farm_layout: each property looks its view up by id.
package kotlinx.android.synthetic.main.edit_farm_layout

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.alrira.zhnyqx.R
import com.baidu.mapapi.map.MapView

val Activity.mMapview: MapView
    get() = view(R.id.mMapview, "mMapview")

val Activity.farmName: EditText
    get() = view(R.id.farmName, "farmName")

val Activity.addressTv: TextView
    get() = view(R.id.addressTv, "addressTv")

val Activity.saveBt: Button
    get() = view(R.id.saveBt, "saveBt")

val Activity.recyclerView: RecyclerView
    get() = view(R.id.recyclerView, "recyclerView")

private fun <T : View> Activity.view(id: Int, name: String): T =
        findViewById<T>(id) ?: throw IllegalStateException("The content view has no view with id $name")
