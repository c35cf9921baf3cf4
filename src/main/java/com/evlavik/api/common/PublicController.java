/*
 * Accepts multipart uploads under the /public path and stores one file in one of three places: an
 * FTP server whose settings come from dictionary data, an object-storage bucket reached through
 * ALiYunUtil with credentials the caller passes in, or a local directory. Only the FTP method
 * carries request-mapping annotations; the other two are plain public methods that take their
 * targets as parameters. Each method answers with a JSON map written through writerJson. On
 * success the map holds code 200 and a data object with path parts; on failure it holds code 0 or
 * 4000 and a message. The static ftp client is shared by all requests and is created or
 * reconnected under a class-level lock.
 */
package com.evlavik.api.common;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.api.BaseController;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.cloud.common.PublicCloudController;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.core.utils.FtpUtil;
import com.evlavik.core.utils.aliyun.ALiYunUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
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

/**
 * 公共接口
 */
@Api(tags = "公共接口")
@Trace(exclude = true)
@RestController  //标识为controller
@RequestMapping("/public")//请求路径
public class PublicController extends BaseController {
	private static final Logger log = LoggerFactory
			.getLogger(PublicController.class);

	@Autowired
	private SystemDictDataBiz systemDictDataBiz;
	/**
	 * One client for all requests. It is built on the first FTP upload and reconnected on later
	 * ones.
	 */
	public  static FtpUtil ftp  = null;


	@ApiOperation(value = "上传文件到FTP")
	@RequestMapping(method = RequestMethod.POST, value = "upload")
	@ResponseBody
	public void upload(HttpServletRequest request,HttpServletResponse response,String folder) throws Exception {
		// This lookup runs before the try block, so an exception here propagates to the caller
		// instead of producing the failure JSON.
		String prefixPath = systemDictDataBiz.queryByCode("FTP","FTP_RESOURCE_PATH").getCode();
		InputStream is = null;
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		Map<String, Object> context = new HashMap<String, Object>();
		try {
			// The lock covers only creating or reconnecting the client, not the uploads that
			// follow.
			synchronized (PublicController.class) {
				if(ftp==null){
					// A non-numeric FTP_PORT throws NumberFormatException, which the catch below
					// turns into the failure response.
					ftp = new FtpUtil(systemDictDataBiz.queryByCode("FTP","FTP_HOST").getCode(),Integer.parseInt(systemDictDataBiz.queryByCode("FTP","FTP_PORT").getCode()), systemDictDataBiz.queryByCode("FTP","FTP_USERNAME").getCode(), systemDictDataBiz.queryByCode("FTP","FTP_PWD").getCode());		 
				}else{
					ftp.connect();
				}
			}
			CommonsMultipartResolver multipartResovler = new CommonsMultipartResolver();
			// Requests that are not multipart, or whose folder contains "..", skip straight to the
			// failure response.
			if (multipartResovler.isMultipart(request) && !StringUtils.contains(folder, "..")) {
				MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
				Iterator<String> it =multipartRequest.getFileNames();
				// Files are tried in turn and the first successful upload ends the request. If
				// none succeeds, control falls through to the failure response.
				while (it.hasNext()) {
					//根据表单file的name取得multipartFile文件
					MultipartFile file = multipartRequest.getFile(it.next());
					is = file.getInputStream();
					String date =DateUtil.getNowShortDate();
					// The original extension is dropped, so every file is stored as
					// "<date>/<uuid>.jpg".
					String fName =  date + "/" + UUID.randomUUID() + ".jpg";
					// No separator is inserted, so folder "img/" yields "img/<date>/<uuid>.jpg".
					String fileName= folder + fName;
					boolean uploaded =  ftp.uploadInputstream(is, fileName);
					if(uploaded){
						context.put("success", true);
						context.put("code", 200);
						context.put("errno", 0);
						JSONObject fileJSON = new JSONObject();
						// halfPath excludes the folder, so prefixPath, folder and halfPath are
						// returned as separate pieces.
						fileJSON.put("halfPath", fName);
						fileJSON.put("prefixPath", prefixPath);
						fileJSON.put("folder", folder);
						context.put("data", fileJSON);
						context.put("message", "请求成功");
						this.writerJson(response, context);
						return;
					}
				}
			}
		} catch (Exception e) {
			// Only the message is logged. The client still gets the generic failure body below.
			log.error("【上传FTP失败】======================"+e.getMessage());
		}
		context.put("code", 0);
		context.put("message", "上传失败");
		context.put("errno", 0);
		this.writerJson(response, context);
	}

	/**
	 * Builds a new ALiYunUtil for each file from the endpoint and keys supplied by the caller.
	 */
	public void upload(HttpServletRequest request,HttpServletResponse response,String folder,String bucketName,String access_id,String access_key,String resourcePath,String endpoint) throws Exception {

		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		Map<String, Object> context = new HashMap<String, Object>();
		CommonsMultipartResolver multipartResovler = new CommonsMultipartResolver();
		if (multipartResovler.isMultipart(request)) {
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			Iterator<String> it =multipartRequest.getFileNames();
			while (it.hasNext()) {
				//根据表单file的name取得multipartFile文件
				MultipartFile file = multipartRequest.getFile(it.next());
				// A null file is skipped and the loop moves on. The first non-null file decides
				// the outcome.
				if(file!=null){
					String uploadFileName = file.getOriginalFilename();
					String originname = uploadFileName;
					// The name reported back keeps only the part after the last "/", so
					// "a/b/c.png" becomes "c.png".
					if (originname.lastIndexOf("/") >= 0) {
						originname = originname.substring(originname
								.lastIndexOf("/") + 1);
					}
					//避免上传恶意文件  exe也做过滤
					String nfix = "";
					// The extension runs from the last dot of the full name, dot included:
					// "x.tar.gz" gives ".gz", and a name without a dot gives "".
					if (StringUtils.contains(uploadFileName, ".")) {
						 nfix = uploadFileName.substring(uploadFileName.lastIndexOf(".")); 
					}
					// The extension is compared case-insensitively against the BLOCKED list, and a
					// match is rejected with code 4000.
					if(StringUtils.equalsAnyIgnoreCase(nfix, PublicCloudController.BLOCKED)){
						context.put("code", 4000);
						context.put("message", "对不起，文件格式\""+nfix.toLowerCase()+"\"上传有误！");
						this.writerJson(response, context);
						return ;
					}
					if(StringUtils.equalsIgnoreCase(nfix, ".dll")){
						context.put("code", 4000);
						context.put("message", "对不起，文件格式\".dll\"上传有误！");
						this.writerJson(response, context);
						return ;
					}
					String nowDate = DateUtil.getNowShortDate();
					// The key keeps the extension's case, so folder "doc/" and file "a.PDF" give
					// "doc/<date>/<uuid>.PDF".
					String fileName =  UUID.randomUUID().toString() + nfix;
					String tempFileName = nowDate+"/"+fileName;
					String key = folder + tempFileName;
					ALiYunUtil obs = new ALiYunUtil(endpoint, access_id, access_key);
					if(obs.uploadOnlineObject(file.getInputStream(), bucketName, key,null)){
					    context.put("success", true);                        
						context.put("code", 200);
						context.put("errno", 0);
						JSONObject fileJSON = new JSONObject();
						fileJSON.put("url", resourcePath + key);
						fileJSON.put("imgaddr",tempFileName );
						fileJSON.put("imgname", fileName);
						fileJSON.put("originname", originname);
						context.put("data", fileJSON);                       
						context.put("message", "请求成功");
						this.writerJson(response, context);
						return;
					}
					// This failure path omits the errno key, unlike the final fallback.
					context.put("code", 0);
					context.put("message", "上传失败");
					this.writerJson(response, context);
					return;
					
				}
			}
		}
		// Reached when the request is not multipart or every file entry is null.
		context.put("code", 0);
		context.put("message", "上传失败");
		context.put("errno", 0);
		this.writerJson(response, context);
	}

	/**
	 * Replaces any text/html content type set earlier with application/json.
	 */
	public static void writerJson(HttpServletResponse response, Object object) {
		response.setContentType("application/json");

		writer(response, JSONObject.toJSONString(object));
	}

	/**
	 * Sets no-cache headers and closes the writer after printing. An IOException is only printed,
	 * which may leave the client with an empty body.
	 */
	private static void writer(HttpServletResponse response, String str) {
		try {
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			out.print(str);

			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 上传文件到本地
	 * @param request
	 * @param folder
	 * @param response
	 * @throws Exception
	 */
	public void uploadFileLocal(HttpServletRequest request, String folder, HttpServletResponse response,String rootPath,String dir) throws Exception {
		// Stores the first file under rootPath and returns a URL built from dir.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");

		CommonsMultipartResolver multipartResovler = new CommonsMultipartResolver();
		Map<String, Object> context = new HashMap<String, Object>();
		if (multipartResovler.isMultipart(request)) {
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			Iterator<String> it =multipartRequest.getFileNames();
			while (it.hasNext()) {
				//根据表单file的name取得multipartFile文件
				MultipartFile file = multipartRequest.getFile(it.next());
				if(file!=null){
					// 1024*1024*200 = 209,715,200 bytes. A larger file is rejected before any
					// directory is created.
					if(file.getSize()>1024*1024*200){
						context.put("code", 4000);
						context.put("message", "上传文件过大");
						this.writerJson(response, context);
						return;
					}
					System.out.println(file.getOriginalFilename());
					if(file.getOriginalFilename() == null){
						context.put("code", 4000);
						context.put("message", "文件名不可为空");
						this.writerJson(response, context);
						return;
					}
					String nowDate = DateUtil.getNowShortDate();
					// folder is reassigned to include the date, so "up/" becomes "up/<date>/".
					// That directory under rootPath is created if it is missing.
					folder = folder + nowDate+"/";
					String strDirPath = rootPath+folder;
					File dirPath = new File(strDirPath);
					if (!dirPath.exists()) {
						dirPath.mkdirs();
					}
					String uploadFileName = file.getOriginalFilename();



					// The hyphens are stripped from the UUID and the original extension is
					// appended, so "photo.PNG" becomes "<32 hex chars>.PNG".
					String saveName = UUID.randomUUID().toString()
							.replace("-", "")
							+ (uploadFileName.contains(".") ? uploadFileName
							.substring(uploadFileName
									.lastIndexOf(".")) : "");
					String fileName = folder + saveName;
					String fileNames = nowDate+"/"+saveName;
					// Spaces are removed and commas, including the full-width comma, become
					// hyphens: "a b，c,d.txt" turns into "ab-c-d.txt". This cleaned name is used
					// for the extension check and returned as both imgname and originname.
					uploadFileName=uploadFileName.replace(" ", "");
					uploadFileName=uploadFileName.replace("，", ",");
					uploadFileName=uploadFileName.replaceAll(",", "-");
					System.err.println("R:"+fileName);
					// The returned URL is dir + folder + "<date>/" + saveName.
					String fileAndPath = dir + fileName;
					System.err.println("A:"+fileAndPath);
					File tempFile = new File(rootPath+fileName); 
					// Any existing file at the target path is deleted before the extension check
					// runs.
					if(tempFile.isFile() && tempFile.exists()){
						tempFile.getAbsoluteFile().delete();
					}
					//避免上传恶意文件  exe也做过滤，通过后才写入
					String nfix = "";
					if (uploadFileName.contains(".")) {
						 nfix = uploadFileName.substring(uploadFileName.lastIndexOf(".")); 
					}
					// A rejected file leaves nothing written, although the date directory may
					// already exist.
					if(StringUtils.equalsAnyIgnoreCase(nfix, PublicCloudController.BLOCKED)){
						context.put("code", 4000);
						context.put("message", "对不起，文件格式\""+nfix.toLowerCase()+"\"上传有误！");
						this.writerJson(response, context);
						return ;
					}
					if(StringUtils.equalsIgnoreCase(nfix, ".dll")){
						context.put("code", 4000);
						context.put("message", "对不起，文件格式\".dll\"上传有误！");
						this.writerJson(response, context);
						return ;
					}
					// Writes the upload to rootPath + fileName, the same path tempFile points to.
					file.transferTo(tempFile);


						                    context.put("success", true);
						context.put("code", 200);
						context.put("errno", 0);
						JSONObject fileJSON = new JSONObject();
						fileJSON.put("url", fileAndPath);
						fileJSON.put("imgaddr",fileNames );
						fileJSON.put("imgname", uploadFileName);
						fileJSON.put("originname", uploadFileName);
						context.put("data", fileJSON);
						context.put("message", "请求成功");
						this.writerJson(response, context);
						return;
				}else{
					// A null file ends the request with failure at once, whereas the
					// object-storage overload skips it.
					context.put("code", 0);
					context.put("message", "上传失败");
					this.writerJson(response, context);
					return;
				}
			}
		}
		// Reached when the request is not multipart or carries no file names.
		context.put("code", 0);
		context.put("message", "上传失败");
		this.writerJson(response, context);
	}
}
