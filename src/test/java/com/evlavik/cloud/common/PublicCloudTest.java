/*
 * Uploads files through the admin and cloud routes to an FTP server started once for the class in
 * a temporary directory, then reads the stored bytes back from that directory. Before each test,
 * the FTP dictionary rows are rewritten to point at this server, and both controllers' static ftp
 * fields are set back to null, since static fields outlive a single test. The cloud routes are
 * called after signIn; the admin route is called without it.
 */
package com.evlavik.cloud.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.BaseTest;
import com.evlavik.api.common.PublicController;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import stubs.FtpStub;

import java.io.File;
import java.nio.file.Files;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PublicCloudTest extends BaseTest {

    @TempDir
    static File home;

    static FtpStub ftp;

    @Autowired
    JdbcTemplate jdbc;

    String prefix;

    @BeforeAll
    static void startFtp() throws Exception {
        // The port is read back through port() wherever it is needed, rather than being fixed.
        ftp = new FtpStub("visits", "visits", home).start(0);
    }

    @AfterAll
    static void stopFtp() {
        ftp.stop();
    }

    /** Points the FTP rows at this class's FTP server. */
    @BeforeEach
    void pointAtFtp() {
        // The address the routes should put in front of stored paths; the assertions compare
        // against it.
        prefix = "ftp://127.0.0.1:" + ftp.port() + "/";
        jdbc.update("update system_dict_data set code = ? where dict_code = 'FTP' and label = 'FTP_PORT'", String.valueOf(ftp.port()));
        jdbc.update("update system_dict_data set code = ? where dict_code = 'FTP' and label = 'FTP_RESOURCE_PATH'", prefix);
        PublicController.ftp = null;
        PublicCloudController.ftp = null;
    }

    static String stored(String path) throws Exception {
        return Files.readString(home.toPath().resolve(path));
    }

    @Test
    void uploadsToFtpThroughTheAdminRoute() throws Exception {
        JSONObject data = ok(call(upload("/public/upload", file("face.png", "admin face")).param("folder", "member/")));
        assertEquals(prefix, data.getString("prefixPath"));
        assertEquals("member/", data.getString("folder"));
        // The stored name is generated and ends in .jpg even though face.png was sent.
        assertTrue(data.getString("halfPath").endsWith(".jpg"));
        assertEquals("admin face", stored("member/" + data.getString("halfPath")));
    }

    @Test
    void uploadsToFtpThroughTheCloudRoute() throws Exception {
        signIn();
        // The folder /docs/ loses its leading slash and is stored as docs/. The file keeps its
        // .pdf extension, and its original name comes back as originname.
        JSONObject data = ok(call(upload("/cloudService/public/upload", file("plan.pdf", "cloud plan")).param("folder", "/docs/")));
        assertEquals(prefix + data.getString("imgname"), data.getString("url"));
        assertEquals("docs/" + data.getString("imgaddr"), data.getString("imgname"));
        assertTrue(data.getString("imgaddr").endsWith(".pdf"));
        assertEquals("plan.pdf", data.getString("originname"));
        assertEquals("cloud plan", stored(data.getString("imgname")));
    }

    @Test
    void uploadsABatchToADictionaryFolder() throws Exception {
        signIn();
        // FILE_FOLDER is a dictionary label that resolves to the files/ folder. The answers come
        // back in the order the files were sent.
        JSONArray data = ok(call(upload("/cloudService/public/uploadBatch", file("one.txt", "first"), file("two.txt", "second")).param("folder", "FILE_FOLDER")));
        assertEquals(2, data.size());
        for (int i = 0; i < 2; i++) {
            JSONObject one = data.getJSONObject(i);
            assertEquals("files/" + one.getString("imgaddr"), one.getString("imgname"));
            assertEquals(prefix + one.getString("imgname"), one.getString("url"));
            assertEquals(i == 0 ? "first" : "second", stored(one.getString("imgname")));
        }
    }

    @Test
    void batchRefusesAMissingUnknownOrSettingFolder() throws Exception {
        signIn();
        // A missing folder gives 4000. An unknown label gives 4003 with a message.
        // FTP_RESOURCE_PATH, a label of the FTP settings, is refused with 4003 as well.
        assertEquals(4000, call(upload("/cloudService/public/uploadBatch", file("a.txt", "a"))).getIntValue("code"));
        JSONObject unknown = call(upload("/cloudService/public/uploadBatch", file("b.txt", "b")).param("folder", "NO_SUCH"));
        assertEquals(4003, unknown.getIntValue("code"));
        assertEquals("目标文件夹错误", unknown.getString("message"));
        assertEquals(4003, call(upload("/cloudService/public/uploadBatch", file("c.txt", "c")).param("folder", "FTP_RESOURCE_PATH")).getIntValue("code"));
    }
}
