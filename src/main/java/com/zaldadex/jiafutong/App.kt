package com.zaldadex.jiafutong

import android.app.Application
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.ImageTranscoderType
import com.facebook.imagepipeline.core.MemoryChunkType
import com.zaldadex.jiafutong.utils.AppManager
import org.litepal.LitePal

/** Sets up what the app needs at run time: the application Context for utils, LitePal and Fresco. */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppManager.init(this)
        LitePal.initialize(this)
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
            .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
            .apply { experiment().setNativeCodeDisabled(true) }
            .build(), null, false)
    }
}
