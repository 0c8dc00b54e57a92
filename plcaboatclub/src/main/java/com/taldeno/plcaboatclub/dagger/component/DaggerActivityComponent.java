/*
 * Dagger component that wires the app's objects: a Builder collects AppModule, which is required,
 * plus JobModule and NetModule, which get defaults, and initialize turns them into providers and
 * one member injector per class. Providers are chained so that Application feeds JobManager and
 * OkHttpClient feeds Retrofit, which feeds PEService. Each provider is wrapped in DoubleCheck, so
 * every object is created on its first get and then reused for this component's lifetime. Each
 * inject method forwards its activity, fragment or service to the matching injector, which writes
 * JobManager, and for some types PEService, into that object's fields.
 */
package com.taldeno.plcaboatclub.dagger.component;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.taldeno.plcaboatclub.activities.BaseActivity;
import com.taldeno.plcaboatclub.activities.BaseActivity_MembersInjector;
import com.taldeno.plcaboatclub.activities.OffersActivity;
import com.taldeno.plcaboatclub.activities.OffersActivity_MembersInjector;
import com.taldeno.plcaboatclub.activities.RewardsActivity;
import com.taldeno.plcaboatclub.activities.RewardsActivity_MembersInjector;
import com.taldeno.plcaboatclub.activities.signup.PinActivity;
import com.taldeno.plcaboatclub.activities.signup.PinActivity_MembersInjector;
import com.taldeno.plcaboatclub.activities.signup.SplashActivity;
import com.taldeno.plcaboatclub.activities.signup.SplashActivity_MembersInjector;
import com.taldeno.plcaboatclub.bootservice.GeolocationRegisterService;
import com.taldeno.plcaboatclub.bootservice.GeolocationRegisterService_MembersInjector;
import com.taldeno.plcaboatclub.dagger.module.AppModule;
import com.taldeno.plcaboatclub.dagger.module.AppModule_ProvideApplicationFactory;
import com.taldeno.plcaboatclub.dagger.module.JobModule;
import com.taldeno.plcaboatclub.dagger.module.JobModule_JobManagerFactory;
import com.taldeno.plcaboatclub.dagger.module.NetModule;
import com.taldeno.plcaboatclub.dagger.module.NetModule_ProvideOkHttpClientFactory;
import com.taldeno.plcaboatclub.dagger.module.NetModule_ProvidePEServiceFactory;
import com.taldeno.plcaboatclub.dagger.module.NetModule_ProvideRetrofitFactory;
import com.taldeno.plcaboatclub.fragments.ClaimsFragment;
import com.taldeno.plcaboatclub.fragments.ClaimsFragment_MembersInjector;
import com.taldeno.plcaboatclub.fragments.GamesFragment;
import com.taldeno.plcaboatclub.fragments.GamesFragment_MembersInjector;
import com.taldeno.plcaboatclub.fragments.MyClubFragment;
import com.taldeno.plcaboatclub.fragments.MyClubFragment_MembersInjector;
import com.taldeno.plcaboatclub.fragments.OffersFragment;
import com.taldeno.plcaboatclub.fragments.OffersFragment_MembersInjector;
import com.taldeno.plcaboatclub.fragments.RedeemFragment;
import com.taldeno.plcaboatclub.fragments.RedeemFragment_MembersInjector;
import com.taldeno.plcaboatclub.fragments.UserFragment;
import com.taldeno.plcaboatclub.fragments.UserFragment_MembersInjector;
import com.taldeno.plcaboatclub.rest.PEService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Assigned once in initialize; every injector below holds these same provider instances, so all
   * injected classes share the cached objects.
   */
  private Provider<Application> provideApplicationProvider;
  private Provider<JobManager> jobManagerProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<PEService> providePEServiceProvider;
  /**
   * One injector per injectable type, each created from the shared providers above.
   */
  private MembersInjector<BaseActivity> baseActivityMembersInjector;
  private MembersInjector<RewardsActivity> rewardsActivityMembersInjector;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  private MembersInjector<PinActivity> pinActivityMembersInjector;
  private MembersInjector<OffersActivity> offersActivityMembersInjector;
  private MembersInjector<GamesFragment> gamesFragmentMembersInjector;
  private MembersInjector<RedeemFragment> redeemFragmentMembersInjector;
  private MembersInjector<UserFragment> userFragmentMembersInjector;
  private MembersInjector<ClaimsFragment> claimsFragmentMembersInjector;
  private MembersInjector<OffersFragment> offersFragmentMembersInjector;
  private MembersInjector<MyClubFragment> myClubFragmentMembersInjector;
  private MembersInjector<GeolocationRegisterService> geolocationRegisterServiceMembersInjector;

  /**
   * Private, so instances come only from Builder.build, which makes sure all three modules are
   * non-null before initialize reads them.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each provider is passed into the factories below it, so assigning one later
   * would hand those factories a null provider, and they would throw NullPointerException when
   * first asked for a value.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck caches the first value, so the AppModule provision runs at most once per
    // component.
    this.provideApplicationProvider =
        DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // Nothing is built yet; the JobManager is created on the first get, which first resolves the
    // cached Application.
    this.jobManagerProvider =
        DoubleCheck.provider(
            JobModule_JobManagerFactory.create(builder.jobModule, provideApplicationProvider));

    this.provideOkHttpClientProvider =
        DoubleCheck.provider(NetModule_ProvideOkHttpClientFactory.create(builder.netModule));

    // Retrofit takes the cached OkHttpClient provider, and PEService below takes the cached
    // Retrofit provider; the first PEService request builds all three in that order.
    this.provideRetrofitProvider =
        DoubleCheck.provider(
            NetModule_ProvideRetrofitFactory.create(
                builder.netModule, provideOkHttpClientProvider));

    this.providePEServiceProvider =
        DoubleCheck.provider(
            NetModule_ProvidePEServiceFactory.create(builder.netModule, provideRetrofitProvider));

    // BaseActivity, SplashActivity and PinActivity receive both JobManager and PEService, and the
    // other injectors receive only JobManager. The argument order differs between these create
    // calls and must match each injector's create parameters.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(jobManagerProvider, providePEServiceProvider);

    this.rewardsActivityMembersInjector = RewardsActivity_MembersInjector.create(jobManagerProvider);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(providePEServiceProvider, jobManagerProvider);

    this.pinActivityMembersInjector =
        PinActivity_MembersInjector.create(providePEServiceProvider, jobManagerProvider);

    this.offersActivityMembersInjector = OffersActivity_MembersInjector.create(jobManagerProvider);

    this.gamesFragmentMembersInjector = GamesFragment_MembersInjector.create(jobManagerProvider);

    this.redeemFragmentMembersInjector = RedeemFragment_MembersInjector.create(jobManagerProvider);

    this.userFragmentMembersInjector = UserFragment_MembersInjector.create(jobManagerProvider);

    this.claimsFragmentMembersInjector = ClaimsFragment_MembersInjector.create(jobManagerProvider);

    this.offersFragmentMembersInjector = OffersFragment_MembersInjector.create(jobManagerProvider);

    this.myClubFragmentMembersInjector = MyClubFragment_MembersInjector.create(jobManagerProvider);

    this.geolocationRegisterServiceMembersInjector =
        GeolocationRegisterService_MembersInjector.create(jobManagerProvider);
  }

  /**
   * Each inject method only delegates to its stored injector; for GeolocationRegisterService,
   * passing null throws NullPointerException from that injector's check.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(RewardsActivity rewardsActivity) {
    rewardsActivityMembersInjector.injectMembers(rewardsActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(PinActivity pinActivity) {
    pinActivityMembersInjector.injectMembers(pinActivity);
  }

  @Override
  public void inject(OffersActivity offersActivity) {
    offersActivityMembersInjector.injectMembers(offersActivity);
  }

  @Override
  public void inject(GamesFragment gamesFragment) {
    gamesFragmentMembersInjector.injectMembers(gamesFragment);
  }

  @Override
  public void inject(RedeemFragment redeemFragment) {
    redeemFragmentMembersInjector.injectMembers(redeemFragment);
  }

  @Override
  public void inject(UserFragment userFragment) {
    userFragmentMembersInjector.injectMembers(userFragment);
  }

  @Override
  public void inject(ClaimsFragment claimsFragment) {
    claimsFragmentMembersInjector.injectMembers(claimsFragment);
  }

  @Override
  public void inject(OffersFragment offersFragment) {
    offersFragmentMembersInjector.injectMembers(offersFragment);
  }

  @Override
  public void inject(MyClubFragment myClubFragment) {
    myClubFragmentMembersInjector.injectMembers(myClubFragment);
  }

  @Override
  public void inject(GeolocationRegisterService geolocationRegisterService) {
    geolocationRegisterServiceMembersInjector.injectMembers(geolocationRegisterService);
  }

  /**
   * Collects modules before construction; the setters reject null through
   * Preconditions.checkNotNull, and calling one twice keeps the last module given.
   */
  public static final class Builder {
    private AppModule appModule;

    private JobModule jobModule;

    private NetModule netModule;

    private Builder() {}

    public ActivityComponent build() {
      // AppModule has no default: building without it throws IllegalStateException whose message
      // names AppModule's canonical class name.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      // JobModule and NetModule fall back to new no-argument instances, so callers may skip their
      // setters; a module that was set explicitly is kept.
      if (jobModule == null) {
        this.jobModule = new JobModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      // Each build call creates a new component with its own DoubleCheck caches, so objects from
      // two components are never shared.
      return new DaggerActivityComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    public Builder jobModule(JobModule jobModule) {
      this.jobModule = Preconditions.checkNotNull(jobModule);
      return this;
    }
  }
}
