package com.obdario.me.model.request.kt;

import java.io.Serializable;

/**
 * Avatar (real person) verification request; the server checks the avatar it keeps for the caller.
 */
public class KXQAuthAvatarRequest implements Serializable {
}
