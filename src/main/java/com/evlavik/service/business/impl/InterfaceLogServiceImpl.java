/*
 * Records calls to external interfaces: saveInterfaceLog copies its arguments into one row and
 * inserts it through the inherited create.
 */
package com.evlavik.service.business.impl;

import com.evlavik.dao.business.InterfaceLogMapper;
import com.evlavik.dao.business.model.InterfaceLog;
import com.evlavik.service.BaseServiceImpl;
import com.evlavik.service.business.InterfaceLogService;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class InterfaceLogServiceImpl extends BaseServiceImpl<InterfaceLogMapper, InterfaceLog> implements InterfaceLogService {

    private static final Logger log = LoggerFactory.getLogger(InterfaceLogServiceImpl.class);

    @Override
    public void saveInterfaceLog(String url, String name, String request, Integer success, String repose, Integer type) {
        InterfaceLog row = new InterfaceLog();
        row.setUrl(url);
        row.setName(name);
        row.setRequest(request);
        row.setSuccess(success);
        row.setRepose(repose);
        row.setType(type);
        try {
            // A failed insert is logged with the url and swallowed, so the calling code's own work
            // is not interrupted by logging trouble.
            create(row);
        } catch (RuntimeException e) {
            log.error("接口交互记录保存失败：{}", url, e);
        }
    }
}
