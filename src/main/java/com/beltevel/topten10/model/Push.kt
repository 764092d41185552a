/*
 * Mutable data class for one push message record; every field is nullable, so a record can be
 * built from partly filled data.
 */
package com.beltevel.topten10.model

/**
 * promotionId through useYn default to empty strings, but rawDate has no default, so leaving them
 * out needs named arguments.
 */
data class Push(
    var msgTag: String?,
    var date: String?,
    var title: String?,
    var content: String?,
    var opend: String?,
    var mode: String?,
    var imgCheck: String?,
    var imgUrl: String?,
    var labelCode: String?,
    var link: String?,
    var promotionId : String? = "",
    var startDate : String? = "",
    var endDate : String? = "",
    var endYn:String? = "",
    var useYn : String?= "",
    var rawDate: String?
)
