package com.taldeno.plcaboatclub.utilities

import android.content.Context
import java.io.File
import java.util.UUID

/**
 * A stable id for this install, made on first use and kept in a file.
 */
object Installation {
    private const val INSTALLATION = "INSTALLATION"

    @Synchronized
    fun id(context: Context): String {
        val file = File(context.filesDir, INSTALLATION)
        if (!file.exists()) file.writeText(UUID.randomUUID().toString())
        return file.readText()
    }
}
