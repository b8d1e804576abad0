package com.obdario.view.model.bean;

/** An example avatar picture of the avatar guide: its drawable, its kind (0: not accepted), and its caption. */
public class AvatarExampleBean {
    private final int avatarResId;
    private final int type;
    private final boolean hasDesc;
    private final String desc;

    public AvatarExampleBean(int avatarResId, int type, boolean hasDesc, String desc) {
        this.avatarResId = avatarResId;
        this.type = type;
        this.hasDesc = hasDesc;
        this.desc = desc;
    }

    public int getAvatarResId() {
        return avatarResId;
    }

    public int getType() {
        return type;
    }

    public boolean isHasDesc() {
        return hasDesc;
    }

    public String getDesc() {
        return desc;
    }
}
