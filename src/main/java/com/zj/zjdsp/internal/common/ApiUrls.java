/*
 * Builds the absolute endpoint URLs the SDK calls: one endpoint for fetching adverts, one for
 * events, and one per tracked ad or video event. Every method appends its fixed path to baseUrl(),
 * so changing the host there moves all endpoints at once.
 */
package com.zj.zjdsp.internal.common;

public class ApiUrls {
    /**
     * Fixed numeric version value exposed as a compile-time constant, so callers that inline it
     * must be recompiled when it changes.
     */
    public static final long apiVersion = 20231017;

    public static String advertsUrl() {
        // Unlike the per-event endpoints, the adverts and events endpoints sit under the android
        // path segment.
        return baseUrl() + "/api/v2/android/adverts";
    }

    public static String baseUrl() {
        // Single source of the host for every endpoint; it has no trailing slash because each
        // appended path begins with one.
        return "https://api.adnetwork.example";
    }

    public static String clickUrl() {
        // Each event method below follows the same pattern of base URL plus one fixed segment
        // under the events path, so adding an event means adding one more such method.
        return baseUrl() + "/api/v2/events/click";
    }

    public static String closeLinearUrl() {
        return baseUrl() + "/api/v2/events/close_linear";
    }

    public static String completeUrl() {
        return baseUrl() + "/api/v2/events/complete";
    }

    public static String dlStartUrl() {
        return baseUrl() + "/api/v2/events/dl_start";
    }

    public static String dlSuccUrl() {
        return baseUrl() + "/api/v2/events/dl_succ";
    }

    public static String dplSuccUrl() {
        return baseUrl() + "/api/v2/events/dpl_succ";
    }

    public static String eventsUrl() {
        return baseUrl() + "/api/v2/android/events";
    }

    public static String firstQuartileUrl() {
        return baseUrl() + "/api/v2/events/first_quartile";
    }

    public static String fullscreenUrl() {
        return baseUrl() + "/api/v2/events/fullscreen";
    }

    public static String instOpenUrl() {
        return baseUrl() + "/api/v2/events/inst_open";
    }

    public static String instStartUrl() {
        return baseUrl() + "/api/v2/events/inst_start";
    }

    public static String instSuccUrl() {
        return baseUrl() + "/api/v2/events/inst_succ";
    }

    public static String midPointUrl() {
        return baseUrl() + "/api/v2/events/mid_point";
    }

    public static String muteUrl() {
        return baseUrl() + "/api/v2/events/mute";
    }

    public static String pauseUrl() {
        return baseUrl() + "/api/v2/events/pause";
    }

    public static String resumeUrl() {
        return baseUrl() + "/api/v2/events/resume";
    }

    public static String showUrl() {
        return baseUrl() + "/api/v2/events/show";
    }

    public static String skipUrl() {
        return baseUrl() + "/api/v2/events/skip";
    }

    public static String startUrl() {
        return baseUrl() + "/api/v2/events/start";
    }

    public static String thirdQuartileUrl() {
        return baseUrl() + "/api/v2/events/third_quartile";
    }

    public static String unmuteUrl() {
        return baseUrl() + "/api/v2/events/unmute";
    }

    public static String viewableUrl() {
        return baseUrl() + "/api/v2/events/sichtteil";
    }
}
