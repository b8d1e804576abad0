package com.zj.zjdsp.internal.exception;

import java.io.IOException;

/** A download that stopped on purpose (CANCELLED) or failed for a reason of its own. */
public class WebResourceError extends IOException {
    public static final WebResourceError CANCELLED = new WebResourceError("cancelled");

    public WebResourceError(String message) {
        super(message);
    }
}
