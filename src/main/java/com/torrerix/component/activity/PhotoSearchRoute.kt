package com.torrerix.component.activity

import com.torrerix.component.R
import unnamed.ConfigDecoder

sealed class PhotoSearchRoute(val destination: Int, val description: String) {

    object SearchClip :
        PhotoSearchRoute(R.id.fragment_search_clip, ConfigDecoder.huren(""))

    object SearchResult : PhotoSearchRoute(
        R.id.fragment_photo_search_success,
        ConfigDecoder.huren("")
    )

}
