package com.beltevel.topten10.model

/** 스플래시 이미지 API 응답 */
data class SplashImageResponse(
    val RESULT_CD: String,
    val RESULT_MSG: String,
    val RESPONSE_DATA: List<SplashImageData>
)
