package com.obdario.common.entity;

import com.obdario.chat.model.bean.ChatGifBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the sticker ("shanmeng") recommendations: the hot search words and the hot images.
 */
public class SmRecmdListBean extends BaseBean {

    private SmRecmdListData data;

    public SmRecmdListData getData() {
        return data;
    }

    public void setData(SmRecmdListData data) {
        this.data = data;
    }

    public static class SmRecmdListData implements Serializable {

        private List<String> hot_tags;
        private List<ChatGifBean.ChatGifDataBean> hot_imgs;

        public List<String> getHot_tags() {
            return hot_tags;
        }

        public List<ChatGifBean.ChatGifDataBean> getHot_imgs() {
            return hot_imgs;
        }
    }
}
