package stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.OffsetDateTime;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Stands in for the security platform (Hikvision ISC, Artemis HTTP API; dictionary rows HK_PARAM/*), which
 * core.haikang.service.HKService calls: a POST of JSON to /artemis/api/... (the X-Ca-* signature is not checked),
 * answered {"code":"0","msg":"success","data":...}, or a refusal with another code and the reason. It keeps what it
 * is sent in `kept`, by kind and key (org: orgIndexCode, with the root org ROOT; person and face: personId; card: cardNo; right: personId|door;
 * task: taskId; led: deviceIndexCode; sms: call number; appointment: orderId; broadcast: point; reservation: reserveOrderNo;
 * login: ticket; wxToken: configId|tageId; unsubscribed: eventType), and answers from it. GET / shows `kept`; GET /pic/...
 * serves kind picture's {"data": base64} at that path.
 * What is made on the platform itself (vehicle, park, cross: crossing records; appointment: appointments booked there; door,
 * ledDevice, audioPoint, dock: {indexCode, name, status}; privilege: {privilegeGroupId, privilegeGroupName}; todo, energyEvent,
 * sensorStatus, fireChannel, fireDevice, fireDeviceStatus, alarm: passed through)
 * is loaded by POST /stub/load/{kind} with a JSON array, or an object {key: item, ...}, or by a test through kind(...).
 * A new call: one on(path, body -> data) line in the constructor; throw Refused to refuse.
 */
public class HkPlatform extends StubServer {

    public static final String ROOT = "root000000";

    public final Map<String, Map<String, JSONObject>> kept = new ConcurrentHashMap<>();

    private final Map<String, Function<JSONObject, Object>> routes = new HashMap<>();

    public HkPlatform() {
        reset();
        on("/api/resource/v1/org/single/add", body -> {
            String code = body.getString("orgIndexCode") == null ? UUID.randomUUID().toString().replace("-", "") : body.getString("orgIndexCode");
            org(body.getString("parentIndexCode"), "上级组织不存在");
            if (kind("org").containsKey(code)) {
                throw new Refused("组织已存在");
            }
            kind("org").put(code, new JSONObject().fluentPut("orgIndexCode", code).fluentPut("orgName", body.get("orgName")).fluentPut("parentOrgIndexCode", body.get("parentIndexCode")));
            return new JSONObject().fluentPut("orgIndexCode", code);
        });
        on("/api/resource/v1/org/single/update", body -> org(body.getString("orgIndexCode"), "组织不存在")
                .fluentPut("orgName", body.get("orgName")).fluentPut("parentOrgIndexCode", body.get("parentIndexCode")));
        on("/api/resource/v1/org/batch/delete", body -> {
            body.getJSONArray("indexCodes").forEach(kind("org")::remove);
            return null;
        });
        on("/api/resource/v1/org/orgList", body -> page(new ArrayList<>(kind("org").values()), body));
        on("/api/resource/v2/person/single/add", body -> {
            String id = body.getString("personId") == null ? UUID.randomUUID().toString().replace("-", "") : body.getString("personId");
            org(body.getString("orgIndexCode"), "组织不存在");
            if (kind("person").containsKey(id)) {
                throw new Refused("人员已存在");
            }
            kind("person").put(id, body.fluentPut("personId", id));
            return new JSONObject().fluentPut("personId", id);
        });
        on("/api/resource/v1/person/single/update", body -> {
            org(body.getString("orgIndexCode"), "组织不存在");
            return person(body.getString("personId")).fluentPutAll(body);
        });
        on("/api/resource/v1/person/batch/delete", body -> {
            for (Object id : body.getJSONArray("personIds")) {
                kind("person").remove(id);
                kind("face").remove(id);
                kind("card").values().removeIf(card -> id.equals(card.get("personId")));
                kind("right").keySet().removeIf(key -> key.startsWith(id + "|"));
            }
            return null;
        });
        on("/api/resource/v2/person/personList", body -> page(new ArrayList<>(kind("person").values()), body));
        on("/api/resource/v1/face/single/add", body -> {
            person(body.getString("personId"));
            if (body.getString("faceData") == null) {
                throw new Refused("人脸数据为空");
            }
            kind("face").put(body.getString("personId"), body);
            return null;
        });
        on("/api/cis/v1/card/bindings", body -> cards(body, card -> {
            JSONObject bound = kind("card").get(card.getString("cardNo"));
            if (card.getString("personId") == null || bound != null && !bound.getString("personId").equals(card.getString("personId"))) {
                throw new Refused(card.getString("personId") == null ? "人员不存在" : "卡号已被绑定");
            }
            kind("card").put(card.getString("cardNo"), card.fluentPut("status", "normal"));
        }));
        on("/api/cis/v1/card/batch/loss", body -> cards(body, card -> card(card).put("status", "loss")));
        on("/api/cis/v1/card/batch/unLoss", body -> cards(body, card -> card(card).put("status", "normal")));
        on("/api/cis/v1/card/deletion", body -> cards(body, card -> kind("card").remove(card(card).getString("cardNo"))));
        on("/api/acps/v1/auth_config/add", body -> {
            for (Object person : body.getJSONArray("personDatas").getJSONObject(0).getJSONArray("indexCodes")) {
                for (JSONObject door : body.getJSONArray("resourceInfos").toJavaList(JSONObject.class)) {
                    kind("right").put(person + "|" + door.getString("resourceIndexCode"), new JSONObject().fluentPut("personId", person)
                            .fluentPut("door", door.get("resourceIndexCode")).fluentPut("startTime", body.get("startTime")).fluentPut("endTime", body.get("endTime")));
                }
            }
            return null;
        });
        on("/api/acps/v1/auth_config/delete", body -> {
            for (Object person : body.getJSONArray("personDatas").getJSONObject(0).getJSONArray("indexCodes")) {
                for (JSONObject door : body.getJSONArray("resourceInfos").toJavaList(JSONObject.class)) {
                    kind("right").remove(person + "|" + door.getString("resourceIndexCode"));
                }
            }
            return null;
        });
        on("/api/acps/v1/authDownload/task/simpleDownload", body -> {
            String taskId = UUID.randomUUID().toString().replace("-", "");
            kind("task").put(taskId, body);
            return new JSONObject().fluentPut("taskId", taskId);
        });
        on("/api/nms/v1/sms/send", body -> {
            if (body.getString("phone") == null) {
                throw new Refused("手机号为空");
            }
            kind("sms").put(String.valueOf(calls.size()), body);
            return null;
        });
        on("/api/visitor/v2/appointment/records", body -> page(kind("appointment").values().stream()
                .filter(a -> !at(a, "visitStartTime").isBefore(at(body, "visitStartTimeBegin")) && at(a, "visitStartTime").isBefore(at(body, "visitStartTimeEnd")))
                .collect(Collectors.toList()), body));
        on("/api/visitor/v2/appointment", body -> {
            person(body.getString("receptionistId"));
            String orderId = UUID.randomUUID().toString().replace("-", "");
            kind("appointment").put(orderId, body.fluentPut("orderId", orderId));
            return new JSONObject().fluentPut("orderId", orderId);
        });
        on("/api/visitor/v1/appointment/cancel", body -> {
            if (kind("appointment").remove(String.valueOf(body.get("orderId"))) == null) {
                throw new Refused("预约不存在");
            }
            return null;
        });
        on("/api/v1/transparentchannel", body -> {
            kind("led").put(body.getJSONObject("head").getString("deviceIndexCode"), body.getJSONObject("body"));
            return body.get("body");
        });
        on("/api/v1/customBroadcast", body -> {
            body.getJSONArray("audioPointIndexCode").forEach(code -> kind("broadcast").put((String) code, body));
            return null;
        });
        on("/api/resource/v2/vehicle/advance/vehicleList", body -> page(new ArrayList<>(kind("vehicle").values()), body));
        on("/api/resource/v1/park/parkList", body -> kind("park").values().stream()
                .filter(park -> body.getString("parkIndexCodes") == null || Arrays.asList(body.getString("parkIndexCodes").split(",")).contains(park.getString("parkIndexCode"))).collect(Collectors.toList()));
        on("/api/resource/v2/door/search", list("door"));
        on("/api/resource/v1/led/search", list("ledDevice"));
        on("/api/resource/v1/audioPoint/search", list("audioPoint"));
        on("/api/resource/v1/platform/search", list("dock"));
        on("/api/resource/v1/platform/status", body -> kind("dock").values().stream()
                .filter(dock -> body.getJSONArray("indexCodes").contains(dock.getString("indexCode"))).collect(Collectors.toList()));
        on("/api/visitor/v1/privilege/group", list("privilege"));
        on("/api/eventService/v1/eventUnSubscriptionByEventTypes", body -> {
            body.getJSONArray("eventTypes").forEach(type -> kind("unsubscribed").put(String.valueOf(type), new JSONObject().fluentPut("eventType", type)));
            return null;
        });
        on("/api/v1/component/loginUrl", body -> {
            if (body.getString("username") == null) {
                throw new Refused("用户名为空");
            }
            String ticket = UUID.randomUUID().toString().replace("-", "");
            // The login address points back at this stub, where a GET on /portal/... is answered
            // with the dump of kept rather than a page, unlike the real platform, which hands out
            // a working component page of its own.
            String url = "http://127.0.0.1:" + port() + "/portal/component/" + body.getString("componentId") + "?ticket=" + ticket;
            kind("login").put(ticket, body.fluentPut("url", url));
            return url;
        });
        on("/api/resource/v1/person/picture_data", body -> {
            JSONObject face = kind("face").get(body.getString("personId"));
            if (face == null) {
                throw new Refused("人员无照片");
            }
            return face.get("faceData");
        });
        on("/api/acps/v1/authDownload/task/progress", body -> {
            if (!kind("task").containsKey(body.getString("taskId"))) {
                throw new Refused("任务不存在");
            }
            // Every known task reports itself finished at 100 percent at once, unlike the real
            // platform, whose progress call reports how far an actual download to the devices has
            // got; only an unknown taskId is refused.
            return new JSONObject().fluentPut("taskId", body.get("taskId")).fluentPut("isDownloadFinished", true).fluentPut("totalPercent", 100);
        });
        on("/api/acps/v1/auth_item/list/search", body -> page(kind("right").values().stream()
                .filter(right -> right.get("personId").equals(body.get("personId")) && right.get("door").equals(body.get("resourceIndexCode")))
                .map(right -> new JSONObject().fluentPut("personId", right.get("personId")).fluentPut("resourceIndexCode", right.get("door"))).collect(Collectors.toList()), body));
        on("/api/pms/v1/reservation/addition", body -> {
            if (body.getString("plateNo") == null || kind("park").values().stream().noneMatch(park -> park.getString("parkIndexCode").equals(body.getString("parkSyscode")))) {
                throw new Refused(body.getString("plateNo") == null ? "车牌号为空" : "停车场不存在");
            }
            String no = UUID.randomUUID().toString().replace("-", "");
            kind("reservation").put(no, body.fluentPut("reserveOrderNo", no));
            return new JSONObject().fluentPut("reserveOrderNo", no);
        });
        on("/api/pms/v1/reservation/deletion", body -> {
            if (kind("reservation").remove(body.getString("reserveOrderNo")) == null) {
                throw new Refused("预约单不存在");
            }
            return null;
        });
        on("/api/wx/v1/accessToken", body -> kind("wxToken").computeIfAbsent(body.getString("configId") + "|" + body.getString("tageId"),
                key -> new JSONObject().fluentPut("access_token", UUID.randomUUID().toString().replace("-", "")).fluentPut("expires_in", 7200)));
        on("/api/itms/v1/todo/page", list("todo"));
        on("/api/nh/v1/event/page", list("energyEvent"));
        on("/api/fpms/v1/sensor/status/search", list("sensorStatus"));
        on("/api/fpms/v1/channel/search", list("fireChannel"));
        on("/api/fpms/v1/device/search", list("fireDevice"));
        on("/api/fpms/v1/device/status/search", list("fireDeviceStatus"));
        on("/api/fpms/v1/alarm/search", body -> page(kind("alarm").values().stream()
                .filter(alarm -> body.getString("deviceIndexCode") == null || body.getString("deviceIndexCode").equals(alarm.getString("deviceIndexCode"))).collect(Collectors.toList()), body));
        on("/api/pms/v1/crossRecords/page", body -> page(kind("cross").values().stream().filter(record -> !at(record, "crossTime").isBefore(at(body, "startTime"))
                && at(record, "crossTime").isBefore(at(body, "endTime"))).collect(Collectors.toList()), body));
        // 看板：区域 region {indexCode,name,parentIndexCode}、监控点 camera {cameraIndexCode,cameraName,regionIndexCode,online 1/0}、门禁设备 door
        // {indexCode,online}、事件 event {eventType,eventName,happenTime ISO8601,srcName,picUrl}、用电读数 electric {regionIndexCode,regionName,
        // time "yyyy-MM-dd HH:mm",energy 该时段 kWh,load kW} 都产生于平台本身，由 /stub/load/{kind} 放入
        on("/api/resource/v1/regions", body -> page(new ArrayList<>(kind("region").values()), body));
        on("/api/resource/v1/cameras", body -> page(new ArrayList<>(kind("camera").values()), body));
        on("/api/video/v2/cameras/previewURLs", body -> {
            if (kind("camera").values().stream().noneMatch(camera -> camera.getString("cameraIndexCode").equals(body.getString("cameraIndexCode")))) {
                throw new Refused("监控点不存在");
            }
            // The preview address points back at this stub, where a GET on /openUrl/... only
            // returns the dump of kept and no stream, unlike the real platform, which hands out an
            // address of its own media service.
            return new JSONObject().fluentPut("url", body.get("protocol") + "://127.0.0.1:" + port() + "/openUrl/" + body.get("cameraIndexCode") + "?streamType=" + body.get("streamType"));
        });
        on("/api/nms/v1/online/camera/get", body -> page(kind("camera").values().stream().map(camera -> new JSONObject()
                .fluentPut("indexCode", camera.get("cameraIndexCode")).fluentPut("online", camera.get("online"))).collect(Collectors.toList()), body));
        on("/api/nms/v1/online/acs_device/get", body -> page(new ArrayList<>(kind("door").values()), body));
        on("/api/els/v1/events/search", body -> page(kind("event").values().stream().filter(event -> (body.getString("eventTypes") == null
                || Arrays.asList(body.getString("eventTypes").split(",")).contains(event.getString("eventType")))
                && !at(event, "happenTime").isBefore(at(body, "startTime")) && at(event, "happenTime").isBefore(at(body, "endTime"))).collect(Collectors.toList()), body));
        on("/api/energy/v1/region/statistics", body -> {
            YearMonth month = YearMonth.parse(body.getString("month"));
            Map<String, JSONObject> regions = new LinkedHashMap<>();
            electric(month.toString()).forEach(reading -> regions.computeIfAbsent(reading.getString("regionIndexCode"), code -> new JSONObject().fluentPut("regionIndexCode", code)
                    .fluentPut("regionName", reading.get("regionName")).fluentPut("energy", BigDecimal.ZERO)).merge("energy", reading.getBigDecimal("energy"), (a, b) -> ((BigDecimal) a).add((BigDecimal) b)));
            BigDecimal total = kwh(month);
            return new JSONObject().fluentPut("totalEnergy", total).fluentPut("yearOnYear", rise(total, kwh(month.minusYears(1))))
                    .fluentPut("monthOnMonth", rise(total, kwh(month.minusMonths(1)))).fluentPut("regionList", regions.values());
        });
        on("/api/energy/v1/month/statistics", body -> body.getJSONArray("months").stream().collect(Collectors.toMap(String::valueOf, this::kwh)));
        on("/api/energy/v1/load/curve", body -> electric(body.getString("date")).stream().collect(Collectors.groupingBy(reading -> reading.getString("time").substring(11, 16),
                Collectors.reducing(BigDecimal.ZERO, reading -> reading.getBigDecimal("load"), BigDecimal::add))));
    }

    private Function<JSONObject, Object> list(String kind) {
        return body -> page(new ArrayList<>(kind(kind).values()), body);
    }

    /** Forgets everything but the root org. */
    public void reset() {
        kept.clear();
        calls.clear();
        kind("org").put(ROOT, new JSONObject().fluentPut("orgIndexCode", ROOT).fluentPut("orgName", "根组织"));
    }

    public Map<String, JSONObject> kind(String kind) {
        return kept.computeIfAbsent(kind, k -> Collections.synchronizedMap(new LinkedHashMap<>()));
    }

    private void on(String path, Function<JSONObject, Object> answer) {
        routes.put("/artemis" + path, answer);
    }

    @Override
    protected Answer handle(Call call) {
        if ("GET".equals(call.method) && call.path.startsWith("/pic/")) {
            JSONObject picture = kind("picture").get(call.path);
            Answer answer = Answer.of("");
            answer.status = picture == null ? 404 : 200;
            answer.contentType = "image/jpeg";
            answer.body = picture == null ? new byte[0] : Base64.getDecoder().decode(picture.getString("data"));
            return answer;
        }
        if (call.path.startsWith("/stub/load/")) {
            Map<String, JSONObject> kind = kind(call.path.substring("/stub/load/".length()));
            Object loaded = JSON.parse(call.text());
            if (loaded instanceof JSONArray) {
                ((JSONArray) loaded).toJavaList(JSONObject.class).forEach(item -> kind.put(String.valueOf(kind.size()), item));
            } else {
                ((JSONObject) loaded).forEach((key, value) -> kind.put(key, (JSONObject) value));
            }
            return Answer.of(JSON.toJSONString(kind.values()));
        }
        if ("GET".equals(call.method)) {
            return Answer.of(JSON.toJSONString(kept));
        }
        Function<JSONObject, Object> route = routes.get(call.path);
        if (route == null) {
            Answer answer = Answer.of("{\"code\":\"404\",\"msg\":\"no such api\"}");
            answer.status = 404;
            return answer;
        }
        try {
            return Answer.of(new JSONObject().fluentPut("code", "0").fluentPut("msg", "success").fluentPut("data", route.apply(JSON.parseObject(call.text()))).toJSONString());
        } catch (Refused e) {
            // Every refusal carries this one code whatever the reason, whereas the real platform
            // answers with codes that differ by error, so callers here can tell refusals apart
            // only by msg.
            return Answer.of(new JSONObject().fluentPut("code", "0x02401007").fluentPut("msg", e.getMessage()).toJSONString());
        }
    }

    private static OffsetDateTime at(JSONObject object, String field) {
        return OffsetDateTime.parse(object.getString(field));
    }

    /** 用电读数中时间以 prefix（yyyy-MM 或 yyyy-MM-dd）开头的 */
    private List<JSONObject> electric(String prefix) {
        return kind("electric").values().stream().filter(reading -> reading.getString("time").startsWith(prefix)).collect(Collectors.toList());
    }

    private BigDecimal kwh(Object month) {
        return electric(month.toString()).stream().map(reading -> reading.getBigDecimal("energy")).reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    private static BigDecimal rise(BigDecimal now, BigDecimal before) {
        return before.signum() == 0 ? BigDecimal.ZERO : now.subtract(before).multiply(BigDecimal.valueOf(100)).divide(before, 2, RoundingMode.HALF_UP);
    }

    private JSONObject org(String code, String refusal) {
        JSONObject org = code == null ? null : kind("org").get(code);
        if (org == null) {
            throw new Refused(refusal);
        }
        return org;
    }

    private JSONObject person(String id) {
        JSONObject person = id == null ? null : kind("person").get(id);
        if (person == null) {
            throw new Refused("人员不存在");
        }
        return person;
    }

    private JSONObject card(JSONObject card) {
        JSONObject kept = kind("card").get(card.getString("cardNo"));
        if (kept == null) {
            throw new Refused("卡片不存在");
        }
        return kept;
    }

    private static Object cards(JSONObject body, Consumer<JSONObject> each) {
        body.getJSONArray("cardList").toJavaList(JSONObject.class).forEach(each);
        return null;
    }

    private static JSONObject page(List<JSONObject> all, JSONObject request) {
        int no = request.getIntValue("pageNo");
        int size = request.getIntValue("pageSize");
        return new JSONObject().fluentPut("total", all.size()).fluentPut("pageNo", no).fluentPut("pageSize", size)
                .fluentPut("list", all.subList(Math.min((no - 1) * size, all.size()), Math.min(no * size, all.size())));
    }

    /** A refusal: answered with a code other than "0" and the reason. */
    public static class Refused extends RuntimeException {

        public Refused(String reason) {
            super(reason);
        }
    }
}
