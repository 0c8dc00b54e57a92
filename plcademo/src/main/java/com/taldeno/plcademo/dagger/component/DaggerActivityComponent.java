/*
 * Wires up one object graph that serves the app's activities, fragments and the geolocation
 * service. The Builder collects three modules, build turns them into a component, and the
 * constructor runs initialize once to chain module factories into providers: Application feeds
 * JobManager, and OkHttpClient feeds Retrofit, which feeds PEService. Those five providers are
 * wrapped with DoubleCheck, so each value is built on first use and then reused by every later
 * injection from this component instance. Each inject overload hands its target to the matching
 * members injector, which fills the target's fields from these shared providers.
 */
package com.taldeno.plcademo.dagger.component;

import android.app.Application;

import com.birbit.android.jobqueue.JobManager;
import com.taldeno.plcademo.activities.BaseActivity;
import com.taldeno.plcademo.activities.BaseActivity_MembersInjector;
import com.taldeno.plcademo.activities.OffersActivity;
import com.taldeno.plcademo.activities.OffersActivity_MembersInjector;
import com.taldeno.plcademo.activities.RewardsActivity;
import com.taldeno.plcademo.activities.RewardsActivity_MembersInjector;
import com.taldeno.plcademo.activities.signup.PinActivity;
import com.taldeno.plcademo.activities.signup.PinActivity_MembersInjector;
import com.taldeno.plcademo.activities.signup.SplashActivity;
import com.taldeno.plcademo.activities.signup.SplashActivity_MembersInjector;
import com.taldeno.plcademo.bootservice.GeolocationRegisterService;
import com.taldeno.plcademo.bootservice.GeolocationRegisterService_MembersInjector;
import com.taldeno.plcademo.dagger.module.AppModule;
import com.taldeno.plcademo.dagger.module.AppModule_ProvideApplicationFactory;
import com.taldeno.plcademo.dagger.module.JobModule;
import com.taldeno.plcademo.dagger.module.JobModule_JobManagerFactory;
import com.taldeno.plcademo.dagger.module.NetModule;
import com.taldeno.plcademo.dagger.module.NetModule_ProvideOkHttpClientFactory;
import com.taldeno.plcademo.dagger.module.NetModule_ProvidePEServiceFactory;
import com.taldeno.plcademo.dagger.module.NetModule_ProvideRetrofitFactory;
import com.taldeno.plcademo.fragments.ClaimsFragment;
import com.taldeno.plcademo.fragments.ClaimsFragment_MembersInjector;
import com.taldeno.plcademo.fragments.GamesFragment;
import com.taldeno.plcademo.fragments.GamesFragment_MembersInjector;
import com.taldeno.plcademo.fragments.MyClubFragment;
import com.taldeno.plcademo.fragments.MyClubFragment_MembersInjector;
import com.taldeno.plcademo.fragments.OffersFragment;
import com.taldeno.plcademo.fragments.OffersFragment_MembersInjector;
import com.taldeno.plcademo.fragments.RedeemFragment;
import com.taldeno.plcademo.fragments.RedeemFragment_MembersInjector;
import com.taldeno.plcademo.fragments.UserFragment;
import com.taldeno.plcademo.fragments.UserFragment_MembersInjector;
import com.taldeno.plcademo.rest.PEService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<Application> provideApplicationProvider;

  /**
   * Shared by every injector below, so all targets injected by this component get the same
   * JobManager once it has been created.
   */
  private Provider<JobManager> jobManagerProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  /**
   * Top of the network chain: its first get() builds the OkHttpClient, then Retrofit, then the
   * PEService, and keeps all three.
   */
  private Provider<PEService> providePEServiceProvider;

  /**
   * Injectors are created once in initialize and reused for every inject call; they hold only
   * providers, not the targets.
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
   * Private, so callers go through builder() and build(), which make sure the modules that
   * initialize reads are set.
   */
  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory captures a provider field as it stands when create runs. A
   * provider must therefore be assigned before any factory that depends on it, or that factory
   * would hold null and fail on get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    this.provideApplicationProvider =
        DoubleCheck.<Application>provider(AppModule_ProvideApplicationFactory.create(builder.appModule));

    // Depends on provideApplicationProvider from the line above. The first get() on this provider
    // asks the Application provider and then calls the module's jobManager method.
    this.jobManagerProvider =
        DoubleCheck.<JobManager>provider(JobModule_JobManagerFactory.create(builder.jobModule, provideApplicationProvider));

    this.provideOkHttpClientProvider =
        DoubleCheck.<OkHttpClient>provider(
            NetModule_ProvideOkHttpClientFactory.create(builder.netModule));

    // Retrofit receives the cached OkHttpClient provider, so the client is created at most once
    // even if both are requested.
    this.provideRetrofitProvider =
        DoubleCheck.<Retrofit>provider(
            NetModule_ProvideRetrofitFactory.create(builder.netModule, provideOkHttpClientProvider));

    this.providePEServiceProvider =
        DoubleCheck.<PEService>provider(
            NetModule_ProvidePEServiceFactory.create(builder.netModule, provideRetrofitProvider));

    // BaseActivity's injector takes the job manager first and the service second, the reverse of
    // the Splash and Pin injectors. Arguments must match each injector's own create signature.
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(jobManagerProvider, providePEServiceProvider);

    this.rewardsActivityMembersInjector = RewardsActivity_MembersInjector.create(jobManagerProvider);

    this.splashActivityMembersInjector =
        SplashActivity_MembersInjector.create(providePEServiceProvider, jobManagerProvider);

    this.pinActivityMembersInjector =
        PinActivity_MembersInjector.create(providePEServiceProvider, jobManagerProvider);

    // This and the remaining injectors take only the job manager, so injecting their targets does
    // not build the OkHttpClient, Retrofit or PEService.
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

  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(RewardsActivity rewardsActivity) {
    rewardsActivityMembersInjector.injectMembers(rewardsActivity);
  }

  /**
   * Delegates to the injector, which throws NullPointerException for a null target. Otherwise it
   * reads both the service and job manager providers, building the network chain on first use.
   */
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
   * Collects modules before building. Setters may be called in any order and repeated, with the
   * last value kept.
   */
  public static final class Builder {
    private JobModule jobModule;

    private NetModule netModule;

    private AppModule appModule;

    private Builder() {}

    /**
     * AppModule has no default, so omitting it fails here with IllegalStateException. JobModule
     * and NetModule fall back to new instances made with their no-argument constructors.
     */
    public ActivityComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (jobModule == null) {
        this.jobModule = new JobModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerActivityComponent(this);
    }

    /**
     * Rejects null at once through Preconditions.checkNotNull rather than waiting for build; the
     * same holds for the other two setters.
     */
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
