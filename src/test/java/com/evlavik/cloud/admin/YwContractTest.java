/*
 * Tests the contract module on YwTestBase, where site() is called first for the customer, rooms
 * and dates the tests refer to. Creating a contract with rooms and terms makes its bills and marks
 * the rooms leased, while getBillList only previews bills. Revenue entries raise a bill's received
 * fee and status, and closing or deleting an entry undoes that. backRent ends a contract early
 * with a refund bill. The dealRoomStatus and dealDayBillCode jobs move contract and lease statuses
 * by date and give bills daily codes.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.junit.jupiter.api.Test;

import java.time.temporal.ChronoUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Contracts with their terms, rooms and bills; income and expense entries; the daily jobs. */
class YwContractTest extends YwTestBase {

    @Test
    void manageContractsTermsRoomLinksBillsAndEntries() throws Exception {
        site();
        // Each crud call gets a base path, a create body, a field and its new value.
        crud(P + "ywContract", JSON.parseObject("{'code':'HT-A','customerId':" + customer + ",'startDate':'" + day(start)
                + "','endDate':'" + day(start.plusMonths(6)) + "'}"), "code", "HT-B");
        crud(P + "ywContractDetail", JSON.parseObject("{'contractId':1,'costType':1,'price':10,'remark':'租金'}"), "remark", "物业费");
        crud(P + "ywContractRoom", JSON.parseObject("{'contractId':1,'roomId':" + room101 + ",'remark':'a'}"), "remark", "b");
        crud(P + "ywContractBill", JSON.parseObject("{'customerId':" + customer + ",'receivableFee':500,'code':'ZD-M1'}"), "code", "ZD-M2");
        crud(P + "ywContractRevenue", JSON.parseObject("{'fee':100,'remark':'押金'}"), "remark", "定金");
    }

    @Test
    void createWithRoomsAndTermsMakesTheBillsAndLeasesTheRooms() throws Exception {
        site();
        // contract(...) returns the new id. Status 1 fits a contract that has begun: the
        // daily-jobs test shows 0 before the start date and 2 after the end date.
        Integer id = contract(start, start.plusMonths(6).minusDays(1), room101, room102);
        assertEquals(1, find("ywContract", id).getIntValue("status"));
        assertEquals("星河科技", page("ywContract", "{'id':" + id + "}").getJSONObject(0).getString("customerName"));

        JSONArray bills = bills(id);
        // Six months in quarters make two bills. The first is 2400.00 for start through three
        // months less a day, due ten days before start, with billType 0 and status 0.
        assertEquals(2, bills.size());
        JSONObject first = bills.getJSONObject(0);
        assertEquals("2400.00|" + day(start.minusDays(10)) + "|" + day(start.plusMonths(3).minusDays(1)) + "|0|0", first.getString("receivableFee")
                + "|" + first.getString("planPayDate") + "|" + first.getString("endDate") + "|" + first.getIntValue("billType") + "|" + first.getIntValue("status"));
        // room101 is leased (1) while the contract lives; deleting the contract below returns it
        // to 0.
        assertEquals(1, find("ywRoom", room101).getIntValue("leaseStatus"));

        // Given a billId, getContractRoom lists the rooms behind the bill with area, floor and
        // building names; given a contractId, it lists both of the contract's rooms.
        JSONArray rooms = ok(post(P + "ywContractRoom/getContractRoom", JSON.parseObject("{'billId':" + first.getInteger("id") + "}")));
        assertEquals("101|50.00|1F|A栋", rooms.getJSONObject(0).getString("roomNum") + "|" + rooms.getJSONObject(0).getString("area")
                + "|" + rooms.getJSONObject(0).getString("floorName") + "|" + rooms.getJSONObject(0).getString("buildingName"));
        assertEquals(2, this.<JSONArray>ok(post(P + "ywContractRoom/getContractRoom", JSON.parseObject("{'contractId':" + id + "}"))).size());

        // room102 is leased until start plus six months less a day, so a contract from five months
        // on overlaps and is refused.
        JSONObject taken = post(P + "ywContract/create", JSON.parseObject("{'customerId':" + customer + ",'startDate':'" + day(start.plusMonths(5))
                + "','endDate':'" + day(start.plusMonths(9)) + "','roomIdList':[" + room102 + "]}"));
        assertEquals("4000:房源在合同期内已被其他合同租用", taken.getString("code") + ":" + taken.getString("message"));
        // An end date before the start date is refused with 4000 as well.
        JSONObject badDates = post(P + "ywContract/create", JSON.parseObject("{'startDate':'" + day(start) + "','endDate':'" + day(start.minusDays(1)) + "'}"));
        assertEquals(4000, badDates.getIntValue("code"));

        // Deleting the contract removes its bills and frees room101.
        ok(get(P + "ywContract/delete/" + id));
        assertEquals(0, bills(id).size());
        assertEquals(0, find("ywRoom", room101).getIntValue("leaseStatus"));
    }

    @Test
    void previewTheBillsOfADraftSavesNothing() throws Exception {
        site();
        // Rent of 1000 monthly with advanceDays 5 is due five days before each period: 2025-12-27,
        // 2026-01-27, then 2026-02-24 for the part period 03-01 to 03-15, billed 1000 × 15/31 =
        // 483.87. The 296.77 due 2026-02-01 comes from the second term, which starts that day.
        JSONArray bills = ok(post(P + "ywContract/getBillList", JSON.parseObject("{'customerId':" + customer
                + ",'startDate':'2026-01-01 00:00:00','endDate':'2026-03-15 00:00:00','roomIdList':[" + room201 + "],'detailList':["
                + "{'price':1000,'priceType':1,'payCycle':1,'advanceDays':5},"
                + "{'price':2,'priceType':0,'payCycle':3,'startDate':'2026-02-01 00:00:00'}]}")));
        assertEquals("2025-12-27:1000.00,2026-01-27:1000.00,2026-02-01:296.77,2026-02-24:483.87", bills.stream().map(b -> ((JSONObject) b)
                .getString("planPayDate").substring(0, 10) + ":" + ((JSONObject) b).getString("receivableFee")).reduce((a, b) -> a + "," + b).get());
        // No bill exists for the customer afterwards, so the preview saved nothing.
        assertEquals(0, page("ywContractBill", "{'customerId':" + customer + "}").size());
        // Starting on 01-31, the first two monthly bills are both the full 1000, so February's
        // shorter length does not cut the fee.
        JSONArray fromMonthEnd = ok(post(P + "ywContract/getBillList", JSON.parseObject("{'startDate':'2026-01-31 00:00:00','endDate':'2026-03-30 00:00:00',"
                + "'detailList':[{'price':1000,'priceType':1,'payCycle':1}]}")));
        assertEquals("1000.00,1000.00", fromMonthEnd.getJSONObject(0).getString("receivableFee") + "," + fromMonthEnd.getJSONObject(1).getString("receivableFee"));
    }

    @Test
    void entriesSettleBillsAndClosingReversesThem() throws Exception {
        site();
        Integer contract = contract(start, start.plusMonths(6).minusDays(1), room101, room102);
        // dealDayBillCode gives the bills codes first, so the entries below carry a bill code
        // starting ZD.
        Integer bill = bills(contract).getJSONObject(0).getInteger("id");
        Integer account = create("ywAccount", "{'name':'基本户'}");
        assertEquals("生成成功", ok(get(P + "ywContractBill/dealDayBillCode")));

        Integer part = create("ywContractRevenue", "{'billId':" + bill + ",'fee':1000,'accountId':" + account + "}");
        // A 1000 entry on the 2400 bill gives status 1, and the further 1400 makes it paid in
        // full, status 2.
        assertEquals("1:1000.00", status(bill));
        Integer rest = create("ywContractRevenue", "{'billId':" + bill + ",'fee':1400,'accountId':" + account + "}");
        assertEquals("2:2400.00", status(bill));
        JSONObject entry = find("ywContractRevenue", rest);
        assertEquals(contract, entry.getInteger("contractId"));
        assertTrue(entry.getString("billCode").startsWith("ZD"), entry.getString("billCode"));
        assertEquals("星河科技|基本户", entry.getString("customerName") + "|" + entry.getString("accountName"));

        // Closing the 1000 entry takes it off the received fee, leaving 1400 and status 1. The
        // closed entry keeps status 1 and stays in the bill's revenueList, and a second close is
        // refused.
        ok(get(P + "ywContractRevenue/close?id=" + part));
        assertEquals("1:1400.00", status(bill));
        assertEquals(1, find("ywContractRevenue", part).getIntValue("status"));
        assertEquals(2, find("ywContractBill", bill).getJSONArray("revenueList").size());
        assertEquals(4000, get(P + "ywContractRevenue/close?id=" + part).getIntValue("code"));
        // Deleting the other entry returns the bill to 0 received and status 0, and an entry with
        // fee 0 is refused.
        ok(get(P + "ywContractRevenue/delete/" + rest));
        assertEquals("0:0.00", status(bill));
        assertEquals(4000, post(P + "ywContractRevenue/create", JSON.parseObject("{'billId':" + bill + ",'fee':0}")).getIntValue("code"));
    }

    @Test
    void overduePendingAndRefundableBillsAndTheEarlyEnd() throws Exception {
        site();
        Integer contract = contract(start, start.plusMonths(6).minusDays(1), room101, room102);
        JSONArray bills = bills(contract);
        Integer first = bills.getJSONObject(0).getInteger("id");
        Integer second = bills.getJSONObject(1).getInteger("id");

        // The first bill was due ten days before start, so it is overdue by the days from that
        // date to today.
        JSONObject overdue = this.<JSONObject>ok(post(P + "ywContractBill/findPageForOverdue", JSON.parseObject("{'model':{'contractId':"
                + contract + "}}"))).getJSONArray("records").getJSONObject(0);
        assertEquals(first, overdue.getInteger("id"));
        assertEquals(ChronoUnit.DAYS.between(start.minusDays(10), today), overdue.getLongValue("overdueDays"));
        JSONObject pending = ok(get(P + "ywContractBill/getWaitDealList?contractId=" + contract));
        // Both unpaid bills are pending, 4800.00 receivable in all and nothing payable.
        assertEquals("2|4800.00|0", pending.getJSONArray("billList").size() + "|" + pending.getString("receivableFee") + "|" + pending.getString("payableFee"));

        // The first bill is paid in full and the second gets 1000 of its 2400, so ending on the
        // first bill's end date owes back that 1000.
        create("ywContractRevenue", "{'billId':" + first + ",'fee':2400}");
        create("ywContractRevenue", "{'billId':" + second + ",'fee':1000}");
        String back = "{'id':" + contract + ",'backDate':'" + day(start.plusMonths(3).minusDays(1)) + "','backReason':'搬迁'}";
        // findForBills previews the settlement, one billType 1 bill of 1000, while the contract
        // still holds only its two bills.
        JSONArray settlement = this.<JSONObject>ok(post(P + "ywContract/findForBills", JSON.parseObject(back))).getJSONArray("billList");
        assertEquals(1, settlement.size());
        assertEquals("1|1000.00", settlement.getJSONObject(0).getIntValue("billType") + "|" + settlement.getJSONObject(0).getString("receivableFee"));
        assertEquals(2, bills(contract).size());

        // backRent returns the contract id and sets status 3 with the reason. It zeroes the second
        // bill's receivable with status 3, adds a refund bill of 1000 in status 0, and frees
        // room102.
        assertEquals(contract, ok(post(P + "ywContract/backRent", JSON.parseObject(back))));
        assertEquals("3|搬迁", find("ywContract", contract).getIntValue("status") + "|" + find("ywContract", contract).getString("backReason"));
        assertEquals("3:1000.00", status(second));
        assertEquals("0.00", find("ywContractBill", second).getString("receivableFee"));
        JSONObject refund = bills(contract).getJSONObject(2);
        assertEquals("1|1000.00|0", refund.getIntValue("billType") + "|" + refund.getString("receivableFee") + "|" + refund.getIntValue("status"));
        assertEquals(0, find("ywRoom", room102).getIntValue("leaseStatus"));
        // Only the second bill, which holds money to give back, is listed as refundable.
        JSONArray refundable = ok(post(P + "ywContractBill/getCanBackBill", JSON.parseObject("{'contractId':" + contract + "}")));
        assertEquals(second, refundable.getJSONObject(0).getInteger("id"));
        assertEquals(1, refundable.size());
        // A second early end on the same contract is refused.
        assertEquals(4000, post(P + "ywContract/backRent", JSON.parseObject(back.replace("搬迁", "再退"))).getIntValue("code"));
    }

    @Test
    void dailyJobsSetContractAndLeaseStatusAndBillCodes() throws Exception {
        site();
        // The future contract starts in ten days, so it is status 0 and room201 stays free.
        Integer future = contract(today.plusDays(10), today.plusYears(1), room201);
        Integer running = contract(start, start.plusMonths(6).minusDays(1), room102);
        assertEquals(0, find("ywContract", future).getIntValue("status"));
        assertEquals(0, find("ywRoom", room201).getIntValue("leaseStatus"));
        // Moving one start to yesterday and the other end to two days ago sets both contracts up
        // for the daily jobs.
        ok(post(P + "ywContract/updateById", JSON.parseObject("{'id':" + future + ",'startDate':'" + day(today.minusDays(1)) + "'}")));
        ok(post(P + "ywContract/updateById", JSON.parseObject("{'id':" + running + ",'endDate':'" + day(today.minusDays(2)) + "'}")));

        // The jobs are called with the token cleared, and signIn restores it for the reads.
        token = null;
        assertEquals("操作成功", ok(get(P + "ywContractBill/dealRoomStatus")));
        assertEquals("生成成功", ok(get(P + "ywContractBill/dealDayBillCode")));
        signIn();
        assertEquals(1, find("ywContract", future).getIntValue("status"));
        assertEquals(2, find("ywContract", running).getIntValue("status"));
        assertEquals("1|0", find("ywRoom", room201).getIntValue("leaseStatus") + "|" + find("ywRoom", room102).getIntValue("leaseStatus"));
        // Codes are ZD, today as yyyyMMdd, then four digits; substring(10) skips those ten leading
        // characters, and the two bills' numbers differ by one.
        String prefix = "ZD" + today.toString().replace("-", "");
        JSONArray bills = bills(running);
        assertTrue(bills.getJSONObject(0).getString("code").matches(prefix + "\\d{4}"), bills.toJSONString());
        assertEquals(Integer.parseInt(bills.getJSONObject(0).getString("code").substring(10)) + 1,
                Integer.parseInt(bills.getJSONObject(1).getString("code").substring(10)));
    }

    /**
     * Returns a bill as status:receivedFee, for example 1:1000.00 after a partial payment.
     */
    private String status(Integer bill) throws Exception {
        JSONObject found = find("ywContractBill", bill);
        return found.getIntValue("status") + ":" + found.getString("receivedFee");
    }
}
