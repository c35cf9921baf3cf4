/*
 * Uploads streams through one Apache Commons Net FTPClient per instance. The constructor logs in.
 * Each store call first revives the session through connect, creates the parent directories of the
 * target path and writes the file. A single upload ends the session afterwards, while a batch
 * keeps it until the call flagged isLast. connect and store are synchronized, so uploads through
 * one FtpUtil run one at a time.
 */
package com.evlavik.core.utils;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * FTP 客户端：构造即连接并登录；上传时建立缺少的目录（相对登录目录）
 */
public class FtpUtil {

    private static final Logger log = LoggerFactory.getLogger(FtpUtil.class);

    /**
     * Reused across reconnects; close logs out and disconnects it but never replaces it.
     */
    private final FTPClient client = new FTPClient();

    private final String host;

    private final int port;

    private final String user;

    private final String pwd;

    public FtpUtil(String host, int port, String user, String pwd) throws IOException {
        this.host = host;
        this.port = port;
        this.user = user;
        this.pwd = pwd;
        // Connecting here means a bad host or login makes construction fail with IOException.
        connect();
    }

    /** 连接并登录；会话仍可用时不做任何事 */
    public synchronized void connect() throws IOException {
        // A NOOP probe tests a reused session. If it is refused or throws, the old connection is
        // closed and a fresh one is opened below.
        if (client.isConnected()) {
            try {
                if (client.sendNoOp()) {
                    return;
                }
            } catch (IOException e) {
                log.info("FTP 会话已断开，重新连接");
            }
            close();
        }
        client.connect(host, port);
        // Both the server's greeting reply and the login must succeed; otherwise the socket is
        // closed before throwing, so no half-open session is left.
        if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !client.login(user, pwd)) {
            close();
            throw new IOException("FTP 登录失败：" + host + ":" + port);
        }
        // Binary type and passive mode are set after each new login, because a new connection
        // starts with the defaults again.
        client.setFileType(FTP.BINARY_FILE_TYPE);
        client.enterLocalPassiveMode();
    }

    /** 上传一个文件后结束会话 */
    public boolean uploadInputstream(InputStream is, String path) {
        return store(is, path, true);
    }

    /** 批量上传：会话保持到最后一个文件（isLast） */
    public boolean uploadInputstreamBatch(InputStream is, String path, boolean isLast, Integer index) {
        log.info("FTP 批量上传第 {} 个文件：{}", index, path);
        return store(is, path, isLast);
    }

    private synchronized boolean store(InputStream is, String path, boolean end) {
        // try-with-resources closes the caller's stream whether or not the upload succeeds.
        try (InputStream in = is) {
            connect();
            // Creates each parent prefix in turn: for "/a/b/c.jpg" it makes "/a" and then "/a/b".
            // The result of makeDirectory is ignored, so folders that already exist do no harm. A
            // path with no '/' after its first character creates nothing.
            for (int i = path.indexOf('/', 1); i > 0; i = path.indexOf('/', i + 1)) {
                client.makeDirectory(path.substring(0, i));
            }
            return client.storeFile(path, in);
        } catch (IOException e) {
            log.error("FTP 上传失败：{}", path, e);
            return false;
        } finally {
            // With end false the session stays open for the next batch file; the last file, or a
            // single upload, logs out here even after a failure.
            if (end) {
                close();
            }
        }
    }

    /**
     * Errors are only logged, so close never throws, and disconnect is tried even when logout
     * fails.
     */
    private void close() {
        try {
            if (client.isConnected()) {
                client.logout();
            }
        } catch (IOException e) {
            log.info("FTP 退出失败：{}", e.getMessage());
        }
        try {
            client.disconnect();
        } catch (IOException e) {
            log.info("FTP 断开失败：{}", e.getMessage());
        }
    }
}
