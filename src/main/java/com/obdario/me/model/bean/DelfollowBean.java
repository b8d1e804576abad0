package com.obdario.me.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;

/**
 * 批量删除关注结果bean
 */
public class DelfollowBean extends BaseBean implements Serializable {

    /**
     * One String carries the ids for the batch unfollow; this class does not split or check them.
     */
    private String followUserId;//批量取消关注
    /**
     * Untyped, so a reader must cast it to the expected type.
     */
    private Object obj;
    /**
     * @return the followUserId
     */
    public String getFollowUserId() {
        return followUserId;
    }
    /**
     * @param followUserId the followUserId to set
     */
    public void setFollowUserId(String followUserId) {
        this.followUserId = followUserId;
    }
    /**
     * @return the obj
     */
    public Object getObj() {
        return obj;
    }
    /**
     * @param obj the obj to set
     */
    public void setObj(Object obj) {
        this.obj = obj;
    }
}
