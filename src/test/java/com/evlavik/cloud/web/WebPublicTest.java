/*
 * Checks the public upload routes and the device-count route, using a local FTP server and an OSS
 * stub that are started once for the class on free ports. Before each test, the system_dict_data
 * rows holding the FTP and OSS addresses are rewritten to those ports, and the controller's static
 * ftp field is set back to null so no value kept from an earlier test carries over. Uploads are
 * then read back from the FTP home folder or from the stub's objects map. The device test checks
 * counts by status and by category tree.
 */
package com.evlavik.cloud.web;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.dao.business.CategoryMapper;
import com.evlavik.dao.business.YwDeviceMapper;
import com.evlavik.dao.business.model.Category;
import com.evlavik.dao.business.model.YwDevice;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.FtpStub;
import stubs.OssStub;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WebPublicTest extends BaseTest {

    /**
     * JUnit makes a fresh temporary folder for the class; it is the FTP users' home, so an
     * uploaded file can be read straight from disk.
     */
    @TempDir
    static File home;

    static FtpStub ftp;

    static OssStub oss;

    @Autowired
    JdbcTemplate jdbc;

    @Autowired
    CategoryMapper categoryMapper;

    @Autowired
    YwDeviceMapper deviceMapper;

    String ftpPrefix;

    String ossPrefix;

    @BeforeAll
    static void startStandIns() throws Exception {
        // Port 0 takes a free port, read later through port(); the visits user is the one given
        // write permission.
        ftp = new FtpStub("visits", "visits", home).start(0);
        oss = (OssStub) new OssStub().start(0);
    }

    @AfterAll
    static void stopStandIns() {
        ftp.stop();
        oss.stop();
    }

    @BeforeEach
    void pointAtStandIns() {
        // Both prefixes are rebuilt from the live ports for each test; the OSS prefix ends in
        // visits/, matching the /visits/ keys looked up in the objects map.
        ftpPrefix = "ftp://127.0.0.1:" + ftp.port() + "/";
        ossPrefix = "http://127.0.0.1:" + oss.port() + "/visits/";
        // Each dict call overwrites the code column of the existing row with that dict_code and
        // label; where no such row exists, the update changes nothing.
        dict("FTP", "FTP_PORT", String.valueOf(ftp.port()));
        dict("FTP", "FTP_RESOURCE_PATH", ftpPrefix);
        dict("OSS", "ENDPOINT", "http://127.0.0.1:" + oss.port());
        dict("OSS", "FTP_RESOURCE_PATH", ossPrefix);
        WebPublicController.ftp = null;
    }

    void dict(String dictCode, String label, String code) {
        jdbc.update("update system_dict_data set code = ? where dict_code = ? and label = ?", code, dictCode, label);
    }

    @Test
    void uploadsToADictionaryFtpFolder() throws Exception {
        // folderCode FILE_FOLDER is expected to resolve to files/; addr is prefix + folder +
        // halfPath, and the file is read back from the home folder to show its contents arrived.
        JSONObject data = ok(call(upload("/cloudService/web/public/uploadFtp.do", file("gate.png", "gate photo")).param("folderCode", "FILE_FOLDER")));
        assertEquals("files/", data.getString("folder"));
        assertEquals(ftpPrefix, data.getString("prefixPath"));
        assertEquals(ftpPrefix + "files/" + data.getString("halfPath"), data.getString("addr"));
        assertEquals("gate photo", Files.readString(home.toPath().resolve("files/" + data.getString("halfPath"))));
        // FTP_RESOURCE_PATH is also a dictionary label, but as a folderCode it is refused with
        // 4003, so not every label is accepted as a folder.
        assertEquals(4003, call(upload("/cloudService/web/public/uploadFtp.do", file("gate.png", "gate photo")).param("folderCode", "FTP_RESOURCE_PATH")).getIntValue("code"));
    }

    @Test
    void uploadsAFileAndAPictureToOss() throws Exception {
        // The folder parameter becomes the path under the OSS prefix: url is prefix + folder/ +
        // imgaddr, and the stored key is /visits/ + folder + imgaddr.
        JSONObject doc = ok(call(upload("/cloudService/web/public/upload", file("rules.docx", "park rules")).param("folder", "doc")));
        JSONObject picture = ok(call(upload("/cloudService/web/public/uploadPicture", file("car.jpg", "car picture")).param("folder", "pic")));
        assertEquals(ossPrefix + "doc/" + doc.getString("imgaddr"), doc.getString("url"));
        assertEquals("rules.docx", doc.getString("originname"));
        // The stored picture name keeps the .jpg extension of the upload.
        assertTrue(picture.getString("imgname").endsWith(".jpg"));
        assertEquals("park rules", oss.objects.get("/visits/doc/" + doc.getString("imgaddr")).text());
        assertEquals("car picture", oss.objects.get("/visits/pic/" + picture.getString("imgaddr")).text());
    }

    @Test
    void refusesBlockedFilesAndPicturesOfOtherKinds() throws Exception {
        // Object count before the refused uploads; it must be unchanged at the end, so none of
        // them is stored.
        int kept = oss.objects.size();
        // .exe and .html are refused on the general upload route with code 4000.
        assertEquals(4000, call(upload("/cloudService/web/public/upload", file("tool.exe", "exe")).param("folder", "doc")).getIntValue("code"));
        assertEquals(4000, call(upload("/cloudService/web/public/upload", file("page.html", "<p>page</p>")).param("folder", "doc")).getIntValue("code"));
        // The picture route answers code 0 for an upper-case .DLL, and the wrong-format message
        // for .txt.
        assertEquals(0, call(upload("/cloudService/web/public/uploadPicture", file("lib.DLL", "dll")).param("folder", "pic")).getIntValue("code"));
        assertEquals("对不起，文件格式上传有误！", call(upload("/cloudService/web/public/uploadPicture", file("notes.txt", "notes")).param("folder", "pic")).getString("message"));
        assertEquals(kept, oss.objects.size());
    }

    @Test
    void countsDevicesByStatusAndCategory() throws Exception {
        // A two-level tree: 风机 under 暖通.
        Category parent = category("暖通", null);
        Category child = category("风机", parent.getId());
        // Five devices, one of them deleted afterwards. The four left have status 0 twice, 1 once
        // and 2 once, giving total 4, normalNum 2 and one each for faultNum and scrapNum; the
        // deleted one counts nowhere.
        device(child, 0);
        device(child, 1);
        device(parent, 2);
        device(null, 0);
        deviceMapper.deleteById(device(child, 0));

        JSONObject data = ok(get("/cloudService/web/public/getDeviceData"));
        assertEquals(JSONObject.parseObject("{\"total\":4,\"normalNum\":2,\"faultNum\":1,\"scrapNum\":1}"), data.getJSONObject("statusData"));
        JSONObject cate = (JSONObject) data.getJSONArray("cateDataList").stream()
                .filter(c -> parent.getId().equals(((JSONObject) c).getInteger("categoryId"))).findFirst().orElseThrow();
        // The parent's 3 is its own device plus the child's 2, so a parent's num includes its
        // children's; the uncategorised device counts in neither.
        assertEquals(3, cate.getIntValue("num"));
        assertEquals(JSONObject.parseObject("{\"categoryId\":" + child.getId() + ",\"categoryName\":\"风机\",\"num\":2,\"childList\":[]}"),
                cate.getJSONArray("childList").getJSONObject(0));
    }

    /**
     * The insert fills in the generated id, which tests read through getId to link children and
     * find rows in the answer.
     */
    Category category(String name, Integer parentId) {
        Category category = new Category();
        category.setName(name);
        category.setParentId(parentId);
        categoryMapper.insert(category);
        return category;
    }

    /**
     * A null category gives a device with no category_id, which counts in statusData but in no
     * category.
     */
    YwDevice device(Category category, int status) {
        YwDevice device = new YwDevice();
        device.setCategoryId(category == null ? null : category.getId());
        device.setStatus(status);
        deviceMapper.insert(device);
        return device;
    }
}
