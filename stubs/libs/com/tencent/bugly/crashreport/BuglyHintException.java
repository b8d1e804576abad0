// Stand-in for Tencent Bugly's BuglyHintException: an exception that carries a hint message.
package com.tencent.bugly.crashreport;

public class BuglyHintException extends RuntimeException {
    public BuglyHintException(String message) {
        super(message);
    }
}
