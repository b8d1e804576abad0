package com.obdario.common.view.express;

import android.widget.TextView;

import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.chat.view.face.FaceUtil;

/** Shows texts with their faces ("[id]") drawn as images, for the pages outside the chat. */
public class ExpressManager {

    private static final ExpressManager INSTANCE = new ExpressManager();

    private FaceGifHelper faceHelper;

    public static ExpressManager getInstance() {
        return INSTANCE;
    }

    /** Shows text in view with its faces drawn; chatType names the text. */
    public synchronized void setExpressText(String text, TextView view, String chatType) {
        if (view == null) {
            return;
        }
        if (faceHelper == null) {
            faceHelper = new FaceGifHelper(view.getContext().getApplicationContext());
        }
        faceHelper.showFaceText(chatType, view, text, new FaceUtil.FaceConfig(false), null, false);
    }

    /** Drops the face helper and what it holds; the next text builds a new one. */
    public synchronized void clearCache() {
        if (faceHelper != null) {
            faceHelper.release();
            faceHelper = null;
        }
    }
}
