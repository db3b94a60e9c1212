/*
 * Builds a fixed catalogue of crops grouped by category key. Each Crop carries an id, a name and
 * its ordered list of growth stages. The data is created anew on every read of cropList, so
 * callers get fresh lists they may change. A category's value may be null, so consumers must
 * handle a category with no crops.
 */
package com.alrira.zhnyqx.common

import android.support.v4.util.ArrayMap
import com.alrira.zhnyqx.model.Crop
import com.alrira.zhnyqx.model.GrowUpLevel
import kotlin.jvm.JvmStatic

object CropClassify {
    /**
     * This is a computed getter. Every access allocates a new ArrayMap and new Crop and
     * GrowUpLevel objects, and iteration follows ArrayMap's hash order, not insertion order.
     */
    @JvmStatic
    val cropList: Map<String, List<Crop>?>
        get() {
        //作物分类
        val cropMap = ArrayMap<String, List<Crop>?>()
        //作物类别集合
        val crops: MutableList<Crop> = ArrayList()
        //1.水稻
        val crop = Crop(1, "双季早稻")
        //水稻对应的生长时期
        val growUpLevelList = ArrayList<GrowUpLevel>()
        // Stages are numbered from 1 in growth order. The three crops in this category share the
        // same eight stage names, but each gets its own list.
        growUpLevelList.add(GrowUpLevel(1, "秋苗"))
        growUpLevelList.add(GrowUpLevel(2, "返青"))
        growUpLevelList.add(GrowUpLevel(3, "分蘖"))
        growUpLevelList.add(GrowUpLevel(4, "拔节"))
        growUpLevelList.add(GrowUpLevel(5, "孕穗"))
        growUpLevelList.add(GrowUpLevel(6, "抽穗"))
        growUpLevelList.add(GrowUpLevel(7, "灌浆"))
        growUpLevelList.add(GrowUpLevel(8, "成熟"))
        crop.growUpLevels = growUpLevelList
        crops.add(crop)

        val crop2 = Crop(2, "双季晚稻")
        //水稻对应的生长时期
        val growUpLevelList2 = ArrayList<GrowUpLevel>()
        growUpLevelList2.add(GrowUpLevel(1, "秋苗"))
        growUpLevelList2.add(GrowUpLevel(2, "返青"))
        growUpLevelList2.add(GrowUpLevel(3, "分蘖"))
        growUpLevelList2.add(GrowUpLevel(4, "拔节"))
        growUpLevelList2.add(GrowUpLevel(5, "孕穗"))
        growUpLevelList2.add(GrowUpLevel(6, "抽穗"))
        growUpLevelList2.add(GrowUpLevel(7, "灌浆"))
        growUpLevelList2.add(GrowUpLevel(8, "成熟"))
        crop2.growUpLevels = growUpLevelList2
        crops.add(crop2)

        val crop3 = Crop(3, "单季稻")
        //水稻对应的生长时期
        val growUpLevelList3 = ArrayList<GrowUpLevel>()
        growUpLevelList3.add(GrowUpLevel(1, "秋苗"))
        growUpLevelList3.add(GrowUpLevel(2, "返青"))
        growUpLevelList3.add(GrowUpLevel(3, "分蘖"))
        growUpLevelList3.add(GrowUpLevel(4, "拔节"))
        growUpLevelList3.add(GrowUpLevel(5, "孕穗"))
        growUpLevelList3.add(GrowUpLevel(6, "抽穗"))
        growUpLevelList3.add(GrowUpLevel(7, "灌浆"))
        growUpLevelList3.add(GrowUpLevel(8, "成熟"))
        crop3.growUpLevels = growUpLevelList3
        crops.add(crop3)

        // This category holds the crops with ids 1, 2 and 3.
        cropMap["粮食作物"] = crops


        //2.水果
        val fruits: MutableList<Crop> = ArrayList()
        //柑橘
        val crop4 = Crop(4, "柑橘")
        //柑橘对应的生长时期
        val growUpLevelList4 = ArrayList<GrowUpLevel>()
        // Crops 4 and 5 each have two stages, numbered 1 and 2.
        growUpLevelList4.add(GrowUpLevel(1, "开花期"))
        growUpLevelList4.add(GrowUpLevel(2, "成熟"))

        crop4.growUpLevels = growUpLevelList4
        fruits.add(crop4)
        //杨梅
        val crop5 = Crop(5, "杨梅")
        //杨梅对应的生长时期
        val growUpLevelList5 = ArrayList<GrowUpLevel>()
        growUpLevelList5.add(GrowUpLevel(1, "开花期"))
        growUpLevelList5.add(GrowUpLevel(2, "成熟"))
        crop5.growUpLevels = growUpLevelList5
        fruits.add(crop5)
        //葡萄
        val crop6 = Crop(6, "葡萄")
        // Crop 6 has a single stage, so its list has size 1.
        val levels = ArrayList<GrowUpLevel>()
        levels.add(GrowUpLevel(1, "角果 发育期"))
        crop6.growUpLevels = levels
        fruits.add(crop6)

        // This category holds ids 4, 5 and 6, so crop ids stay unique across the whole map.
        cropMap["蔬菜类作物"] = fruits
        // The key is present but maps to null, so containsKey returns true while get returns null.
        cropMap["油料作物"] = null
        return cropMap
    }
}
