/*
 * Groups the integer status and type codes stored in database columns for contracts, bills,
 * revenue, leases, templates, messaging, patrol, work orders, stock and notices. It also converts
 * between Date and calendar days in GMT+8. Many groups reuse the same numbers, so a value has
 * meaning only together with its column.
 */
package com.evlavik.core.constants;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * 运维（合同、账单、收支、房源、模板、短信邮件、巡检、工单、仓储、待办）的状态值与日期换算
 */
public final class YwConstants {

    public static final int CONTRACT_WAIT = 0, CONTRACT_RUNNING = 1, CONTRACT_EXPIRED = 2, CONTRACT_BACK = 3;

    public static final int BILL_UNPAID = 0, BILL_PART_PAID = 1, BILL_SETTLED = 2, BILL_CLOSED = 3;

    public static final int BILL_RECEIVABLE = 0, BILL_PAYABLE = 1;

    public static final int LEASE_FREE = 0, LEASE_LEASED = 1;

    public static final int REVENUE_VALID = 0, REVENUE_CLOSED = 1;

    public static final int TEMP_SMS = 0, TEMP_EMAIL = 1, TEMP_FILE = 2;

    /**
     * The channel and result codes share 0 and 1, so SEND_SMS equals SEND_OK and SEND_EMAIL equals
     * SEND_FAILED.
     */
    public static final int SEND_SMS = 0, SEND_EMAIL = 1, SEND_OK = 0, SEND_FAILED = 1;

    /** 巡检点、路线、计划、仓库、物料 */
    public static final int ENABLED = 0, DISABLED = 1;

    /** 物料分类（category.type） */
    public static final int CATEGORY_MATERIAL = 4;

    public static final int PERIOD_DAY = 0, PERIOD_WEEK = 1, PERIOD_MONTH = 2;

    /** 巡检任务；2 已超期只在导出时按结束时间算出，不存库 */
    public static final int TASK_WAIT = 0, TASK_RUNNING = 1, TASK_DONE = 3, TASK_CANCELLED = 4;

    /** 巡检点记录、盘点明细 */
    public static final int RECORD_TODO = 0, RECORD_DONE = 1;

    public static final int PROBLEM_WAIT = 0, PROBLEM_ORDER = 1, PROBLEM_CLOSED = 2;

    public static final int DEAL_CLOSE = 0, DEAL_ORDER = 1;

    public static final int ORDER_WAIT_DISPATCH = 0, ORDER_WAIT_DEAL = 1, ORDER_DONE = 2;

    public static final int ORIGIN_ADMIN = 0, ORIGIN_PROBLEM = 1;

    /** 出入库：方向与类型（0 普通入库/领用出库，1 盘盈入库/盘亏出库） */
    public static final int IN = 0, OUT = 1, STOCK_NORMAL = 0, STOCK_TAKING = 1;

    public static final int TAKING_NEW = 0, TAKING_COUNTING = 1, TAKING_FINISHED = 2, TAKING_CANCELLED = 3;

    /** 待办（notices）：状态与运维写入的关联对象类型 */
    public static final int NOTICE_UNREAD = 0, NOTICE_READ = 1, NOTICE_WORKORDER = 11, NOTICE_PATROL_TASK = 12;

    /** 日期按接口的时区（spring.jackson.time-zone）取日 */
    public static final ZoneId ZONE = ZoneId.of("GMT+8");

    private YwConstants() {
    }

    /**
     * An instant at 16:00 UTC falls on the next calendar day here, because that is midnight in
     * GMT+8. A null date throws NullPointerException.
     */
    public static LocalDate day(Date date) {
        return date.toInstant().atZone(ZONE).toLocalDate();
    }

    /**
     * Returns midnight at the start of the day in GMT+8, so date(day(d)) truncates d to that
     * midnight.
     */
    public static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZONE).toInstant());
    }
}
