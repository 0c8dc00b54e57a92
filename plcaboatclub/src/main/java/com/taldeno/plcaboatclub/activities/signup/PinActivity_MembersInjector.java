package com.taldeno.plcaboatclub.activities.signup;

import com.birbit.android.jobqueue.JobManager;
import com.taldeno.plcaboatclub.rest.PEService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets PinActivity's peService and jobManager; the constructor and create take the PEService
 * provider first, unlike BaseActivity's order.
 */
public final class PinActivity_MembersInjector implements MembersInjector<PinActivity> 
{
	private final Provider<PEService> peServiceProvider;
	private final Provider<JobManager> jobManagerProvider;

	public PinActivity_MembersInjector(
		Provider<PEService> peServiceProvider, 
		Provider<JobManager> jobManagerProvider) 
	{
		this.peServiceProvider=peServiceProvider;
		this.jobManagerProvider=jobManagerProvider;
	}

	public static MembersInjector<PinActivity> create(
		Provider<PEService> peServiceProvider, 
		Provider<JobManager> jobManagerProvider) 
	{
		return new PinActivity_MembersInjector(peServiceProvider, jobManagerProvider);
	}

	@Override
	public void injectMembers(PinActivity instance) 
	{
		// Throws before either provider is called, so no service is created for a null target.
		if (instance==null) 
		{
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		
		// peService is obtained before jobManager; provider side effects happen in this order.
		instance.peService=this.peServiceProvider.get();
		instance.jobManager=this.jobManagerProvider.get();
	}
}
