package com.beltevel.topten10.ui.dialog

/**
 * Says which popup to show; each value's purpose is noted beside it.
 */
enum class PopupCategory {
    NORMAL, //일반 공지사항
    DELIVERY, // 배송 공지사항 팝업
    NETWORK, // 네트워크 연결 공지사항 팝업
    FORCE_UPDATE, // 강제업데이트 팝업
    SELECT_UPDATE, // 선택적업데이트 팝업
    DELIVERY_UPDATE // 배송작업 선택적업데이트 팝업
}
