package com.rentavan.melo.thirds.rtc.avchat.helper;

import android.content.Context;
import android.view.TextureView;

import io.agora.rtc2.video.VideoCanvas;

import appcontext.AppContext;

import util.AppLog;

public class TextureViewFactory {
    /**
     * Returns a plain view with no canvas bound. Unlike createRemoteTextureView, the caller must
     * attach it to a stream.
     */
    public static TextureView createTextureView() {
        AppLog.getInstance().debug("RTC", "createTextureView()");
        Context context = AppContext.getContext();
        return new TextureView(context);
    }

    /**
     * The new view is bound to the given uid's stream before it is returned, so the caller only
     * has to place it in a layout.
     */
    public static TextureView createRemoteTextureView(int uid) {
        AppLog.getInstance().debug("RTC", "createRemoteTextureView()");
        TextureView videoCell = new TextureView(AppContext.getContext());
        AgoraManager.getInstance().setupRemoteCanvas(new VideoCanvas(videoCell, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        return videoCell;
    }
}
