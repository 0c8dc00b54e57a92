package com.taldeno.plcademo.utilities

import android.content.res.Resources

fun dpToPixels(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()
