// Stand-in for the Octopus ad SDK's OctopusGroup (global options).
package com.octopus.group;

public class OctopusGroup {
    private static volatile boolean downloadDirect;

    public static void setDownloadDirect(boolean direct) {
        downloadDirect = direct;
    }
}
