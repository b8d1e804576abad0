package com.obdario.nearby.view.fragment

/**
 * Contact states of a healer's profile for the viewing user (UserInfo.Healer.session_status).
 */
object ProfileMine {
    /** Not decided yet: the contact button is shown, voice play hidden. */
    const val CONTACT_HOLD = 0
    /** Locked: the user has to contact the healer first. */
    const val CONTACT_LOCK = 1
    /** Unlocked: contact done, the voice can be played. */
    const val CONTACT_UNLOCK = 2
    /** Unlocked for a while only. */
    const val CONTACT_TEMP_UNLOCK = 3
}
