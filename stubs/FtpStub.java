package stubs;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the FTP server that uploads go to (dictionary rows FTP/*): Apache FtpServer, the served
 * package, on 127.0.0.1 with one user who may write and anonymous read access, both on one home folder,
 * where every file sent stays (so FTP_RESOURCE_PATH ftp://127.0.0.1:PORT/ + path serves it back).
 */
public class FtpStub {

    public final File home;

    private final String user;

    private final String password;

    private FtpServer server;

    private Listener listener;

    public FtpStub(String user, String password, File home) {
        this.user = user;
        this.password = password;
        this.home = home;
    }

    /** Starts on the port (0: a free one). */
    public FtpStub start(int port) throws FtpException {
        home.mkdirs();
        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress("127.0.0.1");
        listenerFactory.setPort(port);
        listener = listenerFactory.createListener();
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        users.save(user(user, password, Collections.singletonList(new WritePermission())));
        users.save(user("anonymous", null, Collections.emptyList()));
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener);
        factory.setUserManager(users);
        server = factory.createServer();
        server.start();
        return this;
    }

    private BaseUser user(String name, String password, List<Authority> authorities) {
        BaseUser user = new BaseUser();
        user.setName(name);
        user.setPassword(password);
        user.setHomeDirectory(home.getAbsolutePath());
        user.setAuthorities(authorities);
        return user;
    }

    public int port() {
        return listener.getPort();
    }

    public void stop() {
        server.stop();
    }
}
