package stubs;

import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for Aliyun OSS (dictionary rows OSS/*): keeps each object PUT to it under its path
 * (/bucket/key: the SDK uses path style for an IP endpoint) and serves it back on GET, so
 * FTP_RESOURCE_PATH http://127.0.0.1:PORT/bucket/ + key resolves. Signatures are not checked.
 */
public class OssStub extends StubServer {

    /** The PUT requests kept, by path. */
    public final Map<String, Call> objects = new ConcurrentHashMap<>();

    @Override
    protected Answer handle(Call call) throws Exception {
        Answer answer = new Answer();
        if ("PUT".equals(call.method)) {
            objects.put(call.path, call);
            answer.headers.put("ETag", "\"" + HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(call.body)) + "\"");
            answer.headers.put("x-oss-request-id", UUID.randomUUID().toString());
            return answer;
        }
        Call object = objects.get(call.path);
        if (object == null) {
            answer = Answer.of("<Error><Code>NoSuchKey</Code><Key>" + call.path + "</Key></Error>");
            answer.status = 404;
            answer.contentType = "application/xml";
            return answer;
        }
        answer.body = object.body;
        answer.contentType = object.headers.getOrDefault("content-type", "application/octet-stream");
        return answer;
    }
}
