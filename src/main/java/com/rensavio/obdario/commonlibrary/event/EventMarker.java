package com.rensavio.obdario.commonlibrary.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 *
 * 此注解无任何功能，只是一个标记告诉开发者有一个事件在这里
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target ({ElementType.TYPE})
public @interface EventMarker {

}
