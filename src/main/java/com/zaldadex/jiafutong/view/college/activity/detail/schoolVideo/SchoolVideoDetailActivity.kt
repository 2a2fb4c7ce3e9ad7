/*
 * Shows a single school video. initData takes the item passed in the starting bundle, puts its
 * typeName in the title and starts playing its jumpUrl in mVideoPlayer. Pausing or destroying the
 * screen releases every player.
 */
package com.zaldadex.jiafutong.view.college.activity.detail.schoolVideo

import com.zaldadex.jiafutong.R
import com.zaldadex.jiafutong.base.BackBaseActivity
import com.zaldadex.jiafutong.base.BasePresenter
import com.zaldadex.jiafutong.model.data.college.SchoolVideoInfoResponse
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard
import kotlinx.android.synthetic.main.school_video_activity_detail.*

class SchoolVideoDetailActivity :BackBaseActivity(),SchoolVideoDetailContract.View{

    override fun createPresenter(): BasePresenter<*>? {
        return newPresenter()
    }
    fun newPresenter(): SchoolVideoDetailPresenter? {
        return SchoolVideoDetailPresenter()
    }

    private var videoItem :SchoolVideoInfoResponse.SchoolVideoItemInfo ? = null



    override fun initData() {
        super.initData()
        // The cast is to a non-null type, so the bundle must carry this key or startup throws.
        videoItem = getReceivedBundle()?.getSerializable("COLLEGE_SCHOOL_VIDEO_DETAIL_INFO") as SchoolVideoInfoResponse.SchoolVideoItemInfo //从传递过来的bundle中获取item
        setTitleText(videoItem?.typeName)
        initVideoPlayer()


    }

    /**
     * 初始化videoPlayer的控件
     */
    private fun initVideoPlayer(){
        mVideoPlayer.setUp(videoItem?.jumpUrl,2,"")
        mVideoPlayer.startVideo()
    }

    override fun getLayoutId(): Int {
        return R.layout.school_video_activity_detail
    }

    override fun onPause() {
        super.onPause()
        // Releasing here stops playback as soon as the screen leaves the foreground, not only when
        // it is destroyed.
        JCVideoPlayerStandard.releaseAllVideos();

    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        JCVideoPlayerStandard.releaseAllVideos();

    }
}
