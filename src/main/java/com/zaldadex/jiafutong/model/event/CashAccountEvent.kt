package com.zaldadex.jiafutong.model.event

/** Tells the screen named by code (1000009, 1000011, 1000022, 1000023, 1000025) that the account changed. */
class CashAccountEvent : BaseEvent() {
    /** Whether the receiver should reload its data. */
    var refresh: Boolean = false
}
