package com.obdario.common.view.expend;

/**
 * 状态类型
 *
 * See [[ExpandStatusProvider]]
 */
public enum StatusType {
    /** 展开状态*/ STATUS_EXPAND, /** 合拢状态*/ STATUS_CONTRACT
}
