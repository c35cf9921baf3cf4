/*
 * Calls the board routes without a token. The park job list is checked against rows written
 * straight into the database. The demo panels are only checked for a successful answer and for the
 * lengths of their series.
 */
package com.evlavik.cloud.board;

import com.alibaba.fastjson.JSONArray;
import org.junit.jupiter.api.Test;

import java.time.YearMonth;

import static com.evlavik.core.utils.Constants.PlatformJobStatus.CANCEL;
import static com.evlavik.core.utils.Constants.PlatformJobStatus.DONE;
import static com.evlavik.core.utils.Constants.PlatformJobStatus.WAIT_CALL;
import static org.junit.jupiter.api.Assertions.assertEquals;

/** The park logistics board (its job list from the database, the rest demo data) and the all-demo fire-control and province stock boards. */
class DemoBoardsTest extends BoardTestBase {

    static final String BASE = "/cloudService/board/api/";

    @Test
    void currentJobsWithDockWmsAndBooking() throws Exception {
        Integer dock = dock("P1", null, 0);
        // The rate 30 set here appears as 30.00 on the done job's row.
        jdbc.update("update platform set work_rate = 30 where id = ?", dock);
        Integer done = job(DONE, null, dock, "沪A1");
        Integer waiting = job(WAIT_CALL, null, null, "沪A2");
        job(CANCEL, null, null, "沪A3");
        job(WAIT_CALL, null, null, "沪A4");
        // Each job's sign_num becomes its id, and isdeleted takes the truth value of the
        // comparison, so only the 沪A4 job is marked deleted.
        jdbc.update("update platform_job set sign_num = id, isdeleted = car_code_front = '沪A4'");
        jdbc.update("insert into platform_wms_job (carry_bill_code, carrier_name, repertoty_address) values ('B沪A1', '顺丰', '一号库')");
        jdbc.update("insert into platform_books (job_id) values (?)", done);
        Integer book = jdbc.queryForObject("select max(id) from platform_books", Integer.class);
        // Only the waiting job and the done job are listed; the cancelled job and the deleted 沪A4
        // job drop out. The done job carries its dock, rate, WMS carrier, warehouse and booking
        // id, while the waiting job, which has no dock, shows nulls.
        assertEquals("[" + waiting + " null null null null null, " + done + " P1 30.00 顺丰 一号库 " + book + "]",
                pick(ok(get(BASE + "platformJobRun/platformJobList")), "id", "platformName", "workRate", "carrierName", "repertotyAddress", "bookId"));
    }

    @Test
    void demoPanels() throws Exception {
        for (String route : new String[]{"platformJobRun/centerData", "platformJobRun/jobData?queryType=0", "platformJobRun/totalInList", "platformJobRun/stockList",
                "fightingAdmin/centerData", "fightingAdmin/deviceAlarmData", "fightingAdmin/alarmData", "fightingAdmin/alarmHandleData?type=0", "fightingAdmin/yearDeviceData",
                "wholeProvince/centerData", "wholeProvince/arriveGoodsList", "wholeProvince/transportTaskList", "wholeProvince/energyDataList", "wholeProvince/lastMonthOil"}) {
            ok(get(BASE + route));
        }
        JSONArray days = ok(get(BASE + "platformJobRun/transportMeasure?queryType=1")), months = ok(get(BASE + "wholeProvince/salesOperationList?queryType=2"));
        // The daily series has 30 entries and the monthly one has 12, ending with the current
        // month. jobData called without queryType gets 4000.
        assertEquals("30 12 " + YearMonth.now(), days.size() + " " + months.size() + " " + months.getJSONObject(11).get("dateStr"));
        assertEquals(4000, get(BASE + "platformJobRun/jobData").getIntValue("code"));
    }
}
