package stubs;

/**
 * Starts every stand-in of stubs/ for the running program, each on the port that the dictionary rows
 * (db/data.sql) or application.yml point at, and keeps them up until the process is stopped.
 * Run by stubs/start.sh.
 */
public class StandIns {

    public static void main(String[] args) throws Exception {
        // each stand-in adds one line here: new XxxStub().start(PORT);
        new HkPlatform().start(18002);
        new ErpStub().start(18003);
        Thread.currentThread().join();
    }
}
