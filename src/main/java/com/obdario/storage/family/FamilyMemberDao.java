package com.obdario.storage.family;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.obdario.control.init.ApplicationBase;
import com.obdario.family.entity.FamilyMember;

/**
 * The family members the owner (the logged-in user) sent gifts to, kept on the device with the
 * time of the last gift, so they can be offered first next time.
 */
public class FamilyMemberDao {
    private static final Gson GSON = new Gson();
    private final SharedPreferences prefs;

    private FamilyMemberDao(String owner) {
        prefs = ApplicationBase.appContext.getSharedPreferences("family_members_" + owner, Context.MODE_PRIVATE);
    }

    public static FamilyMemberDao getInstance(String owner) {
        return new FamilyMemberDao(owner == null ? "" : owner);
    }

    /** The stored member with this user id, or null. */
    public FamilyMember query(String userId) {
        String json = userId == null ? null : prefs.getString(userId, null);
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, FamilyMember.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void insert(FamilyMember member) {
        if (member != null && member.getUserid() != null) {
            prefs.edit().putString(member.getUserid(), GSON.toJson(member))
                    .putLong("time_" + member.getUserid(), System.currentTimeMillis()).apply();
        }
    }

    /** Marks a gift to the member at the given time (extra: a note kept with it). */
    public void update(String userId, long time, String extra) {
        if (userId != null) {
            prefs.edit().putLong("time_" + userId, time).putString("extra_" + userId, extra).apply();
        }
    }
}
