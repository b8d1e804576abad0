package com.obdario.chat.contract;

import com.obdario.me.model.bean.CommonTagBean;
import com.rensavio.android.sdk.net.ErrorItem;

/** Receives the details of a common tag (accost phrases) loaded for the accost screens. */
public interface AccostView {
    void onTagsLoaded(CommonTagBean data);

    void onTagsFailed(ErrorItem error);
}
