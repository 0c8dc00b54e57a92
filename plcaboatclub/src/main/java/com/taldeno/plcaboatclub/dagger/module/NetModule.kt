package com.taldeno.plcaboatclub.dagger.module

import com.taldeno.plcaboatclub.BuildConfig
import com.taldeno.plcaboatclub.Config
import com.taldeno.plcaboatclub.rest.AuthInterceptor
import com.taldeno.plcaboatclub.rest.PEService
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class NetModule(){

    @Provides
    @Singleton
    fun providePEService(retrofit: Retrofit): PEService {
        return retrofit.create(PEService::class.java)
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient {
        // AuthInterceptor is added before the logging interceptor, so the logged requests already
        // carry its changes.
        val client = OkHttpClient.Builder()
        client.addInterceptor(AuthInterceptor())
        val dispatcher: Dispatcher = Dispatcher()
        // Caps concurrent requests from this client at three; further calls wait in the
        // dispatcher's queue.
        dispatcher.maxRequests = 3
        client.dispatcher(dispatcher)

        if(BuildConfig.DEBUG_MODE){
            val logging = HttpLoggingInterceptor()
            // BODY level logs the full request and response bodies, which is why it is limited to
            // debug builds.
            logging.level = HttpLoggingInterceptor.Level.BODY
            client.addInterceptor(logging)
        }

        return client.build()
    }

    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient ): Retrofit {
        val baseUrl = if(BuildConfig.ENVIRONMENT == "PRODUCTION") {
            Config.PROD_URL
        } else {
            Config.DEV_URL
        }
            return Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .build()
    }
}
