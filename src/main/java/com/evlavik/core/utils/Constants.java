package com.evlavik.core.utils;

/**
 * 公共常量与工具
 */
public class Constants {

    public static final Integer THREE = 3;

    public static final Integer FOUR = 4;

    /** 组织类型 company.type：0 劳务公司（相关方），1 内部组织，2 指定组织（财务公司） */
    public static final int COMPANY_LABOR = 0, COMPANY_INTERNAL = 1, COMPANY_FINANCE = 2;

    /** 人员类型 member.type：0 劳务，1 访客，2 内部，3 司机，4 运维（星澜运维人员） */
    public static final int MEMBER_LABOR = 0, MEMBER_VISITOR = 1, MEMBER_INTERNAL = 2, MEMBER_DRIVER = 3, MEMBER_YW = 4;

    /** 人员状态 member.status：0 正常，1 冻结，2 拉黑 */
    public static final int MEMBER_NORMAL = 0, MEMBER_FROZEN = 1, MEMBER_BLACK = 2;

    /** 在职状态 member.work_status：0 在职，1 离职 */
    public static final int WORK_ON = 0, WORK_LEFT = 1;

    /** 设备类型 device.type：0 门禁，2 LED屏，3 广播 */
    public static final int DEVICE_DOOR = 0, DEVICE_LED = 2, DEVICE_BROADCAST = 3;

    /** 下发海康状态 hk_status：0 待下发，1 已下发，2 失败 */
    public static final int HK_WAIT = 0, HK_DONE = 1, HK_FAIL = 2;

    /** 用车申请 car_use_book.status：0 待审批，1 通过，2 驳回，3 撤销 */
    public static final int CAR_BOOK_APPLIED = 0, CAR_BOOK_PASSED = 1, CAR_BOOK_REFUSED = 2, CAR_BOOK_REVOKED = 3;

    /** 门禁卡状态 member_card.status：0 正常，1 挂失，2 已退卡 */
    public static final int CARD_NORMAL = 0, CARD_LOST = 1, CARD_RETURNED = 2;

    /** 授权下发状态 empower.send_status：0 待下发，1 已下发，2 完成，3 失败 */
    public static final int SEND_WAIT = 0, SEND_SENT = 1, SEND_DONE = 2, SEND_FAIL = 3;

    /** 组织人员数据来源 data-sync.org-user-data-origin：0 本系统，1 ERP，2 海康平台 */
    public static final int ORIGIN_SELF = 0, ORIGIN_ERP = 1, ORIGIN_HK = 2;

    /** 隐患 hidden_danger.status：0 待处理，1 已处理；历史 hidden_danger_log.type：0 上报，1 处理，2 转交 */
    public static final int DANGER_OPEN = 0, DANGER_DEALT = 1;
    public static final int DANGER_LOG_REPORT = 0, DANGER_LOG_DEAL = 1, DANGER_LOG_TRANSFER = 2;

    /** 接口交互记录 interface_log.type：0 安防平台，2 ERP，3 短信网关（1 为 WMS，记在 wms_interface_log） */
    public static final int INTERFACE_HK = 0, INTERFACE_ERP = 2, INTERFACE_SMS = 3;

    /** 访客申请 visits.status：0 待审批，1 审批中，2 已通过，3 已驳回，4 已取消；level_status：0 在园，1 已离园；source_type：0 访客申请，1 内部人员邀请或报备，2 平台同步 */
    public static final int VISIT_WAIT = 0, VISIT_APPROVING = 1, VISIT_PASSED = 2, VISIT_REJECTED = 3, VISIT_CANCELLED = 4;
    public static final int VISIT_IN = 0, VISIT_OUT = 1;
    public static final int VISIT_SOURCE_VISITOR = 0, VISIT_SOURCE_MEMBER = 1, VISIT_SOURCE_HK = 2;

    /** 审批模版 approve_templ.type：0 劳务访客，1 普通访客（同 visits.type），2 访客报备；节点 approve_param.type：0 被访人，1 指定人员，2 被访人部门负责人 */
    public static final int VISIT_ORDINARY = 1, TEMPL_REPORT = 2;
    public static final int APPROVER_HOST = 0, APPROVER_MEMBERS = 1, APPROVER_HEAD = 2;

    /** 审批记录 approve.status：0 未到，1 待审批，2 通过，3 驳回，4 无需处理 */
    public static final int APPROVE_WAIT = 0, APPROVE_PENDING = 1, APPROVE_PASS = 2, APPROVE_REJECT = 3, APPROVE_CLOSED = 4;

    /** 访客通知类型：wx_notice_config、sms_config 与任务中心 notices 的 obj_type（1 待审批，2 通过，3 驳回，4 取消） */
    public static final int NOTICE_VISIT_APPROVE = 1, NOTICE_VISIT_PASS = 2, NOTICE_VISIT_REJECT = 3, NOTICE_VISIT_CANCEL = 4;

    public static boolean equalsInteger(Integer a, Integer b) {
        return a != null && a.equals(b);
    }

    public static int formatIntegerNum(Integer num) {
        return num == null ? 0 : num;
    }

    /** 月台作业状态 platform_job.status */
    public enum PlatformJobStatus {
        WAIT_CONFIRM(0, "待确认"),
        WAIT_SIGN_IN(1, "待签到"),
        WAIT_CALL(2, "待叫号"),
        CALLED(3, "已叫号"),
        IN_WAIT(4, "入园等待"),
        WORKING(5, "作业中"),
        DONE(6, "作业完成"),
        TRANSFERING(7, "转移中"),
        EXCEPTION(8, "异常挂起"),
        OVER_NUMBER(9, "已过号"),
        AUTHED_LEAVE(10, "已授权离园"),
        LEAVED(11, "已离园"),
        CANCEL(12, "已取消");

        private final Integer key;

        private final String name;

        PlatformJobStatus(Integer key, String name) {
            this.key = key;
            this.name = name;
        }

        public Integer getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }
}
