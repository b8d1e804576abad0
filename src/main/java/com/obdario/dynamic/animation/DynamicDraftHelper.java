/*
 * Keeps a single stored draft of a post and updates one part of it at a time: the picture set, the
 * video path, the text description or the voice clip. Every save method reads the current draft
 * from DynamicDraftStore, or starts a new entity when none is stored, then changes its own field,
 * saves, and asks hasDraft to read the store again. If the text, voice, video and picture fields
 * are now all empty, the draft is deleted, so clearing the last remaining field removes the draft.
 * The getters never return the stored entity itself; they return an empty or null value when
 * nothing is stored.
 */
package com.obdario.dynamic.animation;

import com.rensavio.android.data.db.chat.DynamicDraftStore;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.bean.json.JsonParser;
import com.rensavio.obdario.commonlibrary.utils.ListUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.user.model.UserPhotos;

/**
 * 动态草稿辅助类
 */

public class DynamicDraftHelper {

    public static void savePhotos(UserPhotos photos) {
        DynamicDraftEntity draftEntity = DynamicDraftStore.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new DynamicDraftEntity();
        }

        // The photo set is stored as JSON only when it holds at least one album entry; a null or
        // empty set clears the field instead.
        if (photos != null && ListUtils.isNotEmpty(photos.getAlbumInfos())) {
            draftEntity.setPicPathJson(new JsonParser().toJson(photos));
            DynamicDraftStore.getInstance().save(draftEntity);
        } else {
            draftEntity.setPicPathJson("");
            DynamicDraftStore.getInstance().save(draftEntity);
        }

        // The store is read again after the save, so an entity that now has no text, voice, video
        // or pictures is removed.
        if (!hasDraft()) {
            DynamicDraftStore.getInstance().delete(draftEntity);
        }
    }

    /**
     * Returns null both when no draft exists and when the stored picture JSON is empty.
     */
    public static UserPhotos getPhotos() {
        DynamicDraftEntity draftEntity = DynamicDraftStore.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new DynamicDraftEntity();
        }

        if (StringUtils.isNotEmpty(draftEntity.getPicPathJson())) {
            return new JsonParser().fromJson(draftEntity.getPicPathJson(), UserPhotos.class);
        }

        return null;
    }


    /**
     * Returns an empty string rather than null when nothing is stored.
     */
    public static String getVideoPath() {
        DynamicDraftEntity draftEntity = DynamicDraftStore.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new DynamicDraftEntity();
        }

        if (StringUtils.isNotEmpty(draftEntity.getVideoPath())) {
            return draftEntity.getVideoPath();
        }
        return "";
    }


    public static void saveVideoPath(String videoPath) {
        DynamicDraftEntity draftEntity = DynamicDraftStore.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new DynamicDraftEntity();
        }

        // A null or empty path is stored as an empty string.
        if (StringUtils.isNotEmpty(videoPath)) {
            draftEntity.setVideoPath(videoPath);
        } else {
            draftEntity.setVideoPath("");
        }

        DynamicDraftStore.getInstance().save(draftEntity);
        if (!hasDraft()) {
            DynamicDraftStore.getInstance().delete(draftEntity);
        }
    }

    /**
     * Only these four content fields decide whether a draft exists; the voice length is not
     * checked.
     */
    public static boolean hasDraft() {
        DynamicDraftEntity draftEntity = DynamicDraftStore.getInstance().getDraft();
        if (draftEntity == null) {
            return false;
        }

        return StringUtils.isNotEmpty(draftEntity.getDynamicDesc())
                || StringUtils.isNotEmpty(draftEntity.getVoicePath())
                || StringUtils.isNotEmpty(draftEntity.getVideoPath())
                || StringUtils.isNotEmpty(draftEntity.getPicPathJson());
    }

    public static void saveDesc(String desc) {
        DynamicDraftEntity draftEntity = DynamicDraftStore.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new DynamicDraftEntity();
        }

        // safeString normalises the description before it is stored, and hasDraft then judges the
        // result.
        draftEntity.setDynamicDesc(StringUtils.safeString(desc));
        DynamicDraftStore.getInstance().save(draftEntity);
        if (!hasDraft()) {
            DynamicDraftStore.getInstance().delete(draftEntity);
        }
    }

    public static void saveVoice(String voicePath, long voiceTime) {
        DynamicDraftEntity draftEntity = DynamicDraftStore.getInstance().getDraft();
        if (draftEntity == null) {
            draftEntity = new DynamicDraftEntity();
        }

        // The path and the length are kept only as a pair. For example, saveVoice with a valid
        // path but a length of 0 clears both fields, which can lead to the draft being deleted.
        if (StringUtils.isNotEmpty(voicePath) && voiceTime > 0) {
            draftEntity.setVoicePath(voicePath);
            draftEntity.setVoiceTime(voiceTime);
        } else {
            draftEntity.setVoicePath("");
            draftEntity.setVoiceTime(0L);
        }

        DynamicDraftStore.getInstance().save(draftEntity);
        if (!hasDraft()) {
            DynamicDraftStore.getInstance().delete(draftEntity);
        }
    }

}
