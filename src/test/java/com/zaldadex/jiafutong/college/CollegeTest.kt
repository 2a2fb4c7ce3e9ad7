package com.zaldadex.jiafutong.college

import androidx.recyclerview.widget.RecyclerView
import com.aspsine.irecyclerview.IRecyclerView
import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.TestServer
import com.zaldadex.jiafutong.Ui
import com.zaldadex.jiafutong.model.data.college.QuestionTypeInfoResponse
import com.zaldadex.jiafutong.model.data.college.SchoolVideoInfoResponse
import com.zaldadex.jiafutong.view.college.activity.detail.question.QuestionDetailActivity
import com.zaldadex.jiafutong.view.college.activity.detail.schoolVideo.SchoolVideoDetailActivity
import com.zaldadex.jiafutong.view.college.activity.question.QuestionActivity
import com.zaldadex.jiafutong.view.college.activity.schoolVideo.GetSchoolVideoListActivity
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import per.goweii.actionbarex.common.ActionBarCommon
import org.robolectric.RobolectricTestRunner

/** Common questions and teaching videos. */
@RunWith(RobolectricTestRunner::class)
class CollegeTest {
    @Before
    fun setUp() {
        TestServer.start()
        // Answers reach the screen on the main looper, after it is set up, as in the app
        // (QuestionActivity sends its first request before its adapter exists).
        Ui.answersOnLooper()
    }

    @After
    fun tearDown() = Ui.closeAll()

    @Test
    fun commonQuestionsListTypesAndARowOpensItsQuestions() {
        val screen = Ui.open(QuestionActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        // 25 types, ten a page: each scroll to the end loads the next page, once while it loads
        // (the list moved off and back), and the third page ends the list.
        assertEquals(10, rv.iAdapter.itemCount)
        repeat(3) { listOf(100000, -100, 100000).forEach { rv.scrollBy(0, it) }; Ui.idle(0) }
        assertEquals(listOf("问题分类24", "问题分类25", "没有更多了"), Ui.rows(rv).takeLast(3))
        assertEquals(25, rv.iAdapter.itemCount)
        // A pull reloads page one in place of the rows, not after them.
        rv.setRefreshing(true)
        Ui.idle(1)
        assertEquals(10, rv.iAdapter.itemCount)

        Ui.clickRow(rv, 3)
        val (question, extras) = Ui.next(screen)!!
        assertEquals("QuestionDetailActivity", question)
        assertEquals("收款问题", (extras!!.getSerializable("COLLEGE_QUESTION_DETAIL_ITEM_INFO") as QuestionTypeInfoResponse.QuestionTypeItemInfo).typeName)

        val detail = Ui.open(QuestionDetailActivity::class.java, extras)
        assertEquals("收款问题", detail.findViewById<ActionBarCommon>(R.id.mABC).titleTextView.text.toString())
        assertEquals(listOf("收款多久到账"), Ui.rows(detail.findViewById<RecyclerView>(R.id.mRV)))
    }

    @Test
    fun teachingVideosOpenAndPlayTheChosenVideo() {
        val screen = Ui.open(GetSchoolVideoListActivity::class.java)
        val rv = screen.findViewById<IRecyclerView>(R.id.mRV)
        assertEquals(2, rv.iAdapter.itemCount)
        Ui.clickRow(rv, 3)
        val extras = Ui.next(screen)!!.second!!
        assertEquals("收款教程", (extras.getSerializable("COLLEGE_SCHOOL_VIDEO_DETAIL_INFO") as SchoolVideoInfoResponse.SchoolVideoItemInfo).typeName)

        val detail = Ui.open(SchoolVideoDetailActivity::class.java, extras)
        val player = detail.findViewById<JCVideoPlayer>(R.id.mVideoPlayer)
        assertEquals("http://img.example/video2.mp4", player.url)
        assertEquals(JCVideoPlayer.CURRENT_STATE_PLAYING, player.currentState)
        Ui.closeAll()
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState)
    }
}
