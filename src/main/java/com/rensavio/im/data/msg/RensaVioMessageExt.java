package com.rensavio.im.data.msg;

import java.io.Serializable;

/** Extra data sent along with an IM message (push title and content). */
public class RensaVioMessageExt implements Serializable {
    public String pushTitle;
    public String pushContent;
}
