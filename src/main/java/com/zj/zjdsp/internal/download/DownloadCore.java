package com.zj.zjdsp.internal.download;

import com.zj.zjdsp.internal.dispatch.NamedTab;
import com.zj.zjdsp.internal.exception.WebResourceError;

/** The download engine's shared parts: the flush policy and the check run before each read. */
public final class DownloadCore {
    private static final DownloadCore INSTANCE = new DownloadCore();
    private final NamedTab policy = new NamedTab();
    private final Strategy strategy = new Strategy();

    public static DownloadCore instance() {
        return INSTANCE;
    }

    public NamedTab getPolicy() {
        return policy;
    }

    public Strategy getStrategy() {
        return strategy;
    }

    public static final class Strategy {
        /** Stops a task that was cancelled meanwhile. */
        public void inspect(DownloadTask task) throws WebResourceError {
            if (task.cancelled) throw WebResourceError.CANCELLED;
        }
    }
}
