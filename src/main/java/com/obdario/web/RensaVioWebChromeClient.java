package com.obdario.web;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * What a web page tells its screen, whichever engine shows it: the title, the loading progress,
 * and file choosing for an &lt;input type=file&gt;. Methods do nothing by default.
 */
public class RensaVioWebChromeClient {

    public void onReceivedTitle(View view, String title) {
    }

    public void onProgressChanged(View view, int newProgress) {
    }

    /** Answer true and later call filePathCallback (with null when nothing was chosen) to take the choice. */
    public boolean onShowFileChooser(View webView, UploadCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    /** What the page asks of the file chooser. */
    public abstract static class FileChooserParams {
        public static final int MODE_OPEN = 0;
        public static final int MODE_OPEN_MULTIPLE = 1;

        public abstract int getMode();

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();

        public abstract CharSequence getTitle();

        public abstract Intent createIntent();
    }
}
