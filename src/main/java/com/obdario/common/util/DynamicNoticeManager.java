/*
 * Saves, counts and deletes the comment and praise notices of dynamics through
 * DynamicModuleManager, which stores them and tells the two kinds apart by the type strings
 * "blog_comment" and "blog_praise". Both add methods call the same saveNotice, so the entity
 * passed in must already carry its type. One shared INSTANCE is used, and the static
 * getNoticeUnreadCount is a shortcut to its total.
 */
package com.obdario.common.util;

import com.rensavio.android.data.db.table.entity.DynamicNoticeEntity;
import com.obdario.dynamic.shared.DynamicModuleManager;

import org.jetbrains.annotations.NotNull;

/**
 * 未处理通知数管理类
 *
 * 主要功能：
 * 1. 保存未处理的通知（点赞、评论）
 * 2. 获取未处理通知数量
 * 3. 清除未处理通知
 */
public final class DynamicNoticeManager {

    public static final DynamicNoticeManager INSTANCE = new DynamicNoticeManager();

    private DynamicNoticeManager() {
    }

    /**
     * 保存评论通知
     */
    public void addCommentNotice(@NotNull DynamicNoticeEntity entity) {
        DynamicModuleManager.getInstance().saveNotice(entity);
    }

    /**
     * 保存点赞通知
     */
    public void addPraiseNotice(@NotNull DynamicNoticeEntity entity) {
        DynamicModuleManager.getInstance().saveNotice(entity);
    }

    /**
     * 获取未处理通知总数（包括点赞和评论）
     */
    /** Unread comment and praise notices of the dynamics. */
    public static int getNoticeUnreadCount() {
        return INSTANCE.getTotalUnreadCount();
    }

    public int getTotalUnreadCount() {
        // The sum of two separate store queries; 3 comments and 2 praises give 5.
        return getCommentUnreadCount() + getPraiseUnreadCount();
    }

    /**
     * 获取评论未处理数量
     */
    public int getCommentUnreadCount() {
        return DynamicModuleManager.getInstance().countNoticesByType(
                "blog_comment");
    }

    /**
     * 获取点赞未处理数量
     */
    public int getPraiseUnreadCount() {
        return DynamicModuleManager.getInstance().countNoticesByType(
                "blog_praise");
    }

    /**
     * 清除评论通知
     */
    public void clearCommentNotices() {
        DynamicModuleManager.getInstance().deleteNoticesByType("blog_comment");
    }

    /**
     * 清除点赞通知
     */
    public void clearPraiseNotices() {
        DynamicModuleManager.getInstance().deleteNoticesByType("blog_praise");
    }
}
