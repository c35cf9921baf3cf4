/*
 * Receives multipart file uploads and stores each file under a date folder with a random UUID
 * name, either on an FTP server, in an object-storage bucket through ALiYunUtil, or on the local
 * disk, and answers with a JSON body describing where the file went. FTP connection settings, the
 * resource URL prefix and the allowed batch folders are read from the "FTP" group of dictionary
 * data through SystemDictDataBiz. Both FTP endpoints share one static FtpUtil, built from that
 * data on first use and reconnected inside a class-level lock on later requests. Results and
 * rejections are put into a context map and passed to writerJson, which serialises it with
 * fastjson and writes and closes the response writer. The bucket and local-disk methods have no
 * request mapping and take their storage settings as arguments.
 */
package com.evlavik.cloud.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evlavik.api.BaseController;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.utils.Constants;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.core.utils.FtpUtil;
import com.evlavik.core.utils.aliyun.ALiYunUtil;
import com.evlavik.dao.system.model.SystemDictData;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Api(tags = "公共上传接口")
@Trace(exclude = true)
@RestController
@RequestMapping("/cloudService/public")
public class PublicCloudController extends BaseController {
    private static final Logger log = LoggerFactory.getLogger(PublicCloudController.class);
    @Autowired
    private SystemDictDataBiz systemDictDataBiz;
    // Shared FTP client, created on first use (once, under the class lock) and reconnected on later calls
    public static FtpUtil ftp = null;
    /** 拒收的后缀：可执行文件及会在浏览器中运行的网页、脚本（.dll 另判） */
    public static final String[] BLOCKED = {".exe", ".html", ".htm", ".xhtml", ".shtml", ".svg", ".xml", ".js", ".jsp", ".php", ".asp", ".aspx"};
    /** FTP 字典中连接用的行，不是上传目录 */
    public static final List<String> FTP_SETTINGS = Arrays.asList("FTP_HOST", "FTP_PORT", "FTP_USERNAME", "FTP_PWD", "FTP_RESOURCE_PATH");
    
    @ApiOperation(value = "批量上传文件到FTP")
    @RequestMapping(method = { RequestMethod.POST }, value = { "/uploadBatch" })
    @ResponseBody
    public void uploadBatch(HttpServletRequest request,
        HttpServletResponse response, String folder) throws Exception {
        // A null folder is rejected at once; a blank one is not caught here and instead fails the
        // dictionary lookup below.
        if (Objects.isNull(folder)) {
            throw new BusinessException(ResponseStatus.BAD_REQUEST);
        } else {
            // The client sends a dictionary key, not a path; the row's code value becomes the real
            // folder prefix.
            SystemDictData folderData = this.systemDictDataBiz.queryByCode("FTP", folder);
            // A folder is accepted only if a row exists with a non-blank code and the key is not
            // one of the connection rows, so keys such as FTP_HOST or FTP_PWD can never be used as
            // upload targets.
            if (!Objects.isNull(folderData) && !StringUtils.isBlank(folderData.getCode()) && !FTP_SETTINGS.contains(folder)) {
                // No separator is added between this value and the date later (fileName = folder +
                // date + "/" + uuid), so any slash between them must come from the dictionary code
                // itself.
                folder = this.systemDictDataBiz.queryByCode("FTP", folder).getCode();
                // Prefix for the public URL returned for each file; it is joined directly to the
                // FTP path.
                String prefixPath = this.systemDictDataBiz.queryByCode("FTP", "FTP_RESOURCE_PATH").getCode();
                response.setCharacterEncoding("UTF-8");
                response.setContentType("text/html;charset=UTF-8");
                Map<String, Object> context = new HashMap<>();

                try {
                    // Creation and reconnection share the class lock with the single-file upload
                    // method, so two requests cannot both build the shared client.
                    synchronized (PublicCloudController.class) {
                        if (ftp == null) {
                            ftp = new FtpUtil(this.systemDictDataBiz.queryByCode("FTP", "FTP_HOST").getCode(), Integer.parseInt(this.systemDictDataBiz.queryByCode("FTP", "FTP_PORT").getCode()), this.systemDictDataBiz.queryByCode("FTP", "FTP_USERNAME").getCode(), this.systemDictDataBiz.queryByCode("FTP", "FTP_PWD").getCode());
                        } else {
                            ftp.connect();
                        }
                    }

                    // Success flags are set before any file is read, so a multipart request
                    // carrying no "file" parts still answers with code 200, and a non-multipart
                    // request answers success with no "data" key at all.
                    context.put("success", true);
                    context.put("code", 200);
                    context.put("errno", 0);
                    // The resolver is only used to test the content type; the cast below relies on
                    // the framework having already turned the request into a
                    // MultipartHttpServletRequest.
                    CommonsMultipartResolver multipartResovler = new CommonsMultipartResolver();
                    if (multipartResovler.isMultipart(request)) {
                        MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
                        // Only parts named exactly "file" are uploaded in the batch.
                        List<MultipartFile> fileList = multipartRequest.getFiles("file");
                        JSONArray jsonArray = new JSONArray();
                        if (fileList.size() > 0) {
                            Iterator<MultipartFile> fileIte = fileList.iterator();

                            // The index starts at 1 so that it equals fileList.size() on the last
                            // file: with three files the calls get indices 1, 2 and 3, and only
                            // the third passes true.
                            for(Integer index = 1; fileIte.hasNext(); ++index) {
                                MultipartFile file = fileIte.next();
                                String originname = file.getOriginalFilename();
                                InputStream is = file.getInputStream();
                                // The suffix keeps its dot and comes from the last dot, so
                                // "a.b.png" gives ".png" and a name without a dot gives an empty
                                // suffix.
                                String endType = originname.contains(".") ? originname.substring(originname.lastIndexOf("."), originname.length()) : "";
                                String date = DateUtil.getNowShortDate();
                                String fName = date + "/" + UUID.randomUUID() + endType;
                                String fileName = folder + fName;
                                // The last file of the batch is flagged so the FTP session can be closed
                                boolean uploaded = ftp.uploadInputstreamBatch(is, fileName, Constants.equalsInteger(index, fileList.size()), index);
                                // A file that fails to upload is skipped without an error entry;
                                // the response lists only the files that succeeded.
                                if (uploaded) {
                                    JSONObject fileJSON = new JSONObject();
                                    // url is the full public address, imgaddr the date-relative
                                    // part without the folder, and imgname the full FTP path
                                    // including the folder.
                                    fileJSON.put("url", prefixPath + fileName);
                                    fileJSON.put("imgaddr", fName);
                                    fileJSON.put("imgname", fileName);
                                    fileJSON.put("originname", originname);
                                    jsonArray.add(fileJSON);
                                }
                            }
                        }

                        context.put("data", jsonArray);
                    }
                } catch (Exception e) {
                    log.error("【上传FTP失败】======================" + e.getMessage());
                    context.put("code", 0);
                    context.put("message", "上传失败");
                    context.put("errno", 0);
                    writerJson(response, context);
                    return;
                }

                writerJson(response, context);
                return;
            } else {
                // Unknown or reserved folder keys are refused with NOT_ALLOWED.
                throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(), "目标文件夹错误");
            }
        }
    }

    @ApiOperation(value = "上传文件到FTP")
    @RequestMapping(method = { RequestMethod.POST }, value = { "/upload" })
    @ResponseBody
    public void upload(HttpServletRequest request,
        HttpServletResponse response, String folder) throws Exception {
        // Start time, used below to log the elapsed seconds of a successful upload.
        Date d1 = new Date();
        log.error("总得上传文件成功=============开始=========" + DateUtil.getPlusTime2(d1));
        // A null folder becomes empty and every slash is stripped, so the client names only one
        // directory level: "a/b" becomes "ab", and the stored path is "ab/" + date + "/" + uuid +
        // suffix. Unlike the batch endpoint, the folder is not checked against the dictionary.
        folder = StringUtils.defaultString(folder).replace("/", "");
        String prefixPath = this.systemDictDataBiz.queryByCode("FTP", "FTP_RESOURCE_PATH").getCode();
        InputStream is = null;
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=UTF-8");
        Map<String, Object> context = new HashMap<>();

        try {
            synchronized (PublicCloudController.class) {
                if (ftp == null) {
                    ftp = new FtpUtil(this.systemDictDataBiz.queryByCode("FTP", "FTP_HOST").getCode(), Integer.parseInt(this.systemDictDataBiz.queryByCode("FTP", "FTP_PORT").getCode()), this.systemDictDataBiz.queryByCode("FTP", "FTP_USERNAME").getCode(), this.systemDictDataBiz.queryByCode("FTP", "FTP_PWD").getCode());
                } else {
                    ftp.connect();
                }
            }

            CommonsMultipartResolver multipartResovler = new CommonsMultipartResolver();
            if (multipartResovler.isMultipart(request)) {
                MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
                // Every file part is visited whatever its field name, unlike the batch endpoint,
                // which reads only "file".
                Iterator<String> it = multipartRequest.getFileNames();

                // Responds with the first file that uploads successfully
                while(it.hasNext()) {
                    MultipartFile file = multipartRequest.getFile(it.next());
                    String originname = file.getOriginalFilename();
                    is = file.getInputStream();
                    // ".jpg" is the default suffix; because the test is indexOf > 0, a name with
                    // no dot ("photo") or one whose only dot is the first character (".png") is
                    // stored as ".jpg", while "a.tar.gz" keeps ".gz".
                    String endType = ".jpg";
                    if (originname.indexOf(".") > 0) {
                        endType = originname.substring(originname.lastIndexOf("."), originname.length());
                    }

                    String date = DateUtil.getNowShortDate();
                    String fName = date + "/" + UUID.randomUUID() + endType;
                    String fileName = folder + "/" + fName;
                    boolean uploaded = ftp.uploadInputstream(is, fileName);
                    // If this upload returns false the loop goes on to the next part; only when no
                    // part succeeds does the method fall through to the failure body.
                    if (uploaded) {
                        context.put("success", true);
                        context.put("code", 200);
                        context.put("errno", 0);
                        JSONObject fileJSON = new JSONObject();
                        fileJSON.put("url", prefixPath + fileName);
                        fileJSON.put("imgaddr", fName);
                        fileJSON.put("imgname", fileName);
                        fileJSON.put("originname", originname);
                        context.put("data", fileJSON);
                        context.put("message", "请求成功");
                        writerJson(response, context);
                        Date d2 = new Date();
                        // Elapsed time is truncated to whole seconds by the integer division, so
                        // 1999 ms logs as 1.
                        log.error("总的上传文件成功=============结束=========" + DateUtil.getPlusTime2(d2) + "耗时秒：" + (d2.getTime() - d1.getTime()) / 1000L);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            log.error("【上传FTP失败】======================" + e.getMessage());
        }

        // Reached when the request is not multipart, no part uploaded, or an exception was caught.
        context.put("code", 0);
        context.put("message", "上传失败");
        context.put("errno", 0);
        writerJson(response, context);
    }

    /**
     * Stores the upload in a bucket with caller-supplied endpoint, keys and bucket name, creating
     * a new ALiYunUtil for the file. Only the first non-null file part is handled: the method
     * returns after it whether the upload succeeded, failed or was refused.
     */
    public void upload(HttpServletRequest request,
        HttpServletResponse response, String folder, String bucketName, String access_id, String access_key, String resourcePath, String endpoint) throws Exception {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=UTF-8");
        Map<String, Object> context = new HashMap<>();
        CommonsMultipartResolver multipartResovler = new CommonsMultipartResolver();
        if (multipartResovler.isMultipart(request)) {
            MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
            Iterator<String> it = multipartRequest.getFileNames();

            while (it.hasNext()) {
                MultipartFile file = multipartRequest.getFile(it.next());
                if (file != null) {
                    String uploadFileName = file.getOriginalFilename();
                    String originname = uploadFileName;
                    // Any client-side directory is dropped from the name that is echoed back, so
                    // "dir/a.png" is reported as "a.png".
                    if (originname.lastIndexOf("/") >= 0) {
                        originname = originname.substring(originname.lastIndexOf("/") + 1);
                    }

                    String nfix = "";
                    // The suffix keeps its dot and is taken from the last dot of the name as sent,
                    // so "a.b.png" gives ".png".
                    if (StringUtils.contains(uploadFileName, ".")) {
                        nfix = uploadFileName.substring(uploadFileName.lastIndexOf("."));
                    }

                    // The match ignores case, so ".JSP" is refused too; the message shows the
                    // suffix in lower case.
                    if (StringUtils.equalsAnyIgnoreCase(nfix, BLOCKED)) {
                        context.put("code", 4000);
                        context.put("message", "对不起，文件格式\"" + nfix.toLowerCase() + "\"上传有误！");
                        writerJson(response, context);
                        return;
                    }

                    if (StringUtils.equalsIgnoreCase(nfix, ".dll")) {
                        context.put("code", 4000);
                        context.put("message", "对不起，文件格式\".dll\"上传有误！");
                        writerJson(response, context);
                        return;
                    }

                    String nowDate = DateUtil.getNowShortDate();
                    // Unlike the local-disk method, the UUID keeps its dashes here.
                    String fileName = UUID.randomUUID().toString() + nfix;
                    String tempFileName = nowDate + "/" + fileName;
                    // The key is folder + date + "/" + uuid + suffix with nothing inserted after
                    // folder, so the caller's folder supplies any trailing slash; the returned url
                    // is resourcePath + key.
                    String key = folder + tempFileName;
                    ALiYunUtil obs = new ALiYunUtil(endpoint, access_id, access_key);
                    if (obs.uploadOnlineObject(file.getInputStream(), bucketName, key, null)) {
                        context.put("success", true);
                        context.put("code", 200);
                        context.put("errno", 0);
                        JSONObject fileJSON = new JSONObject();
                        fileJSON.put("url", resourcePath + key);
                        fileJSON.put("imgaddr", tempFileName);
                        fileJSON.put("imgname", fileName);
                        fileJSON.put("originname", originname);
                        context.put("data", fileJSON);
                        context.put("message", "请求成功");
                        writerJson(response, context);
                        return;
                    }

                    // A failed upload answers at once without trying later parts, and, unlike the
                    // other failure bodies, sets no errno.
                    context.put("code", 0);
                    context.put("message", "上传失败");
                    writerJson(response, context);
                    return;
                }
            }
        }

        // Reached when the request is not multipart or every file part is null.
        context.put("code", 0);
        context.put("message", "上传失败");
        context.put("errno", 0);
        writerJson(response, context);
    }

    public static void writerJson(HttpServletResponse response, Object object) {
        // Replaces the text/html content type the upload methods set earlier, so every JSON answer
        // goes out as application/json.
        response.setContentType("application/json");
        writer(response, JSONObject.toJSONString(object));
    }

    /**
     * The writer is closed after one print, so each response gets exactly one body; an IOException
     * is printed and swallowed, so the caller never sees a write failure.
     */
    private static void writer(HttpServletResponse response, String content) {
        try {
            response.setHeader("Pragma", "No-cache");
            response.setHeader("Cache-Control", "no-cache");
            // The encoding is set before getWriter is called, because a writer already obtained
            // keeps the encoding it was created with.
            response.setCharacterEncoding("UTF-8");
            PrintWriter out = response.getWriter();
            out.print(content);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Saves the first file part to disk under rootPath + folder + date + "/", while the returned
     * url uses dir in place of rootPath, so dir is expected to be the public prefix for the same
     * tree. Only the first part name is read, because the iterator is checked with if, not while.
     */
    public void uploadFileLocal(HttpServletRequest request, String folder,
        HttpServletResponse response,String rootPath,String dir) throws Exception {
        response.setCharacterEncoding("UTF-8");
        response.setContentType("text/html;charset=UTF-8");
        CommonsMultipartResolver multipartResovler = new CommonsMultipartResolver();
        Map<String, Object> context = new HashMap<>();
        if (multipartResovler.isMultipart(request)) {
            MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest)request;
            Iterator<String> it = multipartRequest.getFileNames();
            if (it.hasNext()) {
                MultipartFile file = multipartRequest.getFile(it.next());
                if (file != null) {
                    // Limit of 200 MB
                    if (file.getSize() > 209715200L) {
                        context.put("code", 4000);
                        context.put("message", "上传文件过大");
                        writerJson(response, context);
                        return;
                    }

                    System.out.println(file.getOriginalFilename());
                    if (file.getOriginalFilename() == null) {
                        context.put("code", 4000);
                        context.put("message", "文件名不可为空");
                        writerJson(response, context);
                        return;
                    }
                    String nowDate = DateUtil.getNowShortDate();
                    // folder now includes the date, e.g. "docs/" becomes "docs/" + date + "/", and
                    // the directory is created with its parents when missing.
                    folder = folder + nowDate + "/";
                    String strDirPath = rootPath + folder;
                    File dirPath = new File(strDirPath);
                    if (!dirPath.exists()) {
                        dirPath.mkdirs();
                    }

                    String uploadFileName = file.getOriginalFilename();
                    // The stored name is a 32-character UUID without dashes plus the suffix from
                    // the last dot of the original name; the client's name is never used for the
                    // file on disk.
                    String saveName = UUID.randomUUID().toString().replace("-", "") + (uploadFileName.contains(".") ? uploadFileName.substring(uploadFileName.lastIndexOf(".")) : "");
                    String fileName = folder + saveName;
                    // Date-relative path returned as imgaddr, without the caller's folder.
                    String fileNames = nowDate + "/" + saveName;
                    // The cleaned name is only used for the suffix check and for the imgname and
                    // originname fields, not for the stored file. The order matters: full-width
                    // commas are turned into ASCII commas first, so both kinds end up as hyphens,
                    // and "a b，c.pdf" becomes "ab-c.pdf".
                    uploadFileName = uploadFileName.replace(" ", "");
                    uploadFileName = uploadFileName.replace("，", ",");
                    uploadFileName = uploadFileName.replaceAll(",", "-");
                    System.err.println("R:" + fileName);
                    String fileAndPath = dir + fileName;
                    System.err.println("A:" + fileAndPath);
                    // A file already sitting at the target path is deleted before the new one is
                    // written.
                    File tempFile = new File(rootPath + fileName);
                    if (tempFile.isFile() && tempFile.exists()) {
                        tempFile.getAbsoluteFile().delete();
                    }

                    // 后缀检查通过后才写入
                    String nfix = "";
                    // The suffix is read from the cleaned name, so spaces are gone before the
                    // check and "x. jsp" is caught as ".jsp".
                    if (uploadFileName.contains(".")) {
                        nfix = uploadFileName.substring(uploadFileName.lastIndexOf("."));
                    }

                    if (StringUtils.equalsAnyIgnoreCase(nfix, BLOCKED)) {
                        context.put("code", 4000);
                        context.put("message", "对不起，文件格式\"" + nfix.toLowerCase() + "\"上传有误！");
                        writerJson(response, context);
                        return;
                    }

                    if (StringUtils.equalsIgnoreCase(nfix, ".dll")) {
                        context.put("code", 4000);
                        context.put("message", "对不起，文件格式\".dll\"上传有误！");
                        writerJson(response, context);
                        return;
                    }

                    // The upload is written to disk only after the suffix checks pass; transferTo
                    // writes the multipart content to tempFile.
                    file.transferTo(tempFile);
                    context.put("success", true);
                    context.put("code", 200);
                    context.put("errno", 0);
                    JSONObject fileJSON = new JSONObject();
                    // url is dir + folder + date + "/" + saveName, built from the same relative
                    // path that was joined to rootPath for the file on disk.
                    fileJSON.put("url", fileAndPath);
                    fileJSON.put("imgaddr", fileNames);
                    fileJSON.put("imgname", uploadFileName);
                    fileJSON.put("originname", uploadFileName);
                    context.put("data", fileJSON);
                    context.put("message", "请求成功");
                    writerJson(response, context);
                    return;
                }

                // Reached when the first part name has no file attached.
                context.put("code", 0);
                context.put("message", "上传失败");
                writerJson(response, context);
                return;
            }
        }

        // Reached when the request is not multipart or carries no file parts.
        context.put("code", 0);
        context.put("message", "上传失败");
        writerJson(response, context);
    }
}
