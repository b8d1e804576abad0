package com.rensavio.obdario.commonlibrary.base.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a screen class as a named entry of the app (kept at run time, read by reflection like
 * EventMarker and BindEventBus).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NamedTab {
}
