package com.obdario.chat.entity;

import java.io.Serializable;
import java.util.List;

public class ChatRoomGift implements Serializable {
    private List forward;
    private Gift gift;

    public List getForward() {
        return forward;
    }

    public Gift getGift() {
        return gift;
    }

    public static class Gift implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

    }
}
