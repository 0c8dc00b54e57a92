package com.taldeno.plcaboatclub.utilities

import android.content.res.Resources

fun dpToPixels(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
