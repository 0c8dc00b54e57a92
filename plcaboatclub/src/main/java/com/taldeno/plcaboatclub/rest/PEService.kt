/*
 * Declares the HTTP endpoints the app calls as a Retrofit interface. Each method only builds an
 * unexecuted Call, which does nothing until execute() or enqueue() is invoked on it. Most paths
 * embed the user id through {userId}. The SMS sign-up verification and the two geofence lookups
 * take no user id. Request bodies come from the request package, and replies are parsed into the
 * response classes by the converter configured on the Retrofit instance.
 */
package com.taldeno.plcaboatclub.rest

import com.taldeno.plcaboatclub.rest.request.CompleteSignUpRequestBody
import com.taldeno.plcaboatclub.rest.request.LatLongBody
import com.taldeno.plcaboatclub.rest.request.LoginBody
import com.taldeno.plcaboatclub.rest.request.RegisterDeviceBody
import com.taldeno.plcaboatclub.rest.request.VerifySmsSignUpRequestBody
import com.taldeno.plcaboatclub.rest.response.CompleteSmsSignUpResponse
import com.taldeno.plcaboatclub.rest.response.GetClaimsResponse
import com.taldeno.plcaboatclub.rest.response.GetGamesResponse
import com.taldeno.plcaboatclub.rest.response.GetMyClubResponse
import com.taldeno.plcaboatclub.rest.response.GetOffersResponse
import com.taldeno.plcaboatclub.rest.response.GetRewardsResponse
import com.taldeno.plcaboatclub.rest.response.GetUserResponse
import com.taldeno.plcaboatclub.rest.response.LoginResponse
import com.taldeno.plcaboatclub.rest.response.NotificationResponse
import com.taldeno.plcaboatclub.rest.response.SearchGeofencesResponse
import com.taldeno.plcaboatclub.rest.response.VerifySmsSignUpResponseBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PEService {

    /**
     * The userId goes into the path and only the password travels in the body; Retrofit
     * URL-encodes path values by default.
     */
    @POST("auth/{userId}/login")
    fun userLogin(@Path("userId")userId:String,@Body body: LoginBody) : Call<LoginResponse>

    /**
     * This is the only user/ path here without a {userId} segment; its body pairs a phone number
     * and SMS code with a venue.
     */
    @POST("user/verify-sms-signup")
    fun smsSignUp(@Body bodyVerify: VerifySmsSignUpRequestBody) :
            Call<VerifySmsSignUpResponseBody>

    /**
     * The body adds a verificationId, PIN and device type to the venue and SMS code, and the
     * userId must be known to fill the path.
     */
    @POST("user/{userId}/finish-sms-signup")
    fun completeSignUp(@Path("userId")userId:String , @Body body: CompleteSignUpRequestBody)
            : Call<CompleteSmsSignUpResponse>

    /**
     * The path segment is attractors, although the method and response type refer to a club.
     */
    @GET("user/{userId}/attractors")
    fun getMyClub(@Path("userId")userId:String): Call<GetMyClubResponse>

    @GET("user/{userId}/offers")
    fun getOffers(@Path("userId")userId:String): Call<GetOffersResponse>

    @GET("user/{userId}/user-profile")
    fun getUserProfile(@Path("userId")userId:String): Call<GetUserResponse>

    @GET("user/{userId}/games")
    fun getGames(@Path("userId")userId:String): Call<GetGamesResponse>

    /**
     * Claims and redeems sit under values/ rather than user/, and getRewards reads the redeems
     * path.
     */
    @GET("values/user/{userId}/claims")
    fun getClaims(@Path("userId")userId:String): Call<GetClaimsResponse>

    @GET("values/user/{userId}/redeems")
    fun getRewards(@Path("userId")userId:String): Call<GetRewardsResponse>

    /**
     * Call<Unit> discards any reply body, so callers can only check the HTTP status.
     */
    @POST("user/{userId}/register-notifications")
    fun registerNotificationToken(@Path("userId")userId: String,@Body body: RegisterDeviceBody) : Call<Unit>

    @GET("user/{userId}/flash-messages")
    fun getFlashMessages(@Path("userId")userId:String): Call<NotificationResponse>

    /**
     * Both ids are path parameters, so this POST sends no request body.
     */
    @POST("user/{userId}/flash-message-seen/{flashMessageId}")
    fun setFlashMessageSeen(@Path("userId")userId:String,@Path("flashMessageId")flashMessageId:Int)
            : Call<Unit>

    /**
     * Every LatLongBody field is nullable, and Gson leaves null fields out of the JSON by default,
     * so unset values are not sent.
     */
    @POST("geo/user/{userId}/my-location")
    fun registerMyLocation(@Path("userId")userId:String,@Body latLongBody: LatLongBody) :Call<Unit>

    /**
     * searchGeofences posts a location while getGeofences takes no input, yet both parse into
     * SearchGeofencesResponse.
     */
    @POST("geo/search-geofences")
    fun searchGeofences(@Body latLongBody: LatLongBody): Call<SearchGeofencesResponse>

    @GET("geo/get-geofences")
    fun getGeofences(): Call<SearchGeofencesResponse>
}
