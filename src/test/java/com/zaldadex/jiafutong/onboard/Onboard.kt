package com.zaldadex.jiafutong.onboard

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.model.api.ApiRepository
import com.zaldadex.jiafutong.model.event.AddrAreaEvent
import com.zaldadex.jiafutong.model.event.BaseEvent
import com.zaldadex.jiafutong.model.event.CashAccountEvent
import com.zaldadex.jiafutong.model.event.IndustryEvent
import com.zaldadex.jiafutong.utils.DoubleClickUtils
import com.zaldadex.jiafutong.utils.PreferenceUtil
import com.zaldadex.jiafutong.utils.SPUtils
import com.zaldadex.jiafutong.model.data.user.SmallAccessUserInfo.SmallAccessUserInfoItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Helpers of the onboarding tests: screens opened as NavigationManager opens them, clicks, pickers, events. */
object Onboard {
    /** Real name with ID and card photos, never submits (merchant status "1"). */
    const val VIEWER = "13900000007"
    /** Real name with ID and card photos; the submitting tests use it. */
    const val SUBMITTER = "13900000008"
    /** No real name (merchant status "0"). */
    const val NEW_USER = "13900000002"
    private val passwords = mapOf(VIEWER to "shop1207", SUBMITTER to "shop1208", NEW_USER to "xyz67890")
    private val controllers = ArrayList<ActivityController<*>>()
    val events = ArrayList<BaseEvent>()
    private val log = object {
        @Subscribe
        fun on(event: BaseEvent) {
            events.add(event)
        }
    }

    fun signIn(mobile: String) {
        DoubleClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -500L)
        TestServer.start()
        TestServer.login(mobile, passwords.getValue(mobile))
        events.clear()
        if (!EventBus.getDefault().isRegistered(log)) EventBus.getDefault().register(log)
    }

    fun closeAll() {
        controllers.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        controllers.clear()
        EventBus.getDefault().unregister(log)
    }

    fun <T : Activity> open(cls: Class<T>, bundle: Bundle = Bundle()): T =
        Robolectric.buildActivity(cls, Intent(RuntimeEnvironment.getApplication(), cls).putExtra("extra_key", bundle))
            .also { controllers.add(it) }.setup().get().also { idle(0) }

    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A click a second after the last one, so the double-click guard lets it through. */
    fun click(view: View) {
        idle(1)
        view.performClick()
        idle(0)
    }

    fun click(activity: Activity, id: Int) = click(activity.findViewById<View>(id))

    fun type(activity: Activity, id: Int, text: String) = activity.findViewById<TextView>(id).setText(text)

    fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The simple class name and payload of the app screen [from] started last (null: none); all are dropped. */
    fun next(from: Activity): Pair<String, Bundle?>? {
        var last: Intent? = null
        while (true) shadowOf(from).nextStartedActivity?.let { if (last == null && it.component != null) last = it } ?: break
        return last?.let { it.component!!.className.substringAfterLast('.') to it.getBundleExtra("extra_key") }
    }

    fun codes() = events.filterIsInstance<CashAccountEvent>().map { it.code }

    fun pickArea() = EventBus.getDefault().post(AddrAreaEvent().apply {
        code = 1000002; provinceCode = "110000"; cityCode = "110100"; countryCode = "110101"
        provinceName = "示例省"; cityName = "示例市"; countryName = "示例区"
    }).also { idle(0) }

    fun pickIndustry() = EventBus.getDefault().post(IndustryEvent().apply {
        code = 1000013; mccType = "1"; customCode = "C5311"; icode = "5311"; name = "零售"
    }).also { idle(0) }

    /** Taps [slot], picks 从相册选择 and returns a picture (photo.jpg) from the gallery. */
    fun pickPhoto(activity: Activity, slot: Int) {
        click(activity, slot)
        click(ShadowDialog.getLatestDialog().findViewById(R.id.mChoiceFirst))
        val file = File(activity.cacheDir, "photo.jpg").apply { writeText("photo") }
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        idle(0)
    }

    /** Whether [url] is where the server keeps an uploaded photo.jpg. */
    fun uploaded(url: String?) = url != null && "/files/" in url && url.endsWith("/photo.jpg")

    fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)

    /** Answers the camera screen that [activity] started last with a picture holding [text]. */
    fun shoot(activity: Activity, text: String) {
        val request = shadowOf(activity).nextStartedActivityForResult
        File(request.intent.getStringExtra("outputFilePath")!!).apply { parentFile!!.mkdirs() }.writeText(text)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().putExtras(request.intent))
        idle(0)
    }

    fun draft() = PreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getObject("ChangeSmallInfo") as SmallAccessUserInfoItem?

    fun token() = SPUtils.getUserInfo()!!.token

    fun realName() = ApiRepository.api.getRealNameInfo(mapOf("token" to token())).blockingFirst().data!!

    fun merchantStatus() = ApiRepository.api.queryMerchantStatus(mapOf("token" to token())).blockingFirst().data!!.status
}
