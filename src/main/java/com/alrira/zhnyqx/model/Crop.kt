package com.alrira.zhnyqx.model

/**
 * A crop and its growth stages; Crop() leaves everything null.
 *
 * The class keeps a single no-argument constructor: fastjson (DistasterService.getCrops) builds
 * Kotlin classes only through their one constructor, so Crop(id, name) is the companion's invoke.
 */
class Crop {

    var id: Int? = null
    var name: String? = null
    var growUpLevels: List<GrowUpLevel>? = null

    companion object {
        @JvmStatic
        operator fun invoke(id: Int?, name: String?): Crop {
            val crop = Crop()
            crop.id = id
            crop.name = name
            return crop
        }
    }
}
