/*
 * Holds seven non-null String popup fields; none is numeric or optional, including popupNotiSn.
 */
package com.beltevel.topten10.model

data class PopupInfoData(
    val baseImgUrl: String,
    val imgFileNm: String,
    val imgFileUrl: String,
    val notiCont: String,
    val notiContSectCd: String,
    val notiSj: String,
    val popupNotiSn: String
)
