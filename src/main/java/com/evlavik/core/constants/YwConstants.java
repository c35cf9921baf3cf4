package com.evlavik.core.constants;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * 运维（合同、账单、收支、房源、模板、短信邮件）的状态值与日期换算
 */
public final class YwConstants {

    public static final int CONTRACT_WAIT = 0, CONTRACT_RUNNING = 1, CONTRACT_EXPIRED = 2, CONTRACT_BACK = 3;

    public static final int BILL_UNPAID = 0, BILL_PART_PAID = 1, BILL_SETTLED = 2, BILL_CLOSED = 3;

    public static final int BILL_RECEIVABLE = 0, BILL_PAYABLE = 1;

    public static final int LEASE_FREE = 0, LEASE_LEASED = 1;

    public static final int REVENUE_VALID = 0, REVENUE_CLOSED = 1;

    public static final int TEMP_SMS = 0, TEMP_EMAIL = 1, TEMP_FILE = 2;

    public static final int SEND_SMS = 0, SEND_EMAIL = 1, SEND_OK = 0, SEND_FAILED = 1;

    /** 日期按接口的时区（spring.jackson.time-zone）取日 */
    public static final ZoneId ZONE = ZoneId.of("GMT+8");

    private YwConstants() {
    }

    public static LocalDate day(Date date) {
        return date.toInstant().atZone(ZONE).toLocalDate();
    }

    public static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZONE).toInstant());
    }
}
