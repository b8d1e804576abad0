package com.obdario.expression.manager;

import com.rensavio.android.data.callback.DataCallback;

import com.obdario.expression.presenter.ExpressPresenter;
import com.rensavio.android.data.callback.DataCallback;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

/** Saves a chat image as one of the account's stickers. */
public class ExpressionDownloader {
    private static final ExpressionDownloader INSTANCE = new ExpressionDownloader();

    public static ExpressionDownloader getInstance() {
        return INSTANCE;
    }

    /** A sticker image already on the server (its path or URL, image id and md5). */
    public void addExpression(String url, String imageId, String md5, DataCallback<ExpressionImageInfo> callback) {
        new ExpressPresenter().uploadFileExpression(url, imageId, md5, callback);
    }

    /** Any image URL. */
    public void addExpressionByUrl(String url, DataCallback<ExpressionImageInfo> callback) {
        ExpressionImageInfo info = new ExpressionImageInfo();
        info.fileName = url;
        info.faceUrl = url;
        new ExpressPresenter().sendUploadRequest(ExpressPresenter.TYPE_URL, info, callback);
    }
}
