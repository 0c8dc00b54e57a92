/*
 * Plain mutable menu entry holder; unlike its siblings, not a RealmObject.
 */
package com.taldeno.plcaboatclub.storage

open class MenuItem {
    var itemName: String? = null
    var imageUrl: Int? = null
    var itemPrice: Double? = null
    /**
     * Starts null rather than false until a selection is set.
     */
    var isSelected: Boolean? = null
}
