package com.zaldadex.jiafutong.college

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.model.data.college.QuestionTypeInfoResponse
import com.zaldadex.jiafutong.model.data.college.SchoolVideoInfoResponse
import com.zaldadex.jiafutong.nav.Nav
import com.zaldadex.jiafutong.view.college.activity.detail.question.QuestionDetailActivity
import com.zaldadex.jiafutong.view.college.activity.detail.schoolVideo.SchoolVideoDetailActivity
import com.zaldadex.jiafutong.view.college.activity.question.QuestionActivity
import com.zaldadex.jiafutong.view.college.activity.schoolVideo.GetSchoolVideoListActivity
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import per.goweii.actionbarex.common.ActionBarCommon
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 83 (common questions) and 84 (teaching videos). */
@RunWith(RobolectricTestRunner::class)
class CollegeTest {
    @Before
    fun setUp() {
        TestServer.start()
        // Answers reach the screen on the main looper, after it is set up, as in the app
        // (QuestionActivity sends its first request before its adapter exists).
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
    }

    @After
    fun tearDown() = Nav.closeAll()

    @Test
    fun commonQuestionsListTypesAndARowOpensItsQuestions() {
        val screen = Nav.open(QuestionActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        // One page: the rows, then the end-of-list footer.
        assertEquals(listOf("账户问题", "收款问题", "提现问题", "没有更多了"), Nav.rows(rv))
        // A pull reloads page one in place of the rows, not after them.
        rv.setRefreshing(true)
        Nav.idle()
        assertEquals(3, rv.iAdapter.itemCount)

        Nav.tap(rv, 3)
        val next = shadowOf(screen).nextStartedActivity
        assertEquals(QuestionDetailActivity::class.java.name, next.component!!.className)
        val type = next.getBundleExtra("extra_key")!!.getSerializable("COLLEGE_QUESTION_DETAIL_ITEM_INFO")
        assertEquals("收款问题", (type as QuestionTypeInfoResponse.QuestionTypeItemInfo).typeName)

        val detail = Nav.open(QuestionDetailActivity::class.java, next)
        assertEquals("收款问题", detail.findViewById<ActionBarCommon>(R.id.mABC).titleTextView.text.toString())
        assertEquals(listOf("收款多久到账"), Nav.rows(detail.findViewById<RecyclerView>(R.id.mRV)))
    }

    @Test
    fun teachingVideosOpenAndPlayTheChosenVideo() {
        val screen = Nav.open(GetSchoolVideoListActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(2, rv.iAdapter.itemCount)
        Nav.tap(rv, 3)
        val next = shadowOf(screen).nextStartedActivity
        val video = next.getBundleExtra("extra_key")!!.getSerializable("COLLEGE_SCHOOL_VIDEO_DETAIL_INFO") as SchoolVideoInfoResponse.SchoolVideoItemInfo
        assertEquals("收款教程", video.typeName)

        val detail = Nav.open(SchoolVideoDetailActivity::class.java, next)
        val player = detail.findViewById<JCVideoPlayer>(R.id.mVideoPlayer)
        assertEquals("http://img.example/video2.mp4", player.url)
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        Nav.closeAll()
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
    }
}
