package com.torrerix.component.fragment

import android.util.Log

import com.torrerix.component.ComponentApi
import com.torrerix.component.fragment.ScanViewModel.ProcessingState
import com.torrerix.component.netService.scan.ScanRequest
import com.torrerix.component.netService.scan.ScanService
import com.torrerix.component.util.NetWorkUtil
import com.torrerix.component.util.toScaledBase64String
import com.relax.game.utils.util.DateTimeUtil
import com.relax.game.utils.util.KVUtil

import unnamed.ConfigDecoder

internal suspend fun ScanViewModel.uploadImageBody() {
    _processingState.value = ProcessingState.Processing
    try {
        // The stored counter is reset unless the stored time passes DateTimeUtil.L;
        // no request is sent once the counter reaches the stored limit
        val lastTime = KVUtil.getInstance().getLong(ConfigDecoder.huren(""), 0)
        if (!DateTimeUtil.L(lastTime)) {
            KVUtil.getInstance().putInt(ConfigDecoder.huren(""), 0)
        }
        val count = KVUtil.getInstance().getInt(ConfigDecoder.huren(""), 0)
        val limit = KVUtil.getInstance().getInt(ConfigDecoder.huren(""), 3)
        if (count >= limit) {
            _processingState.value = ProcessingState.Error
            return
        }
        KVUtil.getInstance().putInt(ConfigDecoder.huren(""), count + 1)
        KVUtil.getInstance().putLong(ConfigDecoder.huren(""), System.currentTimeMillis())
        NetWorkUtil.setBaseUrl(ComponentApi.host)
        val scanService = NetWorkUtil.create(ScanService::class.java)
        val imageBase64 = editedBitmap.value?.toScaledBase64String() ?: ""
        val scanRequest = ScanRequest(
            photo = imageBase64,
            part1 = ConfigDecoder.huren(""),
            part2 = ConfigDecoder.huren("")
        )
        val result = scanService.scanImage(scanRequest)
        _result.value = result.data
        Log.d(ConfigDecoder.huren(""), ConfigDecoder.huren("") + result)
        if(result.code == 0) {
            _processingState.value = ProcessingState.Done
        } else {
            _processingState.value = ProcessingState.Error
        }
    } catch (e: Exception) {
        Log.e(ConfigDecoder.huren(""), ConfigDecoder.huren(""), e)
        _processingState.value = ProcessingState.Error
    }
}
