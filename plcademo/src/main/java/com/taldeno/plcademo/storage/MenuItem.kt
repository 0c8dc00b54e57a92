/*
 * Plain holder for one menu entry's name, image, price and selection.
 */
package com.taldeno.plcademo.storage

class MenuItem {
    var itemName: String? = null
    var imageUrl: Int? = null
    var itemPrice: Double? = null
    var isSelected: Boolean? = null
}
