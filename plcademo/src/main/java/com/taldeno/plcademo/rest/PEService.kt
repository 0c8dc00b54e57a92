/*
 * Declares the backend REST calls as a Retrofit interface whose implementation is generated at
 * runtime, with each relative path resolved against the base URL of the Retrofit instance that
 * creates it. Most calls put the user id into the path and send a request model from the request
 * package as the body. Sign-up runs as a verify call and then a finish call, which needs the user
 * id plus a verification id and SMS code the caller already holds. Each method returns an
 * unexecuted Call, so nothing reaches the network until the caller runs execute or enqueue, and
 * each Call object runs once.
 */
package com.taldeno.plcademo.rest

import com.taldeno.plcademo.rest.request.CompleteSignUpRequestBody
import com.taldeno.plcademo.rest.request.LatLongBody
import com.taldeno.plcademo.rest.request.LoginBody
import com.taldeno.plcademo.rest.request.RegisterDeviceBody
import com.taldeno.plcademo.rest.request.VerifySmsSignUpRequestBody
import com.taldeno.plcademo.rest.response.CompleteSmsSignUpResponse
import com.taldeno.plcademo.rest.response.GetClaimsResponse
import com.taldeno.plcademo.rest.response.GetGamesResponse
import com.taldeno.plcademo.rest.response.GetMyClubResponse
import com.taldeno.plcademo.rest.response.GetOffersResponse
import com.taldeno.plcademo.rest.response.GetRewardsResponse
import com.taldeno.plcademo.rest.response.GetUserResponse
import com.taldeno.plcademo.rest.response.LoginResponse
import com.taldeno.plcademo.rest.response.NotificationResponse
import com.taldeno.plcademo.rest.response.SearchGeofencesResponse
import com.taldeno.plcademo.rest.response.VerifySmsSignUpResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PEService {

    @POST("user/verify-sms-signup")
    fun smsSignUp(@Body bodyVerify: VerifySmsSignUpRequestBody): Call<VerifySmsSignUpResponseBody>

    @POST("user/{userId}/finish-sms-signup")
    fun completeSignUp(@Path("userId") userId: String, @Body body: CompleteSignUpRequestBody): Call<CompleteSmsSignUpResponse>

    @POST("auth/{userId}/login")
    fun userLogin(@Path("userId") userId: String, @Body body: LoginBody): Call<LoginResponse>

    @GET("values/user/{userId}/redeems")
    fun getRewards(@Path("userId") userId: String): Call<GetRewardsResponse>

    @GET("values/user/{userId}/claims")
    fun getClaims(@Path("userId") userId: String): Call<GetClaimsResponse>

    @GET("user/{userId}/games")
    fun getGames(@Path("userId") userId: String): Call<GetGamesResponse>

    @GET("user/{userId}/user-profile")
    fun getUserProfile(@Path("userId") userId: String): Call<GetUserResponse>

    @GET("user/{userId}/offers")
    fun getOffers(@Path("userId") userId: String): Call<GetOffersResponse>

    @GET("user/{userId}/flash-messages")
    fun getFlashMessages(@Path("userId") userId: String): Call<NotificationResponse>

    /**
     * flashMessageId is an Int written into the path as decimal text, so 42 gives
     * user/{userId}/flash-message-seen/42.
     */
    @POST("user/{userId}/flash-message-seen/{flashMessageId}")
    fun setFlashMessageSeen(@Path("userId") userId: String, @Path("flashMessageId") flashMessageId: Int): Call<Unit>

    @POST("user/{userId}/register-notifications")
    fun registerNotificationToken(@Path("userId") userId: String, @Body body: RegisterDeviceBody): Call<Unit>

    /**
     * Takes the same LatLongBody as searchGeofences, but here the user id also goes in the path,
     * while the search call sends only the position.
     */
    @POST("geo/user/{userId}/my-location")
    fun registerMyLocation(@Path("userId") userId: String, @Body latLongBody: LatLongBody): Call<Unit>

    @GET("user/{userId}/attractors")
    fun getMyClub(@Path("userId") userId: String): Call<GetMyClubResponse>

    /**
     * This is the only call here with neither a path value nor a body.
     */
    @GET("geo/get-geofences")
    fun getGeofences(): Call<SearchGeofencesResponse>

    @POST("geo/search-geofences")
    fun searchGeofences(@Body latLongBody: LatLongBody): Call<SearchGeofencesResponse>
}
