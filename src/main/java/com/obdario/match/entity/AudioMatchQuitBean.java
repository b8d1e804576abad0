package com.obdario.match.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class AudioMatchQuitBean extends BaseBean implements Serializable {
}
