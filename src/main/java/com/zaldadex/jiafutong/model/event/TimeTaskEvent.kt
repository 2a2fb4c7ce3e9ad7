package com.zaldadex.jiafutong.model.event

/** A countdown tick posted by CountTimeUtils: type names the countdown, count the seconds left (0: finished). */
class TimeTaskEvent : BaseEvent() {
    var type: String? = null
    var count: Long = 0
}
