/*
 * Tests company endpoints against the HkPlatform stub from BaseTest and an ErpStub server that is
 * started once per class. Before each test, the ERP stub's lists are cleared, the ERP_URL
 * dictionary row is pointed at its port, and a user is signed in. The tests cover CRUD mirrored
 * into platform org records, labour and finance companies, tree ordering, syncAll driven by
 * DataSyncConfig's origin setting, and the ERP sync endpoints. fullSyncByTheConfiguredOrigin
 * changes the shared config bean and restores it in a finally block.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.evlavik.BaseTest;
import com.evlavik.config.DataSyncConfig;
import com.evlavik.dao.business.CompanyMapper;
import com.evlavik.dao.business.MemberMapper;
import com.evlavik.dao.business.model.Company;
import com.evlavik.dao.business.model.Member;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import stubs.ErpStub;
import stubs.HkPlatform;

import java.io.IOException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Companies through both controllers, the full organisation sync and the ERP sync controllers. */
class CompanyTest extends BaseTest {

    static final String CLOUD = "/cloudService/business/company";

    /**
     * Shared by every test in the class. Its orgs and users lists are cleared before each test,
     * and the server is stopped after all of them.
     */
    static ErpStub erp;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    DataSyncConfig dataSyncConfig;

    @Autowired
    CompanyMapper companyMapper;

    @Autowired
    MemberMapper memberMapper;

    /**
     * Reassigned before each test from BaseTest's hk().
     */
    HkPlatform hk;

    @BeforeAll
    static void startErp() throws IOException {
        erp = new ErpStub();
        erp.start(0);
    }

    @AfterAll
    static void stopErp() {
        erp.stop();
    }

    @BeforeEach
    void pointAtStandIns() throws IOException {
        hk = hk();
        erp.orgs.clear();
        erp.users.clear();
        // Rewritten for each test, because erpSyncOfCompaniesAndUsers later points this row at
        // port 1.
        jdbc.update("update system_dict_data set code = ? where dict_code = 'ERP_PARAM' and label = 'ERP_URL'", "http://127.0.0.1:" + erp.port());
        signIn();
    }

    static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    /**
     * Returns the company whose raw column, such as erp_id or hk_id, equals the value; tests
     * expect null when there is none.
     */
    Company byColumn(String column, String value) {
        return companyMapper.selectOne(new QueryWrapper<Company>().eq(column, value));
    }

    @Test
    void manageCompaniesThroughBothControllers() throws Exception {
        crud("/business/company", json("{'name':'研发部','type':1}"), "name", "研发中心");
        crud(CLOUD, json("{'name':'质检部','type':1}"), "name", "质检中心");
        // After both CRUD runs, an org update call was made and exactly one org record remains on
        // the platform.
        assertTrue(hk.calls.stream().anyMatch(call -> call.path.endsWith("/org/single/update")));
        assertEquals(1, hk.kind("org").size());
    }

    @Test
    void companiesAreKeptInStepWithThePlatform() throws Exception {
        Integer parent = ok(post(CLOUD + "/create", json("{'name':'总公司','type':1}")));
        Integer child = ok(post(CLOUD + "/create", json("{'name':'仓储部','type':1,'parentId':" + parent + "}")));
        String parentCode = companyMapper.selectById(parent).getHkId();
        Company saved = companyMapper.selectById(child);
        // hkStatus is 1 after this successful push; it becomes 2 after the failed push further
        // down.
        assertEquals(1, saved.getHkStatus());
        // The top company hangs under HkPlatform.ROOT, and the child hangs under the parent's
        // platform code.
        assertEquals(HkPlatform.ROOT, hk.kind("org").get(parentCode).getString("parentOrgIndexCode"));
        assertEquals(parentCode, hk.kind("org").get(saved.getHkId()).getString("parentOrgIndexCode"));

        ok(post(CLOUD + "/updateById", json("{'id':" + child + ",'name':'物流部'}")));
        assertEquals("物流部", hk.kind("org").get(saved.getHkId()).getString("orgName"));
        ok(get(CLOUD + "/delete/" + child));
        // Deleting the child also removes its platform record.
        assertNull(hk.kind("org").get(saved.getHkId()));

        Integer finance = ok(post(CLOUD + "/createFinanceCompany", json("{'name':'财务公司'}")));
        // A finance company is not pushed to the platform, so its hkId stays null.
        assertNull(companyMapper.selectById(finance).getHkId());

        // Once the parent is removed from the platform, an update recreates it there under the
        // same code.
        hk.kind("org").remove(parentCode);
        ok(post("/business/company/updateById", json("{'id':" + parent + ",'name':'总部'}")));
        assertEquals("总部", hk.kind("org").get(parentCode).getString("orgName"));
        jdbc.update("update system_dict_data set code = '127.0.0.1:1' where dict_code = 'HK_PARAM' and label = 'HK_HOST'");
        ok(post("/business/company/updateById", json("{'id':" + parent + ",'name':'集团总部'}")));
        assertEquals(2, companyMapper.selectById(parent).getHkStatus());
    }

    @Test
    void labourAndFinanceCompanies() throws Exception {
        Integer labour = ok(post("/business/company/createLaborServices", json("{'name':'安达劳务','categoryId':7}")));
        ok(post(CLOUD + "/createLaborServices", json("{'name':'顺通劳务','categoryId':8}")));
        // This endpoint takes form parameters, not a JSON body. Only the labour company with
        // categoryId 7 matches.
        JSONArray found = ok(call(MockMvcRequestBuilders.post("/business/company/findLaborServicesList").param("type", "0").param("categoryId", "7")));
        assertEquals(1, found.size());
        assertEquals(labour, found.getJSONObject(0).getInteger("id"));
        assertEquals(1, this.<JSONArray>ok(call(MockMvcRequestBuilders.post(CLOUD + "/findLaborServicesList").param("type", "0").param("categoryId", "8"))).size());
        // A labour company whose name is already used is refused.
        assertEquals("组织名称已存在", post(CLOUD + "/createLaborServices", json("{'name':'安达劳务'}")).getString("message"));

        Integer finance = ok(post(CLOUD + "/createFinanceCompany", json("{'name':'华信财务'}")));
        ok(post(CLOUD + "/updateFinanceCompany", json("{'id':" + finance + ",'name':'华信财务有限公司'}")));
        JSONArray offered = ok(post(CLOUD + "/listForConstract", json("{'name':'华信'}")));
        assertEquals("华信财务有限公司", offered.getJSONObject(0).getString("name"));
        // Setting the finance company's status to 1 takes it out of the listForConstract results.
        ok(post(CLOUD + "/updateStatusById", json("{'id':" + finance + ",'status':1}")));
        assertEquals(0, this.<JSONArray>ok(post(CLOUD + "/listForConstract", json("{'name':'华信财务'}"))).size());
        assertEquals(1, this.<JSONArray>ok(post(CLOUD + "/list", json("{'name':'顺通'}"))).size());
    }

    @Test
    void organisationTreeAndOrder() throws Exception {
        Integer top = ok(post(CLOUD + "/create", json("{'name':'集团','type':1}")));
        ok(post(CLOUD + "/create", json("{'name':'甲部','type':1,'parentId':" + top + "}")));
        Integer second = ok(post(CLOUD + "/create", json("{'name':'乙部','type':1,'parentId':" + top + "}")));
        JSONArray tree = ok(get("/business/company/tree?type=1"));
        // Children come back in creation order before any reordering.
        assertEquals("[\"甲部\",\"乙部\"]", children(tree, top).toJSONString());

        // Moving the second child up swaps the pair, and both tree endpoints show the new order.
        ok(post(CLOUD + "/updateSort", json("{'id':" + second + ",'direction':'up'}")));
        assertEquals("[\"乙部\",\"甲部\"]", children(ok(get(CLOUD + "/findCompanyTreePage?type=1")), top).toJSONString());
        assertEquals("[\"乙部\",\"甲部\"]", children(ok(get(CLOUD + "/tree")), top).toJSONString());
        // Without an id, updateSort gets code 4000.
        assertEquals(4000, post("/business/company/updateSort", json("{'direction':'up'}")).getIntValue("code"));
    }

    /**
     * Finds the top-level node with the id and throws if there is none. It returns the names in
     * that node's childList, in order.
     */
    static JSONArray children(JSONArray tree, Integer id) {
        JSONObject node = tree.stream().map(JSONObject.class::cast).filter(o -> id.equals(o.getInteger("id"))).findFirst().orElseThrow();
        return new JSONArray(node.getJSONArray("childList").stream().map(o -> ((JSONObject) o).getString("name")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    void fullSyncByTheConfiguredOrigin() throws Exception {
        // The bean is shared by the Spring context, so the value is saved here and restored in the
        // finally block.
        Integer origin = dataSyncConfig.getOrgUserDataOrigin();
        try {
            // Origin 1 pulls companies from ERP and pushes each one to the platform.
            dataSyncConfig.setOrgUserDataOrigin(1);
            erp.orgs.add(json("{'id':'E1','name':'ERP总部'}"));
            assertEquals("同步成功", ok(post(CLOUD + "/syncAll", null)));
            assertNotNull(hk.kind("org").get(byColumn("erp_id", "E1").getHkId()));

            // Origin 2 pulls orgs from the platform. H2's parent code H1 is turned into the local
            // id of H1's company.
            dataSyncConfig.setOrgUserDataOrigin(2);
            hk.kind("org").put("H1", json("{'orgIndexCode':'H1','orgName':'平台部门','parentOrgIndexCode':'" + HkPlatform.ROOT + "'}"));
            hk.kind("org").put("H2", json("{'orgIndexCode':'H2','orgName':'平台班组','parentOrgIndexCode':'H1'}"));
            assertEquals("同步成功", ok(post(CLOUD + "/syncAll", null)));
            assertEquals(byColumn("hk_id", "H1").getId(), byColumn("hk_id", "H2").getParentId());
            assertEquals("平台班组", byColumn("hk_id", "H2").getName());

            // Origin 0 pushes local companies to the platform, including one inserted through the
            // mapper without an hkId.
            dataSyncConfig.setOrgUserDataOrigin(0);
            Company local = new Company();
            local.setName("本地部门");
            local.setType(1);
            companyMapper.insert(local);
            assertEquals("同步成功", ok(post(CLOUD + "/syncAll", null)));
            assertEquals("本地部门", hk.kind("org").get(companyMapper.selectById(local.getId()).getHkId()).getString("orgName"));

            // Origin 3 is refused with an error message.
            dataSyncConfig.setOrgUserDataOrigin(3);
            assertEquals("无效操作", post(CLOUD + "/syncAll", null).getString("message"));
        } finally {
            dataSyncConfig.setOrgUserDataOrigin(origin);
        }
    }

    @Test
    void erpSyncOfCompaniesAndUsers() throws Exception {
        erp.orgs.add(json("{'id':'E10','name':'制造部'}"));
        erp.orgs.add(json("{'id':'E11','name':'一车间','parentId':'E10'}"));
        erp.users.add(json("{'id':'U1','name':'王五','phone':'13800000001','orgId':'E11','code':'A01'}"));
        // Even with pageSize 1, both ERP orgs are imported, and E11's parent is resolved to E10's
        // local id.
        assertEquals("同步成功", ok(post("/business/erpsync/getCompanies", json("{'pageSize':1}"))));
        assertEquals("同步成功", ok(post("/cloudService/business/erpsync/getUsers", json("{}"))));
        Company workshop = byColumn("erp_id", "E11");
        assertEquals(byColumn("erp_id", "E10").getId(), workshop.getParentId());
        Member wang = memberMapper.selectOne(new QueryWrapper<Member>().eq("erp_id", "U1"));
        assertEquals(workshop.getId(), wang.getCompanyId());
        // The ERP user is linked to the workshop company and stored with type 2.
        assertEquals(2, wang.getType());

        // E11 and the user are dropped from ERP, and the next sync leaves neither one findable by
        // erp_id.
        erp.orgs.remove(1);
        erp.users.clear();
        ok(post("/cloudService/business/erpsync/getCompanies", json("{}")));
        ok(post("/business/erpsync/getUsers", json("{'pageSize':50}")));
        assertNull(byColumn("erp_id", "E11"));
        assertNull(memberMapper.selectOne(new QueryWrapper<Member>().eq("erp_id", "U1")));
        assertEquals("同步成功", ok(post("/business/company/sync", null)));

        // An ERP URL on port 1 makes the fetch fail, and the error message starts with the ERP
        // sync failure prefix.
        jdbc.update("update system_dict_data set code = 'http://127.0.0.1:1' where dict_code = 'ERP_PARAM' and label = 'ERP_URL'");
        assertTrue(post("/cloudService/business/erpsync/getCompanies", json("{'pageSize':10}")).getString("message").startsWith("ERP同步失败"));
    }
}
