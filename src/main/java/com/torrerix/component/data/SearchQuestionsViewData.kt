package com.torrerix.component.data

import java.io.Serializable

// Passed by the host app to SearchOperateActivity; takePhotoCount is the number of photo searches a day
data class SearchQuestionsViewData(val takePhotoCount: Int? = null) : Serializable
