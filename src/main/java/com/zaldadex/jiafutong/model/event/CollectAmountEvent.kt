package com.zaldadex.jiafutong.model.event

/** The amount set for the collect code (code 1000024). */
class CollectAmountEvent : BaseEvent() {
    var collectAmount: String? = null
}
