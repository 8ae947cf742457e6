/*
 * Exercises scan uploads in two ways: ScanViewModel.uploadImage against the stub server while its
 * processing states are recorded, and ScanService called directly with a base64 photo. The first
 * test expects Processing and then Error, with no result stored. The second expects the server to
 * report the decoded photo's size, and code 1 with no data for text that is not an image.
 */
package com.torrerix.component

import android.graphics.Bitmap
import android.os.Looper
import com.relax.game.utils.util.KVUtil
import com.torrerix.component.fragment.ScanViewModel
import com.torrerix.component.fragment.ScanViewModel.ProcessingState
import com.torrerix.component.netService.ApiResponse
import com.torrerix.component.netService.scan.ScanRequest
import com.torrerix.component.netService.scan.ScanService
import com.torrerix.component.util.NetWorkUtil
import com.torrerix.component.util.toScaledBase64String
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stub.ComponentServer
import unnamed.ConfigDecoder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanUploadTest {

    @Test
    fun uploadFromAFreshStoreStopsAtTheLimitThatSharesTheCountersKey() {
        ComponentApi.host = ComponentServer.url
        KVUtil.getInstance().putLong(ConfigDecoder.huren(""), 0) // no upload today, as in a fresh store
        val model = ScanViewModel()
        model.editedBitmap.value = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
        val states = mutableListOf<ProcessingState>()
        // observeForever needs no lifecycle owner, so every state set during the upload lands in
        // the list.
        model.processingState.observeForever { states += it }
        model.uploadImage()
        // Drains queued main-looper work before the assertions read the states.
        shadowOf(Looper.getMainLooper()).idle()
        // the counter is reset to 0 under the one key, and then read back as the limit
        assertEquals(listOf(ProcessingState.Processing, ProcessingState.Error), states)
        assertNull(model.result.value)
    }

    @Test
    fun scanServiceAnswersFromThePhotoTheServerDecoded() = runBlocking {
        NetWorkUtil.setBaseUrl(ComponentServer.url)
        val service = NetWorkUtil.create(ScanService::class.java)
        // The expected answer 1024x512 is half of each side of this 2048x1024 bitmap, so the
        // encoded photo must decode to that size.
        val photo = Bitmap.createBitmap(2048, 1024, Bitmap.Config.ARGB_8888).toScaledBase64String()
        assertEquals(ApiResponse(0, "1024x512"), service.scanImage(ScanRequest(photo, "", "")))
        assertEquals(ApiResponse<String>(1, null), service.scanImage(ScanRequest("not a photo", "", "")))
    }
}
