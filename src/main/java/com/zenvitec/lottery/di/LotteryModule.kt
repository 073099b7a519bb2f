/*
 * Supplies the lottery API and binds lottery interfaces to their implementations.
 */
package com.zenvitec.lottery.di

import com.zenvitec.lottery.api.LotteryServiceApi
import com.zenvitec.lottery.data.LotteryDataSource
import com.zenvitec.lottery.data.LotteryRemoteDataSource
import com.zenvitec.lottery.data.LotteryRepositoryImpl
import com.zenvitec.lottery.domain.LotteryRepository
import retrofit2.Retrofit

object LotteryModule {

    /**
     * Builds the service interface from the Retrofit instance picked out by the LotteryHttpClient
     * qualifier.
     */
    fun provideLotteryServiceApi(@LotteryHttpClient retrofit: Retrofit): LotteryServiceApi {
        return retrofit.create(LotteryServiceApi::class.java)
    }

    /**
     * Each abstract method maps the concrete parameter type to the interface it returns.
     */
    abstract class LotteryBindingModule {
        abstract fun provideDataSource(lotteryRemoteDataSource: LotteryRemoteDataSource): LotteryDataSource

        abstract fun provideRepository(lotteryRepositoryImpl: LotteryRepositoryImpl): LotteryRepository
    }
}
