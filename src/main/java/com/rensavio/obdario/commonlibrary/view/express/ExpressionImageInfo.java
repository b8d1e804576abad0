package com.rensavio.obdario.commonlibrary.view.express;

import java.io.Serializable;

/**
 * An expression (sticker) as the chat panels show it: its stored row id, image and thumb URLs,
 * id and type, the uploaded file's name and MD5, the time it was added and extra JSON.
 */
public class ExpressionImageInfo implements Serializable {

    public Long _id;
    public String faceId;
    public String faceUrl;
    public String faceThumbUrl;
    public String expressType;
    public String fileName;
    public String fileMd5;
    public String time;
    public String extJson;
}
