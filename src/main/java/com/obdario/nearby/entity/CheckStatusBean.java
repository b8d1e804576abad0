package com.obdario.nearby.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import java.io.Serializable;

public class CheckStatusBean extends BaseBean implements Serializable {
}
