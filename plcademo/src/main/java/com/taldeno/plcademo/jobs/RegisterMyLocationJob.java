/*
 * Queues one location fix for upload to the server. The constructor copies the fix into a
 * LatLongBody once, and onRun later sends it with a blocking Retrofit call tagged with the stored
 * user id, throwing when the reply is not 200 so that the job queue treats the run as failed.
 */
package com.taldeno.plcademo.jobs;

import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Params;
import com.taldeno.plcademo.preferences.UserPref;
import com.taldeno.plcademo.rest.request.LatLongBody;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterMyLocationJob extends BaseJob {
    private LatLongBody body = new LatLongBody();

    public RegisterMyLocationJob(Double longitude, Double latitude, Double accuracy, Long time, String provider) {
        // A job in the "register-location" group runs only after earlier jobs in that group
        // finish, so fixes are sent in the order they were queued; requireNetwork holds the job
        // until a connection is available.
        super(new Params(JobPriority.INSTANCE.getHIGH())
                .requireNetwork()
                .groupBy("register-location"));

        // set body
        body.setSignalTime(time);
        body.setLongitude(longitude);
        body.setLatitude(latitude);
        body.setAccuracy(accuracy);
        body.setProvider(provider);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // peService comes from BaseJob_MembersInjector, and the user id is read at run time rather
        // than when the job was created.
        Call<Unit> call = peService.registerMyLocation(UserPref.INSTANCE.getUserId(), body);
        Response<Unit> response = call.execute();

        // Only exactly 200 counts as success; a 201 or 204 also throws.
        if (response.code() != 200) {
            throw new Throwable("Failed to make comment");
        }
        System.out.println("ZZ SUCCESS!!!");
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }
}
