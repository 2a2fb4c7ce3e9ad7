package com.zaldadex.jiafutong.model.event

/** An EventBus event; handlers dispatch on code. */
open class BaseEvent {
    var code: Int = 0
}
