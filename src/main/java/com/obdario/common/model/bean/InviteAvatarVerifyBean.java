/*
 * BaseBean response that is also Serializable and carries one DynamicInviteResult.InviteMessage as
 * card_info; serializing it needs that InviteMessage type to be serializable too.
 */
package com.obdario.common.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.dynamic.bean.DynamicInviteResult;

import java.io.Serializable;

public class InviteAvatarVerifyBean extends BaseBean implements Serializable {
    private DynamicInviteResult.InviteMessage card_info;

    public DynamicInviteResult.InviteMessage getCard_info() {
        return card_info;
    }

    public void setCard_info(DynamicInviteResult.InviteMessage card_info) {
        this.card_info = card_info;
    }
}
