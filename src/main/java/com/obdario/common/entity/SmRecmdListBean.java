package com.obdario.common.entity;

import com.obdario.chat.model.bean.ChatGifBean;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.util.List;

/** One page of the recommended stickers: hot words to search and the recommended images. */
public class SmRecmdListBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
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
