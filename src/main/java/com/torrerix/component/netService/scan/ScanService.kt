/*
 * A Retrofit interface that posts a scan request to the scan path of the base URL.
 */
package com.torrerix.component.netService.scan

import com.torrerix.component.netService.ApiResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ScanService {
    @POST("scan")
    suspend fun scanImage(@Body request: ScanRequest): ApiResponse<String>
}
