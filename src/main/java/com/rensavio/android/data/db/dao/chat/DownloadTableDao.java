package com.rensavio.android.data.db.dao.chat;

import com.rensavio.android.data.db.greendao.EntityDao;
import com.rensavio.android.data.db.table.entity.DownloadEntity;

import org.greenrobot.greendao.Property;

/** Downloads by url in the downloads table of a user database. */
public class DownloadTableDao {
    /** greenDAO access to the downloads table. */
    public static class Rows extends EntityDao<DownloadEntity> {
        public static final String TABLENAME = "downloads";

        public static class Properties {
            public static final Property _id = new Property(0, Long.class, "_id", true, "_id");
            public static final Property FileUrl = new Property(1, String.class, "fileUrl", false, "fileUrl");
            public static final Property FilePath = new Property(2, String.class, "filePath", false, "filePath");
            public static final Property DownloadId = new Property(3, long.class, "downloadId", false, "downloadId");
        }

        public Rows(String dbName) {
            super(dbName, Rows.class, DownloadEntity.class);
        }
    }

    private final Rows rows;

    public DownloadTableDao(String dbName) {
        rows = new Rows(dbName);
    }

    /** The download of that url, or null. */
    public DownloadEntity queryByUrl(String fileUrl) {
        java.util.List<DownloadEntity> list = rows.queryBuilder().where(Rows.Properties.FileUrl.eq(fileUrl)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /** Stores the download, replacing the row of the same url. */
    public void update(DownloadEntity entity) {
        if (entity == null || entity.getFileUrl() == null) {
            return;
        }
        DownloadEntity old = queryByUrl(entity.getFileUrl());
        entity.set_id(old == null ? null : old.get_id());
        rows.insertOrReplace(entity);
    }
}
