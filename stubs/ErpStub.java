package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the ERP (dictionary row ERP_PARAM/ERP_URL), which ERPSyncService asks for its organisations and
 * users: POST /org/list or /user/list with {pageNo, pageSize} is answered {"code":0,"msg":"success","data":{total, list}}
 * from `orgs` ({id, name, parentId, code}) or `users` ({id, name, phone, orgId, code}). A test fills the lists; a person
 * POSTs a JSON array to /stub/orgs or /stub/users to replace them. GET / shows both.
 */
public class ErpStub extends StubServer {

    public final List<JSONObject> orgs = new CopyOnWriteArrayList<>();

    public final List<JSONObject> users = new CopyOnWriteArrayList<>();

    @Override
    protected Answer handle(Call call) {
        List<JSONObject> list = call.path.contains("org") ? orgs : users;
        if (call.path.startsWith("/stub/")) {
            list.clear();
            list.addAll(JSON.parseArray(call.text(), JSONObject.class));
        }
        if (!call.path.endsWith("/list")) {
            return Answer.of(new JSONObject().fluentPut("orgs", orgs).fluentPut("users", users).toJSONString());
        }
        JSONObject page = JSON.parseObject(call.text());
        int no = page.getIntValue("pageNo");
        int size = page.getIntValue("pageSize");
        JSONObject data = new JSONObject().fluentPut("total", list.size())
                .fluentPut("list", list.subList(Math.min((no - 1) * size, list.size()), Math.min(no * size, list.size())));
        return Answer.of(new JSONObject().fluentPut("code", 0).fluentPut("msg", "success").fluentPut("data", data).toJSONString());
    }
}
