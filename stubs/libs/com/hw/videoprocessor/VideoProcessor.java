// Stand-in for VideoProcessor (com.hw.videoprocessor), not served on Maven Central. Re-encoding needs the device's
// media codecs: this stand-in writes the input video to the output unchanged (the bitrate is not applied).
package com.hw.videoprocessor;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoProcessor {

    public static Processor processor(Context context) {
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

        public Processor input(Uri input) {
            this.input = input;
            return this;
        }

        public Processor input(String inputPath) {
            this.inputPath = inputPath;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        /** Writes the output file. */
        public void process() throws IOException {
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
