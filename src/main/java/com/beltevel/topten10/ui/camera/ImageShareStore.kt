/*
 * A process-wide singleton that hands a captured bitmap and its MIME type between screens, where
 * getBitmap throws NullPointerException if no bitmap has been stored.
 */
package com.beltevel.topten10.ui.camera

import android.graphics.Bitmap

/**
 * 사진 저장소
 */
object ImageShareStore {

    fun getBitmap(): Bitmap {
        return mBitmap!!
    }

    @JvmField
    var mBitmap: Bitmap? = null
    fun setBitmap(bitmap: Bitmap){
        mBitmap = bitmap
    }

    @JvmField
    var mMimeType: String? = null
    fun getMimeType(): String? {
        return mMimeType
    }
    fun setMimeType(mimeType: String) {
        mMimeType = mimeType
    }

}
