package com.obdario.view.activity

import com.obdario.me.model.bean.UserBaseInfoBean
import me.drakeet.multitype.Linker

/**
 * 根据 key 选择 ViewBinder 类型：
 * - key 为 "my_avatar_" → 1
 * - 其他 → 0
 */
internal object AvatarViewTypeSelector : Linker<UserBaseInfoBean> {
    /**
     * Position is ignored; only an exact key match selects index 1, anything else 0.
     */
    override fun index(position: Int, item: UserBaseInfoBean): Int =
        if ("my_avatar_" == item.key) 1 else 0
}
