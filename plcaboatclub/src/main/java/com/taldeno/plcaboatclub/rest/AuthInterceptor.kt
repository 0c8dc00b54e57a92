package com.taldeno.plcaboatclub.rest

import com.taldeno.plcaboatclub.App
import com.taldeno.plcaboatclub.preferences.UserPref
import com.taldeno.plcaboatclub.utilities.Installation

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * Every request through this client gets a JSON Accept header and the AppInstallId header.
 * Authorization is added only when a non-empty token is stored and the login screen flag is off.
 */
class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
                .header("Accept", "application/json")

        setAuthHeader(request)

        val response = chain.proceed(request.build())

        return response
    }

    // Adds the bearer token (unless on the login screen) and the app install id
    private fun setAuthHeader(builder: Request.Builder) {

        val authToken = UserPref.authToken
        val isLogin   = UserPref.loginScreen

        // An empty stored token means no session, so no Authorization header is sent.
        if (!authToken.equals("") && !isLogin)
            builder.header("Authorization", "Bearer " + UserPref.authToken)
        builder.header("AppInstallId", Installation.id(App.get.applicationContext))

    }
}
