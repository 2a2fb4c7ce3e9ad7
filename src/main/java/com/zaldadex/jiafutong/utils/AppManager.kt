package com.zaldadex.jiafutong.utils

import android.app.Activity
import android.content.Context

/**
 * The stack of live activities, kept by BaseActivity, so screens can be finished by class; and the
 * application Context that utils called without a Context use (set once by the Application).
 */
object AppManager {
    private val activities = ArrayList<Activity>()

    lateinit var appContext: Context
        private set

    fun init(context: Context) {
        appContext = context.applicationContext
    }

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** Finishes the activity on top of the stack. */
    fun finishCurrentActivity() {
        activities.lastOrNull()?.finish()
    }

    /** Finishes every live instance of cls. */
    fun finishActivity(cls: Class<*>) {
        activities.filter { it.javaClass == cls }.forEach { it.finish() }
    }

    fun finishAllActivity() {
        activities.toList().forEach { it.finish() }
    }
}
