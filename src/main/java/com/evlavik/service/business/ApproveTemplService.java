/*
 * Maintains approval templates, one per type, with their ordered nodes; ApproveService.start reads
 * them by type.
 */
package com.evlavik.service.business;

import com.evlavik.dao.business.model.ApproveTempl;
import com.evlavik.service.BaseService;

public interface ApproveTemplService extends BaseService<ApproveTempl> {

    /** 发布：每种类型一个模版（有则修改），其节点换为 paramList（级别按顺序 1、2…）；返回模版主键 */
    Integer save(ApproveTempl templ);

    /** 第一个符合非空字段的模版，带节点；无则为 null */
    ApproveTempl findOne(ApproveTempl templ);
}
