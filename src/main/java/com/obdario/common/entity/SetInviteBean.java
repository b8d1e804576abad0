/*
 * Declares a BaseBean subtype with no members of its own; everything it holds comes from BaseBean.
 */
package com.obdario.common.entity;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

public class SetInviteBean extends BaseBean{
}
