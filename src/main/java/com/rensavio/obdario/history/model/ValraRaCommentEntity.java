package com.rensavio.obdario.history.model;

import java.io.Serializable;

/** One comment under a love story: its id, the writer and the text with its time. */
public class ValraRaCommentEntity implements Serializable {

    public String id;
    public String userid;
    public String nickname;
    public String avatar;
    public String content;
    public String dateline;
}
