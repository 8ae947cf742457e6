/*
 * Holds one Retrofit instance that setBaseUrl replaces; create builds services from whichever
 * instance is current.
 */
package com.torrerix.component.util

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object NetWorkUtil {

    private lateinit var retrofit: Retrofit

    fun setBaseUrl(url: String) {
        retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build()
    }

    /**
     * Calling this before any setBaseUrl throws, because retrofit is lateinit.
     */
    fun <T> create(serviceClass: Class<T>): T = retrofit.create(serviceClass)
}
