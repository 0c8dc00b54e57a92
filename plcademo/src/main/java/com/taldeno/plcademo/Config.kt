package com.taldeno.plcademo

/**
 * The PE server's base URLs. DEV_URL is a setting: the system property pe.url points it at a
 * server, by default one on this machine.
 */
object Config {
    val DEV_URL: String
        get() = System.getProperty("pe.url", "http://localhost:8080/")
    val PROD_URL: String
        get() = DEV_URL
}
