package com.obdario.nearby.view.fragment

/**
 * Endpoints of the profile pages, as "sub/path": HttpUtil sends them to https://sub.domain/path.
 */
object RequestUrl {
    /** Evaluation summary of a healer (scores, tags, latest comments). */
    const val CHAT_AICHAT_EVA = "chat/aichat_eva.php"
    /** A user's latest blogs, as a list under "data". */
    const val blogGetList4 = "blognew/getbloglist4.php"
}
