package com.evlavik.service.business.ext;

import com.evlavik.core.erp.model.openapi.request.erp.OrgListRequest;
import com.evlavik.core.erp.model.openapi.request.erp.UserListRequest;

/**
 * ERP 组织与人员全量同步（ERP 地址：字典 ERP_PARAM/ERP_URL）
 */
public interface ERPSyncService {

    /** ERP 组织 → 内部组织（按 erp_id），ERP 已无的删除，再同步到海康平台 */
    String syncCompany(OrgListRequest request);

    /** ERP 人员 → 内部人员（按 erp_id），ERP 已无的删除；人员待下发海康 */
    String syncUsers(UserListRequest request);
}
