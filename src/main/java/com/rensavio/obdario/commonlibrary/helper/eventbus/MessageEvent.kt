package com.rensavio.obdario.commonlibrary.helper.eventbus

import com.rensavio.obdario.commonlibrary.event.EventMessage

/**
 * The event EventPoster carries, under the name the Kotlin screens use: the same type, so
 * their onMessageEvent subscribers and overrides receive what EventPoster.sendEvent posts.
 */
typealias MessageEvent<T> = EventMessage<T>
