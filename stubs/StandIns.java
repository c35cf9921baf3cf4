package stubs;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Starts every stand-in of stubs/ for the running program, each on the port that the dictionary rows
 * (db/data.sql) or application.yml point at, and keeps them up until the process is stopped.
 * Run by stubs/start.sh.
 */
public class StandIns {

    public static void main(String[] args) throws Exception {
        // each stand-in adds one line here: new XxxStub().start(PORT);
        new FtpStub("visits", "visits", new java.io.File("target/ftp")).start(2121);
        new OssStub().start(18001);
        new EmayStub().start(18007);
        new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP)).start();
        new HkPlatform().start(18002);
        new ErpStub().start(18003);
        new WxStub().start(18004);
        new WmsStub().start(18005);
        new TmsStub().start(18006);
        Thread.currentThread().join();
    }
}
