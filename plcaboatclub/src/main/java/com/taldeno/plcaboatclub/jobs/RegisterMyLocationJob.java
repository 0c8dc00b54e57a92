/*
 * Queues one location report for the current user and sends it when the job runs: the constructor
 * packs the coordinates into a LatLongBody, and onRun posts that body with the stored user id
 * through the injected service, failing on any reply that is not exactly 200.
 */
package com.taldeno.plcaboatclub.jobs;

import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Params;
import com.taldeno.plcaboatclub.preferences.UserPref;
import com.taldeno.plcaboatclub.rest.request.LatLongBody;

import kotlin.Unit;

import retrofit2.Call;
import retrofit2.Response;

public class RegisterMyLocationJob extends BaseJob {

	private LatLongBody body;

	public RegisterMyLocationJob(final Double longitude, final Double latitude, final Double accuracy,
								 final Long signalTime, final String provider) {
		// High priority, runs only with a network connection; jobs sharing the "register-location"
		// group are run one at a time by the job queue, so reports go out in turn rather than in
		// parallel.
		super(new Params(BaseJob.JobPriority.INSTANCE.getHIGH()).requireNetwork().groupBy("register-location"));
		body = new LatLongBody();
		body.setSignalTime(signalTime);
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

		// peService comes from BaseJob and must already be injected; the user id is read at run
		// time, not when the job was created.
		Call<Unit> call = peService.registerMyLocation(
				UserPref.INSTANCE.getUserId(),
				body
		);

		// execute is synchronous and blocks the job's worker thread until the server answers or
		// the call throws.
		final Response<Unit> response = call.execute();

		// Only 200 counts as success: a 201 or 204 still throws, and the job queue then treats the
		// run as failed.
		if(response.code() != 200) {
			throw new Throwable("Failed to make comment");
		}

		System.out.println("ZZ SUCCESS!!!");

	}

	@Override
	protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

	}

}
