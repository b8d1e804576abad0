/*
 * Keeps screen width, height and density in static fields read from the application context's
 * display metrics, and turns dp or layout sizes into pixels with them. The metrics are read from
 * AppConfig.appContext, not from the context passed to init. getVoiceBarWidth calls
 * ensureInitialized itself. adaptPx, scalePx and getExtraScreenHeight read the fields as they
 * stand, so init or ensureInitialized has to run first, or they use zero height and a density of
 * 1. The status bar height is worked out once and then cached. getScreenSize reads fresh metrics
 * on every call instead of the cached fields.
 */
package com.obdario.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.obdario.common.AppConfig;
import com.obdario.control.util.ImageSize2;

import java.lang.reflect.Field;

/**
 * 屏幕信息获取和工具方法
 */
public class DisplayUtil {

    public static int screenWidth;

    public static int screenHeight;

    public static ViewGroup.LayoutParams matchParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    public static ViewGroup.LayoutParams wrapParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    // 系统当前状态栏高度
    public static int statusBarHeight = 0;

    /**
     * Stays 1 until init or refreshDensity runs, so every conversion before that returns its input
     * unscaled.
     */
    public static float density = 1f;

    public static void init(Context ctx) {
        DisplayMetrics dm = AppConfig.appContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }

    /**
     * Adds 0.2 before truncating instead of rounding. For example, 3dp at density 1.5 gives 4.5 +
     * 0.2 = 4.7, which becomes 4 px.
     */
    public static int dpToPx(float f) {
        if (density == 1f) {
            return ((int) f);
        } else {
            return ((int) (f * density + 0.2f));
        }
    }

    /**
     * The extra width (px) of a voice message bar for its length: 3dp a second up to 60 seconds,
     * at most a third of the screen.
     */
    public static int getVoiceBarWidth(long seconds) {
        ensureInitialized();
        // Seconds are clamped to 0..60. For example, 20 s at density 2 gives 60dp, then 120.2,
        // then 120 px. A 1080 px wide screen caps this at 360, and a width of 0 leaves it
        // uncapped.
        int width = dpToPx(3f * Math.min(Math.max(seconds, 0), 60));
        return screenWidth > 0 ? Math.min(width, screenWidth / 3) : width;
    }

    /**
     * Updates only density. screenWidth and screenHeight keep their earlier values.
     */
    public static void refreshDensity() {
        DisplayMetrics dm = AppConfig.appContext.getResources().getDisplayMetrics();
        density = dm.density;
    }

    public static void ensureInitialized() {
        // Metrics are reloaded only while either dimension is still zero or below.
        if (screenWidth > 0 && screenHeight > 0) {
            return;
        }

        init(AppConfig.appContext);
    }

    public static int getStatusBarHeight() {
        // A cached value is reused only when it is positive. A result of 0 is stored but
        // recomputed on the next call.
        if (statusBarHeight > 0) {
            return statusBarHeight;
        }

        int height = 0;
        try {
            // Reads the platform's internal status_bar_height dimen id by reflection. Any
            // exception leaves height at 0 so the drawable fallback below applies.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object o = clazz.newInstance();
            Field field = clazz.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            height = AppConfig.appContext.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
        }

        if (height <= 0) {
            // Falls back to the intrinsic height of a system status-bar icon when the reflected
            // dimen gives nothing.
            height = AppConfig.appContext.getResources().getDrawable(
                    android.R.drawable.stat_sys_phone_call).getIntrinsicHeight();
        }
        statusBarHeight = height;

        return statusBarHeight;
    }

    /**
     * 自适应计算高度
     */
    public static int adaptPx(int px) {
        // Picks an offset from the exact screen height in pixels, then scales it. For example,
        // screenHeight 800 at density 1.5 with px 40 gives 56, and scalePx gives 84.2, which
        // becomes 84.
        int s = screenHeight;
        switch (s) {
            case 240:
            case 320:
                if (density < 1) {
                    // Low-density small screens shrink the value, and it is clamped so it never
                    // goes negative.
                    px -= 24;
                }
                if (px < 0) px = 0;
                return scalePx(px);

            case 400:
            case 480:
                return scalePx(px);

            case 640:
            case 720:
                if (density <= 1.5) {
                    px += 12;
                } else {
                    px += 16;
                }
                return scalePx(px);

            case 800:
                if (density <= 1.5) {
                    px += 16;
                } else {
                    px += 20;
                }
                return scalePx(px);

            case 854:
                if (density <= 1.5) {
                    px += 35;
                } else {
                    px += 39 ;
                }
                return scalePx(px);

            case 888:
                if (density <= 1.5) {
                    px += 42;
                } else {
                    px += 46;
                }
                return scalePx(px);

            case 960:
                if (density <= 1.5) {
                    // On this branch the extra height is added to px unscaled, and scalePx is
                    // skipped.
                    return px + getExtraScreenHeight();
                }
                return scalePx(px);

            case 1024:
                if (density <= 1.5) {
                    px += 55;
                } else {
                    px += 60;
                }
                return scalePx(px);

            case 1232:
            case 1280:
                if (density <= 1.5) {
                    px += 65;
                } else {
                    px += 70;
                }
                return scalePx(px);

            default:
                // Heights with no exact case fall into ranges whose offsets sit near the
                // neighbouring exact cases.
                if (s <= 480) {
                    return scalePx(px);
                } else if (s > 480 && s <= 800) {
                    if (density <= 1.5) {
                        return scalePx(px + 16);

                    } else {
                        return scalePx(px + 20);
                    }
                } else if (s > 800 && s <= 888) {
                    if (density <= 1.5) {
                        return scalePx(px + 38);

                    } else {
                        return scalePx(px + 44);
                    }
                } else if (s > 888 && s <= 960) {
                    if (density <= 1.5) {
                        return scalePx(px + 45);
                    } else {
                        return scalePx(px + 50);
                    }
                } else if (s > 960) {
                    if (density <= 1.5) {
                        return scalePx(px + 65);
                    } else {
                        return scalePx(px + 70);
                    }
                } else {
                    return scalePx(px);
                }
        }
    }

    /**
     * Unlike scalePx, this neither rounds nor truncates.
     */
    public static float scaleFloat(float f) {
        return (density * f);
    }

    /**
     * The same rule as dpToPx, for int input. For example, 10 at density 3 gives 30.2, which
     * becomes 30.
     */
    public static int scalePx(int px) {
        if (density == 1f) {
            return px;
        }

        return ((int) (px * density + 0.2f));
    }

    /**
     * 获取屏幕高度比480大的值
     *
     * @return
     */
    public static int getExtraScreenHeight() {
        // Returns, in density-independent units, the part of the screen height that exceeds 480
        // units. For example, 960 px at density 1.5 gives 960 - 720 = 240, then 240 / 1.5 = 160. A
        // screen no taller than 480 units returns 0.
        float tmp = (float) screenHeight - 480.0f * density;
        if (tmp <= 0f) {
            return 0;
        }
        return (int) (tmp / density + 0.2f);
    }

    public static ImageSize2 getScreenSize() {

        return new ImageSize2(
                AppConfig.appContext.getResources().getDisplayMetrics().widthPixels,
                AppConfig.appContext.getResources().getDisplayMetrics().heightPixels);
    }

}
