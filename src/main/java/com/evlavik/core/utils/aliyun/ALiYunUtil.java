/*
 * Uploads one stream to an OSS bucket under a key, optionally with a content type, and reports
 * success as a boolean while logging any failure. The client is built in the constructor and shut
 * down after the upload.
 */
package com.evlavik.core.utils.aliyun;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.ObjectMetadata;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.InputStream;

/**
 * 阿里云 OSS 客户端（PutObject）
 */
public class ALiYunUtil {

    private static final Logger log = LoggerFactory.getLogger(ALiYunUtil.class);

    private final OSS client;

    public ALiYunUtil(String endpoint, String accessId, String accessKey) {
        client = new OSSClientBuilder().build(endpoint, accessId, accessKey);
    }

    /** 上传对象，成功为 true；用后关闭客户端 */
    public boolean uploadOnlineObject(InputStream is, String bucket, String key, String contentType) {
        try (InputStream in = is) {
            ObjectMetadata metadata = new ObjectMetadata();
            // A null contentType leaves the content type unset in the metadata.
            if (contentType != null) {
                metadata.setContentType(contentType);
            }
            client.putObject(bucket, key, in, metadata);
            return true;
        } catch (Exception e) {
            log.error("OSS 上传失败：{}/{}", bucket, key, e);
            return false;
        } finally {
            // Shutdown runs even after a failure and nothing rebuilds the client, so each upload
            // needs a new ALiYunUtil.
            client.shutdown();
        }
    }
}
