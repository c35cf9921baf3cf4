/*
 * MyBatis-Plus mapper for WxNoticeConfig; all CRUD comes from inherited BaseMapper methods.
 */
package com.evlavik.dao.business;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evlavik.dao.business.model.WxNoticeConfig;

public interface WxNoticeConfigMapper extends BaseMapper<WxNoticeConfig> {
}
