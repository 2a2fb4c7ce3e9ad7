package com.zaldadex.jiafutong.utils

import android.os.Handler
import android.os.Looper
import com.zaldadex.jiafutong.model.event.TimeTaskEvent
import org.greenrobot.eventbus.EventBus

/**
 * Countdowns by type on the main looper: start posts the event through EventBus once a second with
 * count going from the given seconds down to 0 (0: finished). A new start of a type replaces the
 * running one of that type.
 */
class CountTimeUtils {

    /** Counts seconds down for event.type; tag is not used. */
    fun start(seconds: Long, event: TimeTaskEvent, tag: Any?) {
        val type = event.type
        cancelTask(type)
        val handler = Handler(Looper.getMainLooper())
        tasks[type] = handler
        var left = seconds
        handler.post(object : Runnable {
            override fun run() {
                event.count = left
                if (left > 0) {
                    left--
                    handler.postDelayed(this, 1000)
                } else {
                    tasks.remove(type)
                }
                EventBus.getDefault().post(event)
            }
        })
    }

    companion object {
        private val tasks = HashMap<String?, Handler>()

        /** Stops the countdown of this type; no more ticks are posted. */
        fun cancelTask(type: String?) {
            tasks.remove(type)?.removeCallbacksAndMessages(null)
        }

        /** Stops every running countdown. */
        fun cancel() {
            tasks.values.forEach { it.removeCallbacksAndMessages(null) }
            tasks.clear()
        }
    }
}
