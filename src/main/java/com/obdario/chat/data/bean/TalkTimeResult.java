/*
 * A talk time response with public talk_time and talk_status strings and a DialogButton in data.
 */
package com.obdario.chat.data.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.chat.entity.DialogButton;

public class TalkTimeResult extends BaseBean{

    public String talk_time;
    public String talk_status;
    public DialogButton data;

}
