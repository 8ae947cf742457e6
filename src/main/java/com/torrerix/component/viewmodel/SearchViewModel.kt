/*
 * Carries a photo search from capture to result. takePhoto or pickPicture puts the raw bitmap in
 * takePhotoBitmap, the clipped bitmap goes in through editBitMap, and getPhotoSearchHttpResult
 * posts a base64 string and publishes the answer. Private MutableLiveData sit behind read-only
 * getters, and every write uses setValue, so each must happen on the main thread.
 */
package com.torrerix.component.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.ImageProxy
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.torrerix.component.ComponentApi
import com.torrerix.component.data.SearchQuestionsViewData
import com.torrerix.component.netService.search.PhotoSearchRequest
import com.torrerix.component.netService.search.PhotoSearchService
import com.torrerix.component.util.NetWorkUtil
import kotlinx.coroutines.launch

class SearchViewModel : ViewModel() {

    private val TAG = SearchViewModel::class.java.simpleName
    private val viewDataJson = MutableLiveData<SearchQuestionsViewData>()
    private val editedBitmap = MutableLiveData<Bitmap?>()
    private val searchResultData = MutableLiveData<List<String>>()

    /** The photo taken or picked, before it is clipped. */
    val takePhotoBitmap = MutableLiveData<Bitmap?>()

    /** The clipped photo; getEditedBitmap() gives the same value. */
    var editBitMap: Bitmap?
        get() = editedBitmap.value
        set(value) {
            editedBitmap.value = value
        }

    /**
     * Stores the host's view data for observers of getViewDataJson; it is set with setValue, so
     * the call must come from the main thread.
     */
    fun setViewDataJson(data: SearchQuestionsViewData) {
        viewDataJson.value = data
    }

    fun getViewDataJson(): LiveData<SearchQuestionsViewData> = viewDataJson

    fun getEditedBitmap(): LiveData<Bitmap?> = editedBitmap

    fun getSearchResultData(): LiveData<List<String>> = searchResultData

    fun takePhoto(context: Context, imageCapture: ImageCapture) {
        // The main executor delivers the capture callbacks on the main thread, which setValue
        // requires.
        imageCapture.takePicture(ContextCompat.getMainExecutor(context), object : ImageCapture.OnImageCapturedCallback() {
            override fun onCaptureSuccess(image: ImageProxy) {
                // The bitmap is made before close releases the frame. A failed capture only logs
                // and leaves takePhotoBitmap unchanged.
                takePhotoBitmap.value = image.toBitmap()
                image.close()
            }

            override fun onError(exception: ImageCaptureException) {
                Log.e(TAG, "takePhoto failed", exception)
            }
        })
    }

    fun pickPicture(context: Context, uri: Uri) {
        // Reads and decodes on the calling thread, and use closes the stream. A null stream or
        // undecodable data sets takePhotoBitmap to null, and an exception from opening the URI
        // reaches the caller.
        takePhotoBitmap.value = context.contentResolver.openInputStream(uri)?.use(BitmapFactory::decodeStream)
    }

    /** Posts the photo to the search server; the answer's list, or an empty one on failure, goes to getSearchResultData(). */
    fun getPhotoSearchHttpResult(base64: String) {
        viewModelScope.launch {
            // Retrofit's suspend call does its network work off the main thread, and
            // viewModelScope resumes here on the main thread, so setValue is allowed. When calls
            // overlap, the last one to finish sets the result.
            searchResultData.value = try {
                // The base URL is set and a new Retrofit built on every search, so a change to
                // ComponentApi.host takes effect on the next call.
                NetWorkUtil.setBaseUrl(ComponentApi.host)
                // Only data is read: null data gives an empty list, the same as a failed request.
                NetWorkUtil.create(PhotoSearchService::class.java).searchPhoto(PhotoSearchRequest(base64)).data.orEmpty()
            } catch (e: Exception) {
                Log.e(TAG, "photo search failed", e)
                emptyList()
            }
        }
    }
}
