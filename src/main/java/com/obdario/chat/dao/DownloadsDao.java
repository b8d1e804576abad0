/*
 * Maps download records between the table entity and a serializable DownloadInfo, finds records by
 * file URL and writes updates through a table DAO opened on the current user's database. Callers
 * work only with DownloadInfo. findByUrl converts the stored entity outward and update converts
 * the info back inward, both through the paired converters, which pass null through unchanged.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.chat.DownloadTableDao;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.obdario.commonlibrary.constant.UserManager;
import com.obdario.common.dao.BaseDao;

import java.io.Serializable;

public class DownloadsDao extends BaseDao {

    public final static String TABLE_NAME = "downloads";
    /**
     * Each row ties a required fileUrl to an optional local filePath and a downloadId that is -1
     * until set.
     */
    public final static String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
            + TABLE_NAME
            + " (_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
            + "fileUrl text not null,"
            + "filePath text,"
            + "downloadId integer default -1);";

    /**
     * Makes fileUrl unique, so at most one row can exist per URL.
     */
    public final static String CREATE_INDEX_SQL = "CREATE UNIQUE INDEX fileUrl_index ON " + TABLE_NAME + " (fileUrl);";
    private DownloadTableDao downloadTable = null;

    public DownloadsDao(SQLiteDatabase db, Context ctx) {
        super(db, ctx);
        downloadTable = new DownloadTableDao(UserManager.getInstance().getDatabaseName());
    }

    /**
     * A plain holder copied field by field to and from the entity. Here downloadId defaults to 0
     * as a Java long, not to the column default of -1.
     */
    public static class DownloadInfo implements Serializable{
        private long downloadId;
        private String filePath;
        private String fileUrl;

        public DownloadInfo() {
        }

        public long getDownloadId() {
            return downloadId;
        }

        public String getFilePath() {
            return filePath;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setDownloadId(long downloadId) {
            this.downloadId = downloadId;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }


    public DownloadInfo entityToInfo(DownloadEntity entity) {
        if (null == entity) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        info.setDownloadId(entity.getDownloadId());
        info.setFilePath(entity.getFilePath());
        info.setFileUrl(entity.getFileUrl());
        return info;
    }

    public DownloadInfo findByUrl(String fileUrl){
        // Returns null when the table DAO returns no entity, since entityToInfo passes null
        // through.
        return entityToInfo(downloadTable.queryByUrl(fileUrl));
    }

    public void update(DownloadInfo downloadInfo){
        // A null info becomes a null entity before it reaches the table DAO.
        downloadTable.update(infoToEntity(downloadInfo));
    }

    public DownloadEntity infoToEntity(DownloadInfo downloadInfo) {
        if (null == downloadInfo) {
            return null;
        }
        DownloadEntity entity = new DownloadEntity();
        entity.setDownloadId(downloadInfo.getDownloadId());
        entity.setFilePath(downloadInfo.getFilePath());
        entity.setFileUrl(downloadInfo.getFileUrl());
        return entity;
    }

}
