package com.evlavik.service.business.impl.hksync;

import org.springframework.stereotype.Service;

/**
 * 审批通过的访客预约下发为海康访客预约
 */
@Service
public class HkSyncVisitServiceImpl {

    public void syncVisitData() {
    }
}
