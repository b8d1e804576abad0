// Stand-in for VideoProcessor (com.hw.videoprocessor), not served on Maven Central; the app calls it under the
// shrunk (obfuscated) names it was decompiled with. Re-encoding needs the device's media codecs: this stand-in
// writes the input video to the output unchanged (the bitrate is not applied).
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    /** processor(context) */
    public static Processor a(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context context;
        private Uri input;
        private String inputPath;
        private String output;
        private int bitrate;

        Processor(Context context) {
            this.context = context;
        }

        /** input(uri) */
        public Processor a(Uri input) {
            this.input = input;
            return this;
        }

        /** input(path) */
        public Processor a(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        /** output(path) */
        public Processor b(String output) {
            this.output = output;
            return this;
        }

        /** bitrate(bps) */
        public Processor a(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        /** process: writes the output file. */
        public void a() throws IOException {
            if (output == null || (input == null && inputPath == null)) throw new IllegalArgumentException("input and output needed");
            try (InputStream in = input != null ? openUri(input) : new FileInputStream(inputPath);
                 OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
        }

        private InputStream openUri(Uri uri) throws IOException {
            if ("file".equals(uri.getScheme()) || uri.getScheme() == null) return new FileInputStream(uri.getPath());
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) throw new IOException("cannot open " + uri);
            return in;
        }
    }
}
