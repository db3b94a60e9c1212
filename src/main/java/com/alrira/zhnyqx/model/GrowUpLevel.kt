/*
 * Holds a growth level's id and name; the empty constructor leaves both null.
 */
package com.alrira.zhnyqx.model

class GrowUpLevel {

    var growdId: Int? = null
    var name: String? = null

    constructor() {}

    constructor(growdId: Int?, name: String) {
        this.growdId = growdId
        this.name = name
    }
}
