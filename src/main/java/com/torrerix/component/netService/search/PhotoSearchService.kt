/*
 * A Retrofit interface that posts one photo string to the search path and receives a list of
 * strings.
 */
package com.torrerix.component.netService.search

import com.torrerix.component.netService.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

data class PhotoSearchRequest(val photo: String)

interface PhotoSearchService {
    @POST("search")
    suspend fun searchPhoto(@Body request: PhotoSearchRequest): ApiResponse<List<String>>
}
