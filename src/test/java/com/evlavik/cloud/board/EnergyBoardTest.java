/*
 * Before each test, electricity readings go onto the platform and water, gas and oil rows go into
 * the database. Each test then compares one energy route with values worked out by hand. Every
 * rate is the change expressed as a percentage of the older figure.
 */
package com.evlavik.cloud.board;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.time.LocalDate;
import java.time.YearMonth;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** Water, gas and oil in the database; electricity readings on the platform (kWh in the period, load in kW). */
class EnergyBoardTest extends BoardTestBase {

    static final String BASE = "/cloudService/board/api/energy";

    @BeforeEach
    void readings() throws Exception {
        hk = hk();
        // lastMonth is the 1st of the previous month, so those rows land in last month whatever
        // the run date.
        String today = LocalDate.now().toString(), lastMonth = YearMonth.now().minusMonths(1) + "-01";
        load("electric", "[{regionIndexCode:'R1',regionName:'一区',time:'" + today + " 08:00',energy:100,load:50},"
                + "{regionIndexCode:'R2',regionName:'二区',time:'" + today + " 08:00',energy:50,load:30},{regionIndexCode:'R1',time:'" + today + " 09:00',energy:0,load:70},"
                + "{regionIndexCode:'R1',time:'" + lastMonth + " 08:00',energy:60},{regionIndexCode:'R1',time:'" + YearMonth.now().minusYears(1) + "-01 08:00',energy:300}]");
        use(0, today, 30, null);
        use(0, lastMonth, 20, null);
        use(1, today, 10, null);
        use(2, today, 5, "沪A9");
        use(2, lastMonth, 40, "沪A1");
        use(2, lastMonth, 20, "沪A1");
        use(2, lastMonth, 80, "沪A2");
        use(2, lastMonth, 10, "沪A3");
    }

    @Test
    void centreFiguresAgainstLastMonth() throws Exception {
        // Water: 30 against 20 gives 50.00. Gas has nothing last month and gives 0. Oil: 5 against
        // 40+20+80+10=150 gives -96.67. Electricity: 100+50+0=150 against 60 gives 150.00.
        assertEquals("30.00 50.00 10.00 0 5.00 -96.67 150 150.00", pick(ok(get(BASE + "/centerData")),
                "waterNum", "waterRata", "gasNum", "gasRata", "oilNum", "oilRata", "electricNum", "electricRata"));
    }

    @Test
    void electricityByRegion() throws Exception {
        JSONObject data = ok(get(BASE + "/energyRegionData"));
        // 150 against 300 a year earlier gives -50.00. R1's readings today, 100 and 0, add to 100.
        assertEquals("150 -50.00 150.00 [一区 100, 二区 50]", pick(data, "totalEnergy", "yearOnYear", "monthOnMonth") + " "
                + pick(data.getJSONArray("regionList"), "regionName", "energy"));
    }

    @Test
    void loadCurveOfToday() throws Exception {
        // Loads at the same time add up across regions: 50+30 at 08:00 gives 80.
        assertEquals("[08:00 80, 09:00 70]", pick(ok(get(BASE + "/loadCurve")), "dateStr", "num"));
    }

    @Test
    void monthlySeriesByType() throws Exception {
        JSONArray water = ok(get(BASE + "/energyDataList?type=0"));
        assertEquals(YearMonth.now() + " 30.00", pick(water.get(11), "dateStr", "num"));
        // Water's last three months are 0, 20 and 30, and electricity's are 0, 60 and 150. Type 4
        // gets 4000.
        assertEquals("[0, 20.00, 30.00]", pick(water.subList(9, 12), "num"));
        JSONArray electric = ok(get(BASE + "/energyDataList?type=3"));
        assertEquals("[0, 60, 150]", pick(electric.subList(9, 12), "num"));
        assertEquals(4000, get(BASE + "/energyDataList?type=4").getIntValue("code"));
    }

    @Test
    void lastMonthsOilRanking() throws Exception {
        // Oil is summed per car and ranked, so 沪A1's 40+20 makes 60. Today's 沪A9 is left out, and
        // maxOil is the top sum, 80, on every row.
        assertEquals("[沪A2 80.00 80.00, 沪A1 60.00 80.00, 沪A3 10.00 80.00]", pick(ok(get(BASE + "/lastMonthOil")), "carNo", "quantity", "maxOil"));
    }

    @Test
    void aPlatformFailureIsReported() throws Exception {
        // The host setting is moved to a local port where the call is expected to fail, and the
        // route then answers 5000.
        jdbc.update("update system_dict_data set code = '127.0.0.1:1' where dict_code = 'HK_PARAM' and label = 'HK_HOST'");
        assertEquals(5000, get(BASE + "/energyRegionData").getIntValue("code"));
    }

    void use(int type, String day, int num, String car) {
        jdbc.update("insert into platform_water_gas (type, time_info, num, car_code) values (?, ?, ?, ?)", type, day, num, car);
    }
}
