package com.taldeno.plcaboatclub.dagger.module

import android.app.Application
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(internal var app: Application) {

    @Provides
    @Singleton
    fun provideApplication(): Application {
        return app
    }
}
