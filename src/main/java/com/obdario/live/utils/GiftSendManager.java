package com.obdario.live.utils;

import com.obdario.chat.entity.Gift;
import com.obdario.family.entity.GiftUsersMember;
import com.obdario.live.asynctask.GiftSendTask;
import com.obdario.live.entity.GiftSendResult;
import com.rensavio.android.sdk.net.ErrorItem;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sends chat-room gifts to one or more receivers (ids joined by ","), one server send per receiver,
 * and remembers which receivers a send is still running for, so a second tap is not sent twice.
 */
public class GiftSendManager {
    private static final GiftSendManager INSTANCE = new GiftSendManager();

    private final Set<String> sending = new HashSet<>();

    public static GiftSendManager getInstance() {
        return INSTANCE;
    }

    /** Whether a send to any of these receivers is still running. */
    public synchronized boolean isSendingTo(String receiverId) {
        if (receiverId == null) {
            return false;
        }
        for (String id : receiverId.split(",")) {
            if (sending.contains(id.trim())) {
                return true;
            }
        }
        return false;
    }

    /** A new send to these receivers is held back while one is running. */
    public boolean isIntercepted(String receiverId) {
        return isSendingTo(receiverId);
    }

    /** Forgets running sends (on logout). */
    public synchronized void clear() {
        sending.clear();
    }

    private synchronized void finished(String receiverId) {
        sending.remove(receiverId);
    }

    /**
     * Sends giftNumber of the gift (at least one) to each receiver. count is the number of taps the
     * combo has reached and fromBlindBox marks a blind-box result; both are shown by the caller's
     * animation, not sent. The selected members are the receivers of a room send.
     */
    public void sendGift(Gift gift, String receiverId, String nickname, String avatar, String giftNumber,
                         int count, boolean fromBlindBox, List<GiftUsersMember> selectedUsers) {
        if (gift == null || receiverId == null || receiverId.isEmpty()) {
            return;
        }
        String number = giftNumber == null || giftNumber.isEmpty() ? "1" : giftNumber;
        for (String id : receiverId.split(",")) {
            final String receiver = id.trim();
            synchronized (this) {
                if (receiver.isEmpty() || !sending.add(receiver)) {
                    continue;
                }
            }
            new GiftSendTask(receiver, gift.getId(), number, "", "", "0", new TaskCallback<GiftSendResult>() {
                @Override
                public void onSuccess(GiftSendResult result) {
                    finished(receiver);
                }

                @Override
                public void onFailure(ErrorItem errorItem) {
                    finished(receiver);
                }
            }).execute();
        }
    }
}
