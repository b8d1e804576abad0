package com.zj.zjsdkplug.internal.util;

/** An exception the plug-in logs in place of another one (or of a plain status message). */
public class WrappedException extends RuntimeException {
    public WrappedException(String message) {
        super(message);
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
