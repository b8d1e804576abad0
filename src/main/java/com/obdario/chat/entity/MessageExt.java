package com.obdario.chat.entity;

import com.obdario.live.entity.UserExt;

/** The extension a gif from the chat's gif panel carries as its message's userExt: its animated URL besides the sticker type and name. */
public class MessageExt extends UserExt {
    private String webp;

    public void setWebp(String webp) {
        this.webp = webp;
    }
}
