/*
 * An activity result contract that asks for any image through a content GET and reports success
 * along with the returned URI.
 */
package com.torrerix.component.util.fileSelection

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContract

/** Picks an image from the album. */
class SelectPicture : ActivityResultContract<Void?, SelectPicture.Result>() {

    class Result(val isSuccess: Boolean, val uri: Uri?)

    override fun createIntent(context: Context, input: Void?) =
        Intent(Intent.ACTION_GET_CONTENT).setType("image/*")

    override fun parseResult(resultCode: Int, intent: Intent?) =
        Result(resultCode == Activity.RESULT_OK, intent?.data)
}
