package com.zaldadex.jiafutong.model.event

/** The OEM chosen in the OEM list (code 1000010); source tells which screen asked ("0": login). */
class ColumnsOemEvent : BaseEvent() {
    var source: String? = null
    var oemUid: String? = null
}
