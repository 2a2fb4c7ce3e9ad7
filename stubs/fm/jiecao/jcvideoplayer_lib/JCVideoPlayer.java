// Stand-in for JCVideoPlayer (fm.jiecao.jcvideoplayer_lib) JCVideoPlayer: records
// the video set up and whether it plays; no media is played.
package fm.jiecao.jcvideoplayer_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class JCVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;

    private static JCVideoPlayer sPlaying;

    public String url;
    public int currentScreen;
    public Object[] objects;
    public int currentState = CURRENT_STATE_NORMAL;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean setUp(String url, int screen, Object... objects) {
        this.url = url;
        this.currentScreen = screen;
        this.objects = objects;
        currentState = CURRENT_STATE_NORMAL;
        return true;
    }

    public void startVideo() {
        releaseAllVideos();
        // Goes straight to playing; the library's player stays in a preparing state until the
        // media is ready.
        currentState = CURRENT_STATE_PLAYING;
        sPlaying = this;
    }

    public static void releaseAllVideos() {
        if (sPlaying != null) {
            sPlaying.currentState = CURRENT_STATE_NORMAL;
            sPlaying = null;
        }
    }
}
