/*
 * Prepares a bitmap for upload by shrinking it, then encoding it as JPEG and base64.
 */
package com.torrerix.component.util

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream
import kotlin.math.max
import kotlin.math.min

object BitmapUtil {

    private const val MAX_SIDE = 1024

    /** A copy no larger than MAX_SIDE on its longer side, for upload. */
    fun createBitmap(bitmap: Bitmap): Bitmap {
        // Example: 4000x3000 gives scale 0.256 and a size of 1024x768, while 500x400 keeps scale
        // 1. The max(1, ...) stops a 5000x2 strip from rounding its height down to zero.
        val scale = min(1f, MAX_SIDE.toFloat() / max(bitmap.width, bitmap.height))
        return Bitmap.createScaledBitmap(
            bitmap, max(1, (bitmap.width * scale).toInt()), max(1, (bitmap.height * scale).toInt()), true
        )
    }

    /** JPEG in base64 with no line breaks and no data prefix. */
    fun bitmapToCleanBase64(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        // Quality is 90 out of 100, and the whole JPEG is built in memory before it is encoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}

/**
 * Scales first, so a large photo is shrunk before it is compressed and encoded.
 */
fun Bitmap.toScaledBase64String() = BitmapUtil.bitmapToCleanBase64(BitmapUtil.createBitmap(this))
