package com.zaldadex.jiafutong.nav

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zaldadex.jiafutong.model.event.BaseEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

/** Helpers of the nav and college tests: open a screen as NavigationManager does, read and tap list rows, catch events. */
object Nav {
    private val controllers = ArrayList<ActivityController<*>>()

    /** Opens cls with the payload under "extra_key" (none when bundle is null). */
    fun <T : Activity> open(cls: Class<T>, bundle: Bundle? = Bundle()): T =
        open(cls, Intent(RuntimeEnvironment.getApplication(), cls).apply { bundle?.let { putExtra("extra_key", it) } })

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).also { controllers.add(it) }.setup().get()

    /** Destroys the opened screens (they stay subscribed to EventBus till then). */
    fun closeAll() {
        val open = controllers.toList()
        controllers.clear()
        open.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun texts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOfNotNull(v.text?.toString()?.takeIf { it.isNotBlank() })
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the list's rows (headers and footers included), top to bottom. */
    fun rows(rv: RecyclerView): List<String> {
        idle()
        return (0 until rv.childCount).flatMap { texts(rv.getChildAt(it)) }
    }

    /** Taps the row at the list's adapter position. */
    fun tap(rv: RecyclerView, position: Int) {
        idle()
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** Collects the BaseEvents posted while registered. */
    class Events {
        val got = ArrayList<BaseEvent>()

        @Subscribe
        fun on(event: BaseEvent) {
            got.add(event)
        }

        fun register() = apply { EventBus.getDefault().register(this) }
        fun unregister() = EventBus.getDefault().unregister(this)
    }
}
