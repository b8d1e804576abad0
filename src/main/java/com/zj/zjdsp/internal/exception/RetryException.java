package com.zj.zjdsp.internal.exception;

import java.io.IOException;

/** A connect failure worth trying again (for example a redirect or a dropped connection). */
public class RetryException extends IOException {
    public RetryException(String message) {
        super(message);
    }
}
