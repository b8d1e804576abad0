/*
 * Fixed string tags naming content sources, such as the near list, avatar, blog, album and
 * message.
 */
package com.obdario.accost;

public interface ContentTypes {
    String NEAR_LIST = "nearlist";
    String AVATAR = "avatar";
    String BLOG = "blog";
    String ALBUM = "album";
    String MESSAGE = "message";
    String USER_INFO = "userinfo";
    String SVIDEO = "svideo";
    String VISITOR_LIST = "visitorlist";
}
