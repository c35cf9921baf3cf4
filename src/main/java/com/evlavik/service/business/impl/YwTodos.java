/*
 * Opens and closes the to-do notices that work orders and patrol tasks give their users, keyed by
 * object type and object id. open inserts one unread notice. close marks every unread notice of
 * that object as read, whoever it belongs to, so callers close before they open a notice for a new
 * user.
 */
package com.evlavik.service.business.impl;

import com.baomidou.mybatisplus.core.conditions.update.UpdateWrapper;
import com.evlavik.dao.system.NoticesMapper;
import com.evlavik.dao.system.model.Notices;

import java.util.Date;

import static com.evlavik.core.constants.YwConstants.NOTICE_READ;
import static com.evlavik.core.constants.YwConstants.NOTICE_UNREAD;

/**
 * 运维写给用户的待办（notices）：派单、巡检任务时打开，办完、取消时标为已读
 */
final class YwTodos {

    private YwTodos() {
    }

    /** date：待办所在的日子（工作台日程按它分日） */
    static void open(NoticesMapper mapper, Integer userId, String title, int objType, Integer objId, Date date) {
        // Nothing is written when the user is unknown.
        if (userId != null) {
            Notices notice = new Notices();
            notice.setUserId(userId);
            notice.setTitle(title);
            notice.setObjType(objType);
            notice.setObjId(objId);
            notice.setStatus(NOTICE_UNREAD);
            // The given date, not the current time, becomes the notice's creation date.
            notice.setCreateDate(date);
            mapper.insert(notice);
        }
    }

    static void close(NoticesMapper mapper, int objType, Integer objId) {
        // Only unread rows are touched, so closing twice, or closing an object with no notice,
        // changes nothing.
        mapper.update(null, new UpdateWrapper<Notices>().set("status", NOTICE_READ).set("edit_date", new Date())
                .eq("obj_type", objType).eq("obj_id", objId).eq("status", NOTICE_UNREAD));
    }
}
