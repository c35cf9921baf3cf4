/*
 * Tests quiz questions and answer records through the /business and /cloudService/business routes,
 * and the public quiz under WEB, which accepts answers without signing in. The question helper
 * inserts questions straight through ProblemsMapper, answers builds a submission for two of them,
 * and saved records are read back through ProblemLogMapper. The quiz test checks question order,
 * hidden answers, scoring and the refusal of an incomplete submission. It also checks both exports
 * of the answer records.
 */
package com.evlavik.cloud.admin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.dao.business.ProblemLogMapper;
import com.evlavik.dao.business.ProblemsMapper;
import com.evlavik.dao.business.model.ProblemLog;
import com.evlavik.dao.business.model.Problems;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import java.io.ByteArrayInputStream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

/** Quiz questions and answer records through both controllers; the public quiz page. */
class ProblemTest extends BaseTest {

    static final String WEB = "/cloudService/web/problem/";

    @Autowired
    ProblemsMapper problemsMapper;

    @Autowired
    ProblemLogMapper problemLogMapper;

    @Test
    void manageQuestionsAndAnswerRecordsThroughBothControllers() throws Exception {
        signIn();
        // The bodies use single quotes, which fastjson's parser accepts.
        crud("/business/problems", JSON.parseObject("{'title':'进厂须戴安全帽','type':2,'answer':'A','score':10,'useType':1}"), "title", "进厂须穿工装");
        crud("/cloudService/business/problems", JSON.parseObject("{'title':'厂区限速','type':0,'answer':'B','score':10,'useType':2}"), "title", "厂区限速5公里");
        crud("/business/problemLog", JSON.parseObject("{'name':'张三','phone':'13800000011','useType':1,'score':90}"), "name", "李四");
        crud("/cloudService/business/problemLog", JSON.parseObject("{'name':'王五','phone':'13800000012','useType':2,'score':80}"), "name", "赵六");
    }

    /**
     * Parses the JSON into a Problems entity, inserts it, and returns the id the insert sets.
     */
    Integer question(String json) {
        Problems problem = JSON.parseObject(json, Problems.class);
        problemsMapper.insert(problem);
        return problem.getId();
    }

    /**
     * Builds a submission by a fixed name and phone for use type 2, with one answer for each of
     * the two question ids.
     */
    JSONObject answers(Integer first, String firstAnswer, Integer second, String secondAnswer) {
        return JSON.parseObject("{'name':'王工','phone':'13900000021','useType':2,'answers':[{'problemId':" + first + ",'answer':'"
                + firstAnswer + "'},{'problemId':" + second + ",'answer':'" + secondAnswer + "'}]}");
    }

    @Test
    void takeTheQuizOfASceneWithoutSigningIn() throws Exception {
        // second is inserted first but has sortnum 2, so the quiz lists first before it. The use
        // type 1 question is left out of the use type 2 quiz.
        Integer second = question("{'title':'哪些区域禁烟','type':1,'options':'[\"A仓库\",\"B办公室\",\"C罐区\"]','answer':'AC','score':60,'useType':2,'sortnum':2}");
        Integer first = question("{'title':'进厂须戴安全帽','type':2,'answer':'A','score':40,'useType':2,'sortnum':1}");
        question("{'title':'访客题','type':2,'answer':'B','score':100,'useType':1,'sortnum':1}");

        JSONArray quiz = ok(get(WEB + "getProblemsVO?useType=2"));
        assertEquals(2, quiz.size());
        assertEquals(first, quiz.getJSONObject(0).getInteger("id"));
        // Options come back as the stored JSON text, and the correct answer is not sent to the
        // quiz taker.
        assertEquals("[\"A仓库\",\"B办公室\",\"C罐区\"]", quiz.getJSONObject(1).getString("options"));
        assertFalse(quiz.getJSONObject(0).containsKey("answer"));

        // A and C,A both count as right, so the score is 40 + 60 = 100 of 100. The multiple-choice
        // answer scores even when it is comma-separated and given in another order.
        ProblemLog passed = problemLogMapper.selectById(ok(post(WEB + "finishAnswer", answers(first, "A", second, "C,A"))));
        assertEquals("王工|100|100", passed.getName() + "|" + passed.getScore() + "|" + passed.getTotalScore());
        // Answering only A to the AC question earns nothing for it, so the score is 40 of 100.
        ProblemLog failed = problemLogMapper.selectById(ok(post(WEB + "finishAnswer", answers(first, "A", second, "A"))));
        assertEquals("40|100", failed.getScore() + "|" + failed.getTotalScore());

        // With no phone and an empty answer list, the submission is refused with code 4000.
        JSONObject refused = post(WEB + "finishAnswer", JSON.parseObject("{'name':'王工','useType':2,'answers':[]}"));
        assertEquals("4000:请填写姓名、手机号并完成答题", refused.getString("code") + ":" + refused.getString("message"));

        signIn();
        // Both export routes, filtered by the phone used above, have the name, score and total in
        // columns 0, 4 and 5. They put the latest record, the 40-point one, in the first data row.
        for (String export : new String[]{"/business/problemLog/exportExcel", "/cloudService/business/problemLog/exportExcel"}) {
            byte[] file = bytes(MockMvcRequestBuilders.post(export).contentType(MediaType.APPLICATION_JSON)
                    .content("{\"page\":1,\"capacity\":10,\"model\":{\"phone\":\"13900000021\"}}"));
            Row header = new XSSFWorkbook(new ByteArrayInputStream(file)).getSheetAt(0).getRow(0);
            Row newest = header.getSheet().getRow(1);
            assertEquals("姓名|得分|总分", header.getCell(0) + "|" + header.getCell(4) + "|" + header.getCell(5));
            assertEquals("王工|40|100", newest.getCell(0) + "|" + newest.getCell(4) + "|" + newest.getCell(5));
        }
    }
}
