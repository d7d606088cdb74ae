/*
 * Receives MediaPlayer video-size changes and passes the player with its new width and height to a
 * static handler on the stored view, treated as an L8 or a V6 depending on the type code.
 */
package app.callbacks;

import android.media.MediaPlayer;
import android.view.View;

import com.inmobi.media.L8;
import com.inmobi.media.V6;

/**
 * Forwards video size changes to one of two video views, chosen by type.
 */
public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final int type;
    public final View view;

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
        // A view of the other class stored under the wrong code fails the cast with a
        // ClassCastException.
        switch (this.type) {
            case 0:
                L8.c((L8) this.view, mediaPlayer, width, height);
                return;
            default:
                V6.a((V6) this.view, mediaPlayer, width, height);
                return;
        }
    }

    public VideoSizeListener(View view, int type) {
        this.type = type;
        this.view = view;
    }
}
