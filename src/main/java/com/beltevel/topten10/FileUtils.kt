/*
 * Compresses a bitmap into memory and wraps the bytes as a multipart form part called name, with a
 * fixed file name.
 */
package com.beltevel.topten10

import android.content.Context
import android.graphics.Bitmap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream

object FileUtils {
    /**
     * The bitmap as a form-data part: PNG for "image/png", JPEG otherwise.
     */
    fun buildImageBodyPart(context: Context, name: String, mimeType: String, bitmap: Bitmap): MultipartBody.Part {
        val png = mimeType == "image/png"
        val out = ByteArrayOutputStream()
        // Quality 90 applies to JPEG; PNG is lossless and ignores it.
        bitmap.compress(if (png) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG, 90, out)
        // An unparsable mimeType gives a null media type, so the body is sent without one.
        return MultipartBody.Part.createFormData(name, if (png) "image.png" else "image.jpg", out.toByteArray().toRequestBody(mimeType.toMediaTypeOrNull()))
    }
}
