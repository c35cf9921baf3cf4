/*
 * Declares the task centre's notice operations: one member's filtered, paged notices, and marking
 * notices read either one by id or all of a member's unread ones.
 */
package com.evlavik.service.system;

import com.evlavik.core.model.PageData;
import com.evlavik.core.model.PageWrap;
import com.evlavik.dao.system.dto.NoticesDTO;
import com.evlavik.dao.system.model.Notices;
import com.evlavik.service.BaseService;

/**
 * 任务中心的通知待办（status 0 未读，1 已读）
 */
public interface NoticesService extends BaseService<Notices> {

    /** model.memberId 的通知，可按状态、类型筛选，最新的在前 */
    PageData<Notices> taskCanterPage(PageWrap<NoticesDTO> pageWrap);

    /**
     * Marks the notice with this id read, whatever its current status.
     */
    void signReadById(Integer id);

    /** 该人员的全部未读标为已读 */
    void signRead(Integer memberId);
}
