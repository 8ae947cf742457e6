/*
 * Holds scan state behind read-only LiveData and starts uploads in the ViewModel's own coroutine
 * scope.
 */
package com.torrerix.component.fragment

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// The scan screen of the host sets editedBitmap, calls uploadImage and reads processingState and result
class ScanViewModel : ViewModel() {

    enum class ProcessingState { Processing, Done, Error }

    /**
     * internal lets code in this module set states while outside observers see only
     * processingState.
     */
    internal val _processingState = MutableLiveData<ProcessingState>()
    val processingState: LiveData<ProcessingState> = _processingState

    internal val _result = MutableLiveData<String?>()
    val result: LiveData<String?> = _result

    val editedBitmap = MutableLiveData<Bitmap?>()

    fun uploadImage() {
        // Each call launches separately, so repeated calls overlap; all of them are cancelled when
        // the ViewModel is cleared.
        viewModelScope.launch { uploadImageBody() }
    }
}
