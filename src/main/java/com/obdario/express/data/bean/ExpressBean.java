package com.obdario.express.data.bean;

import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.io.Serializable;
import java.util.List;

/** A sticker reply: the stickers it lists (the account's collection, or the ones just added). */
public class ExpressBean implements Serializable {
    public List<ExpressionImageInfo> data;
}
