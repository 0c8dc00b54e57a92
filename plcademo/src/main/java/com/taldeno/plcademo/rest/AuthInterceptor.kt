package com.taldeno.plcademo.rest

import com.taldeno.plcademo.App
import com.taldeno.plcademo.preferences.UserPref
import com.taldeno.plcademo.utilities.Installation

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Adds JSON Accept and install-id headers to every request, and a bearer token only when one is
 * stored and the login screen flag is off.
 */
internal class AuthInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val builder = request.newBuilder()
                .header("Accept", "application/json")

        setAuthHeader(builder)

        return chain.proceed(builder.build())
    }

    private fun setAuthHeader(builder: Request.Builder) {

        val authToken = UserPref.authToken
        val isLogin = UserPref.loginScreen

        // An empty stored token or the login screen flag set means the request goes out without an
        // Authorization header.
        if (authToken != "" && !isLogin) {
            builder.header("Authorization", "Bearer " + UserPref.authToken)
        }
        // Sent on every request, logged in or not.
        builder.header("AppInstallId", Installation.id(App.get.applicationContext))
    }
}
