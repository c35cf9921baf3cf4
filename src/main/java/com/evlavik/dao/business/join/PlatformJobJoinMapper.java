package com.evlavik.dao.business.join;

import com.evlavik.dao.business.model.PlatformJob;
import com.github.yulichang.base.MPJBaseMapper;

/** 月台作业任务的连表查询 */
public interface PlatformJobJoinMapper extends MPJBaseMapper<PlatformJob> {
}
