/*
 * Records calls to external systems, keeping the request and the response as strings together with
 * an outcome flag.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.InterfaceLog;
import com.evlavik.service.BaseService;

public interface InterfaceLogService extends BaseService<InterfaceLog> {

    /** 记一次与外部系统的交互（success 0 成功 1 失败，type 见 Constants.INTERFACE_*）；从不抛出 */
    void saveInterfaceLog(String url, String name, String request, Integer success, String repose, Integer type);
}
