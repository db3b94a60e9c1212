/*
 * Builds a fixed catalogue of crops grouped under three category names, where each crop carries an
 * ordered list of growth stages. The cropList getter assembles the whole map from scratch on every
 * read. It fetches each stage from getGrowUpLevel by its numeric id, so every id used in cropList
 * must be one that getGrowUpLevel knows. No state is kept between calls, and each read returns new
 * Crop and GrowUpLevel objects.
 */
package com.zalsazo.android.intelligentagriculture.common

import android.support.v4.util.ArrayMap
import com.alrira.zhnyqx.model.Crop
import com.alrira.zhnyqx.model.GrowUpLevel
import kotlin.jvm.JvmStatic

/**
 * Singleton holding two lookups: a computed property with no backing field and a plain function.
 */
object CropClassify {
    /**
     * JvmStatic lets Java callers read this as a static getCropList() on the class rather than
     * through the INSTANCE field.
     */
    @JvmStatic
    val cropList: Map<String, List<Crop>>
        get() {
            // A new ArrayMap is built on each read, so changes a caller makes are not seen by
            // later reads. ArrayMap keeps its keys sorted by hash code, so iterating the
            // categories does not follow the order they are put in below.
            val cropMap = ArrayMap<String, List<Crop>>()
            val grainList = mutableListOf<Crop>()
            // The three crops in this group get the same fifteen ids: 1 to 8 in order, then 12 to
            // 18, skipping 9, 10 and 11. The order they are added here is the order the stages are
            // stored on the crop.
            val earlyRiceCrop = Crop(1, "双季早稻").apply {
                val growUpLevels = mutableListOf<GrowUpLevel>()
                growUpLevels.add(getGrowUpLevel(1))
                growUpLevels.add(getGrowUpLevel(2))
                growUpLevels.add(getGrowUpLevel(3))
                growUpLevels.add(getGrowUpLevel(4))
                growUpLevels.add(getGrowUpLevel(5))
                growUpLevels.add(getGrowUpLevel(6))
                growUpLevels.add(getGrowUpLevel(7))
                growUpLevels.add(getGrowUpLevel(8))
                growUpLevels.add(getGrowUpLevel(12))
                growUpLevels.add(getGrowUpLevel(13))
                growUpLevels.add(getGrowUpLevel(14))
                growUpLevels.add(getGrowUpLevel(15))
                growUpLevels.add(getGrowUpLevel(16))
                growUpLevels.add(getGrowUpLevel(17))
                growUpLevels.add(getGrowUpLevel(18))
                this.growUpLevels = growUpLevels
            }
            val lateRiceCrop = Crop(2, "双季晚稻").apply {
                val growUpLevels = mutableListOf<GrowUpLevel>()
                growUpLevels.add(getGrowUpLevel(1))
                growUpLevels.add(getGrowUpLevel(2))
                growUpLevels.add(getGrowUpLevel(3))
                growUpLevels.add(getGrowUpLevel(4))
                growUpLevels.add(getGrowUpLevel(5))
                growUpLevels.add(getGrowUpLevel(6))
                growUpLevels.add(getGrowUpLevel(7))
                growUpLevels.add(getGrowUpLevel(8))
                growUpLevels.add(getGrowUpLevel(12))
                growUpLevels.add(getGrowUpLevel(13))
                growUpLevels.add(getGrowUpLevel(14))
                growUpLevels.add(getGrowUpLevel(15))
                growUpLevels.add(getGrowUpLevel(16))
                growUpLevels.add(getGrowUpLevel(17))
                growUpLevels.add(getGrowUpLevel(18))
                this.growUpLevels = growUpLevels
            }
            val singleRiceCrop = Crop(3, "单季稻").apply {
                val growUpLevels = mutableListOf<GrowUpLevel>()
                growUpLevels.add(getGrowUpLevel(1))
                growUpLevels.add(getGrowUpLevel(2))
                growUpLevels.add(getGrowUpLevel(3))
                growUpLevels.add(getGrowUpLevel(4))
                growUpLevels.add(getGrowUpLevel(5))
                growUpLevels.add(getGrowUpLevel(6))
                growUpLevels.add(getGrowUpLevel(7))
                growUpLevels.add(getGrowUpLevel(8))
                growUpLevels.add(getGrowUpLevel(12))
                growUpLevels.add(getGrowUpLevel(13))
                growUpLevels.add(getGrowUpLevel(14))
                growUpLevels.add(getGrowUpLevel(15))
                growUpLevels.add(getGrowUpLevel(16))
                growUpLevels.add(getGrowUpLevel(17))
                growUpLevels.add(getGrowUpLevel(18))
                this.growUpLevels = growUpLevels
            }
            grainList.add(earlyRiceCrop)
            grainList.add(lateRiceCrop)
            grainList.add(singleRiceCrop)
            cropMap["粮食作物"] = grainList

            val vegetableList = mutableListOf<Crop>()
            // Crop ids in this group are 4, 6 and 7, not consecutive, because 5 sits in the last
            // group. The first two crops here share stages 9 and 10, and the third has only stage
            // 11.
            val orangeCrop = Crop(4, "柑橘").apply {
                val growUpLevels = mutableListOf<GrowUpLevel>()
                growUpLevels.add(getGrowUpLevel(9))
                growUpLevels.add(getGrowUpLevel(10))
                this.growUpLevels = growUpLevels
            }
            vegetableList.add(orangeCrop)
            val grapeCrop = Crop(6, "葡萄").apply {
                val growUpLevels = mutableListOf<GrowUpLevel>()
                growUpLevels.add(getGrowUpLevel(9))
                growUpLevels.add(getGrowUpLevel(10))
                this.growUpLevels = growUpLevels
            }
            vegetableList.add(grapeCrop)
            val vegetableOilCrop = Crop(7, "油菜").apply {
                val growUpLevels = mutableListOf<GrowUpLevel>()
                growUpLevels.add(getGrowUpLevel(11))
                this.growUpLevels = growUpLevels
            }
            vegetableList.add(vegetableOilCrop)
            cropMap["蔬菜类作物"] = vegetableList

            val economicList = mutableListOf<Crop>()
            // The crops in this last group get no growUpLevels assignment, so they keep whatever
            // default Crop gives that property.
            val bayberryCrop = Crop(5, "杨梅")
            economicList.add(bayberryCrop)
            val teaCrop = Crop(8, "茶叶")
            economicList.add(teaCrop)
            cropMap["经济作物"] = economicList

            return cropMap
        }

    /**
     * Maps a stage id to a new GrowUpLevel whose id equals the argument; for example,
     * getGrowUpLevel(4) gives a level with id 4. Ids 1 to 23 are known, and each call creates a
     * fresh object, so two crops never share a level instance.
     */
    fun getGrowUpLevel(grow: Int): GrowUpLevel {
        // Each branch uses an explicit return, which leaves the function at once, so the value of
        // the when expression itself is never used.
        return when(grow) {
            1 -> {
                return GrowUpLevel(1, "秧苗")
            }
            2 -> {
                return GrowUpLevel(2, "返青")
            }
            3 -> {
                return GrowUpLevel(3, "分蘖")
            }
            4 -> {
                return GrowUpLevel(4, "拔节")
            }
            5 -> {
                return GrowUpLevel(5, "孕穗")
            }
            6 -> {
                return GrowUpLevel(6, "抽穗")
            }
            7 -> {
                return GrowUpLevel(7, "灌浆")
            }
            8 -> {
                return GrowUpLevel(8, "成熟")
            }
            9 -> {
                return GrowUpLevel(9, "开花期")
            }
            10 -> {
                return GrowUpLevel(10, "成熟期")
            }
            11 -> {
                return GrowUpLevel(11, "角果发育期")
            }
            12 -> {
                return GrowUpLevel(12, "播种")
            }
            13 -> {
                return GrowUpLevel(13, "移栽")
            }
            14 -> {
                return GrowUpLevel(14, "收割")
            }
            15 -> {
                return GrowUpLevel(15, "施肥")
            }
            16 -> {
                return GrowUpLevel(16, "喷药")
            }
            17 -> {
                return GrowUpLevel(17, "除草")
            }
            18 -> {
                return GrowUpLevel(18, "晒田")
            }
            19 -> {
                return GrowUpLevel(19, "清园")
            }
            20 -> {
                return GrowUpLevel(20, "修剪")
            }
            21 -> {
                return GrowUpLevel(21, "疏果")
            }
            22 -> {
                return GrowUpLevel(22, "采摘")
            }
            23 -> {
                return GrowUpLevel(23, "揭膜")
            }
            else -> {
                // Any id outside 1 to 23, including 0 or a negative number, gives id 0 with an
                // empty name instead of throwing. Callers that need a real stage must check for id
                // 0.
                return GrowUpLevel(0, "")
            }
        }
    }
}
