package com.zaldadex.jiafutong.utils

import android.os.Looper
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CountTimeUtilsTest {
    private val ticks = ArrayList<String>()

    @Subscribe
    fun onTick(event: TimeTaskEvent) {
        ticks.add("${event.type}:${event.count}")
    }

    @Before
    fun register() = EventBus.getDefault().register(this)

    @After
    fun unregister() {
        CountTimeUtils.cancel()
        EventBus.getDefault().unregister(this)
    }

    private fun event(type: String) = TimeTaskEvent().apply { code = 1000004; this.type = type }

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun ticksOnceASecondDownToZeroThenStops() {
        CountTimeUtils().start(2, event("a"), null)
        advance(10)
        assertEquals(listOf("a:2", "a:1", "a:0"), ticks)
    }

    @Test
    fun cancelTaskStopsOnlyThatType() {
        CountTimeUtils().start(60, event("a"), null)
        CountTimeUtils().start(60, event("b"), null)
        advance(1)
        CountTimeUtils.cancelTask("a")
        ticks.clear()
        advance(2)
        assertEquals(listOf("b:58", "b:57"), ticks)
    }
}
