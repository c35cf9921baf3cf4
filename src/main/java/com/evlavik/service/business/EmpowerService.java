package com.evlavik.service.business;

import com.evlavik.dao.business.model.Empower;
import com.evlavik.service.BaseService;

import java.util.List;

public interface EmpowerService extends BaseService<Empower> {

    /**
     * 把授权记录下发到海康：人员 × 门禁点的权限，再建下载任务；记下 send_status（1 已下发 + 任务编号，3 失败 + 原因）。
     * 人员尚未下发到平台（无 hk_id）的记录保持待下发。
     */
    void send(List<Empower> empowers);
}
