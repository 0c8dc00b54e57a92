package com.taldeno.plcaboatclub.extensions

import android.graphics.Typeface
import android.widget.TextView

/**
 * The app's fonts, each a TTF in the assets.
 */
enum class Fonts(val file: String) {
    ARIMO_BOLD("Arimo-Bold.ttf"),
    ARIMO_REGULAR("Arimo-Regular.ttf"),
    LATO_REGULAR("Lato-Regular.ttf"),
    NUNITO_BOLD("Nunito-Bold.ttf"),
    NUNITO_REGULAR("Nunito-Regular.ttf"),
    OPEN_SANS_REGULAR("OpenSans-Regular.ttf")
}

fun TextView.setFont(font: Fonts) {
    typeface = Typeface.createFromAsset(context.assets, font.file)
}
