/*
 * Lets an entity report and change whether it is shown expanded or contracted.
 */
package com.obdario.common.view.expend;

/**
 * 实体数据的状态提供接口
 * 该状态标示了当前实体所展示的状态（{@link StatusType#STATUS_EXPAND},{@link StatusType#STATUS_CONTRACT}）
 */
public interface ExpandStatusProvider {
    StatusType getStatus();
    void setStatus(StatusType statusType);
}
