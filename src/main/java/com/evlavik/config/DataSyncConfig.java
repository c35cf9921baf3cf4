/*
 * Binds the data-sync orgUserDataOrigin setting, which selects the source of organisation and
 * staff data; it is 0 when unset.
 */
package com.evlavik.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 组织人员数据来源：0 本系统，1 ERP，2 海康平台
 */
@Data
@Component
@ConfigurationProperties(prefix = "data-sync")
public class DataSyncConfig {

    private Integer orgUserDataOrigin = 0;
}
