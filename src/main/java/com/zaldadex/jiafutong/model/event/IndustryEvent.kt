package com.zaldadex.jiafutong.model.event

/** The business category picked in the industry picker (code 1000013). */
class IndustryEvent : BaseEvent() {
    var mccType: String? = null
    var customCode: String? = null
    var icode: String? = null
    var name: String? = null
}
