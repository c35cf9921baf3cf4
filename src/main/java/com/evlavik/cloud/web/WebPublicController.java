/*
 * Serves login-free public endpoints: device statistics plus several ways of storing uploaded
 * multipart files, in object storage through ALiYunUtil, on an FTP server or on local disk.
 * Storage settings such as bucket, credentials, endpoint, host and path prefixes are looked up
 * from the system dictionary on each request. Upload handlers write their JSON result straight to
 * the servlet response through writerJson, rather than returning a value. The static ftp client is
 * shared by all requests and guarded by a class-level lock only while it is created or
 * reconnected.
 */
package com.evlavik.cloud.web;

import com.alibaba.fastjson.JSONObject;
import com.evlavik.api.BaseController;
import com.evlavik.biz.system.SystemDictDataBiz;
import com.evlavik.cloud.common.PublicCloudController;
import com.evlavik.config.annotation.LoginNoRequired;
import com.evlavik.core.annotation.trace.Trace;
import com.evlavik.core.constants.ResponseStatus;
import com.evlavik.core.exception.BusinessException;
import com.evlavik.core.model.ApiResponse;
import com.evlavik.core.utils.DateUtil;
import com.evlavik.core.utils.FtpUtil;
import com.evlavik.core.utils.aliyun.ALiYunUtil;
import com.evlavik.dao.business.vo.YwDeviceDataVO;
import com.evlavik.service.business.YwDeviceService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;
import io.swagger.annotations.ApiOperation;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * 公共接口
 * 
 */

@Api(tags = "【公众号】公共接口")
@Trace(exclude=true)
@RestController
@LoginNoRequired
@RequestMapping("/cloudService/web/public")
public class  WebPublicController extends BaseController {

	private static final Logger log = LoggerFactory.getLogger(WebPublicController.class);
	@Autowired
    private SystemDictDataBiz systemDictDataBiz;
	@Autowired
	private YwDeviceService ywDeviceService;

 	@ApiOperation("获取运维设备情况")
	@GetMapping("/getDeviceData")
	public ApiResponse<YwDeviceDataVO> getDeviceData() {
		// Takes no input; the service result is wrapped unchanged in a success response.
		return ApiResponse.success(ywDeviceService.getYwDeviceData());
	}

	@ApiOperation(value = "上传", notes = "上传", httpMethod = "POST", position = 6)
	@ApiImplicitParams({
			@ApiImplicitParam(
					name = "folder",
					value = "文件夹",
					required = true,
					paramType = "query",
					dataType = "String",
					dataTypeClass = String.class
			)
	})
	@PostMapping(value = "/upload", headers = "content-type=multipart/form-data")
	public void uploadMobile(String folder, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The mapping's headers condition admits only multipart/form-data, and the cast relies on
		// that.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		// A "/" is appended to folder, so a folder of "docs" yields object keys like
		// "docs/<date>/<uuid>.ext".
		upload(multipartRequest, response, folder+"/", systemDictDataBiz.queryByCode("OSS", "BUCKETNAME").getCode(), systemDictDataBiz.queryByCode("OSS", "ACCESS_ID").getCode(), systemDictDataBiz.queryByCode("OSS", "ACCESS_KEY").getCode(), systemDictDataBiz.queryByCode("OSS", "FTP_RESOURCE_PATH").getCode(), systemDictDataBiz.queryByCode("OSS", "ENDPOINT").getCode());
	}



	@ApiOperation(value = "上传图片", notes = "上传图片", httpMethod = "POST", position = 6)
	@ApiImplicitParams({
			@ApiImplicitParam(
					name = "folder",
					value = "文件夹",
					required = true,
					paramType = "query",
					dataType = "String",
					dataTypeClass = String.class
			)
	})
	@PostMapping(value = "/uploadPicture", headers = "content-type=multipart/form-data")
	public void uploadPicture(String folder, HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Every file's suffix is checked before anything is uploaded, so one bad file rejects the
		// whole request.
		MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
		Iterator<String> fileNames = multipartRequest.getFileNames();
		Map<String, Object> context = new HashMap<>();
		while (fileNames.hasNext()) {
			MultipartFile file = multipartRequest.getFile(fileNames.next());
			String fileName = file.getOriginalFilename();
			// The suffix keeps its dot and the last one wins, so "a.b.PNG" gives ".PNG" and
			// passes. A name with no dot, or a null name, gives "" and is rejected.
			String suffix = StringUtils.contains(fileName, ".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
			if (!StringUtils.equalsIgnoreCase(suffix,".jpg") && !StringUtils.equalsIgnoreCase(suffix,".png")) {
				context.put("code", 0);
				context.put("message","对不起，文件格式上传有误！");
				writerJson(response, context);
				return;
			}
		}
			// After validation this delegates to upload, which stores only the first non-null
			// file.
			upload(multipartRequest, response,  folder+"/", systemDictDataBiz.queryByCode("OSS", "BUCKETNAME").getCode(), systemDictDataBiz.queryByCode("OSS", "ACCESS_ID").getCode(), systemDictDataBiz.queryByCode("OSS", "ACCESS_KEY").getCode(), systemDictDataBiz.queryByCode("OSS", "FTP_RESOURCE_PATH").getCode(), systemDictDataBiz.queryByCode("OSS", "ENDPOINT").getCode());
	}



	/**
	 * Holds one client for all requests: it is built on first use and only reconnected afterwards.
	 */
	public static FtpUtil ftp = null;
	@ApiOperation(value = "上传文件到FTP")
	@RequestMapping(method = RequestMethod.POST,value = "uploadFtp.do",headers = "content-type=multipart/form-data")
	@ResponseBody
	public void uploadFtp(HttpServletRequest request, HttpServletResponse response, String folderCode) throws Exception {
		System.out.println("上传中");
		// Any folderCode listed in PublicCloudController.FTP_SETTINGS is refused before it is used
		// as a dictionary key for the target folder.
		if (PublicCloudController.FTP_SETTINGS.contains(folderCode)) {
			throw new BusinessException(ResponseStatus.NOT_ALLOWED.getCode(), "目标文件夹错误");
		}
		// folder is concatenated directly with the date path, so the dictionary value must carry
		// its own trailing separator.
		String folder = systemDictDataBiz.queryByCode("FTP", folderCode).getCode();
		String prefixPath = systemDictDataBiz.queryByCode("FTP", "FTP_RESOURCE_PATH").getCode();
		InputStream is = null;
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		Map<String,Object> context =new HashMap<String,Object>();
		try {

			// The lock serialises only client creation and connect(). The uploads below use the
			// shared client outside it.
			synchronized (WebPublicController.class) {
				if (ftp == null) {
					ftp = new FtpUtil(
							systemDictDataBiz.queryByCode("FTP", "FTP_HOST").getCode(),
							Integer.parseInt(systemDictDataBiz.queryByCode("FTP", "FTP_PORT").getCode()),
							systemDictDataBiz.queryByCode("FTP", "FTP_USERNAME").getCode(),
							systemDictDataBiz.queryByCode("FTP", "FTP_PWD").getCode());
				}else{
					// On later calls the existing client is reconnected instead of being rebuilt,
					// so dictionary changes to host or credentials are not picked up.
					ftp.connect();
				}
			}
			CommonsMultipartResolver multipartResovler=new CommonsMultipartResolver(); 
			// A non-multipart request skips the loop and falls through to the failure response.
			if(multipartResovler.isMultipart(request)){
				 MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
				 Iterator<String> it = multipartRequest.getFileNames();
				 // 依次尝试上传，首个成功的文件即返回结果
				 while(it.hasNext()){
					 MultipartFile file = multipartRequest.getFile(it.next());
					 is = file.getInputStream();
					 String date = DateUtil.getNowShortDate();
					 // Every file is stored with a ".jpg" name whatever its real type. For
					 // example, folder "img/" gives "img/<date>/<uuid>.jpg", and addr is
					 // prefixPath followed by that path.
					 String fName =date+"/"+UUID.randomUUID()+".jpg";
					 String fileName = folder + fName;
					 // A false result moves on to the next file, so a later file can still
					 // succeed.
					 boolean uploaded = ftp.uploadInputstream(is,fileName);
					 if (uploaded){
						 context.put("success",true);
						 context.put("code", 200);
						 context.put("errno",0);
						 JSONObject fileJSON = new JSONObject();
						 fileJSON.put("halfPath", fName);
						 fileJSON.put("prefixPath",prefixPath);
						 fileJSON.put("folder",folder);
						 fileJSON.put("addr",prefixPath+ fileName);
						 context.put("data",fileJSON);
						 context.put("message","请求成功" );
						 writerJson(response, context);
						 return;
					 }


				 }
			}
		} catch (Exception e) {
			// Any exception, including a non-numeric FTP_PORT from parseInt, is logged by message
			// only and becomes the generic failure reply below.
			log.error("【上传FTP失败】======================"+ e.getMessage());
		}
		 // Reached when the request is not multipart, has no files, every upload returned false,
		 // or an exception occurred. errno is 0 here too, so clients must tell outcomes apart by
		 // code.
		 context.put("code", 0);
		 context.put("message","上传失败");
		 context.put("errno",0);
		writerJson(response, context);
	}



	/**
	 * Re-encodes an image as JPEG, downscaling it so the pixel count roughly tracks a 200 KB size.
	 * The ratio is sqrt(bytes / 204800): 819200 bytes gives ratio 2, halving width and height and
	 * quartering the area.
	 */
	public InputStream compressImg(InputStream is){
		try {
			// available() reports the bytes readable without blocking, and that figure is taken
			// here as the file size.
			long originalFileSize = is.available();  // 获取文件大小（字节）

			// 读取输入流中的图片
			BufferedImage originalImage = ImageIO.read(is);

			// 计算压缩比例
			double compressionRatio = Math.sqrt(originalFileSize / (200.0 * 1024.0));

			// A ratio of 1 or less means the input is at most 200 KB, so it is re-encoded at its
			// original size.
			if (compressionRatio > 1) {
				// 计算压缩后的宽度和高度
				int compressedWidth = (int) (originalImage.getWidth() / compressionRatio);
				int compressedHeight = (int) (originalImage.getHeight() / compressionRatio);

				// 创建一个新的BufferedImage对象
				BufferedImage compressedImage = new BufferedImage(compressedWidth, compressedHeight, BufferedImage.TYPE_INT_RGB);

				// 利用Graphics2D来绘制图像
				Graphics2D graphics = compressedImage.createGraphics();
				// Drawing into the smaller target rectangle performs the actual scaling.
				graphics.drawImage(originalImage, 0, 0, compressedWidth, compressedHeight, null);

				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				ImageOutputStream imOut = ImageIO.createImageOutputStream(byteArrayOutputStream);
				// 写入压缩后的图片到输出流
				ImageIO.write(compressedImage, "jpg", imOut);
				// The encoded bytes are returned as an in-memory stream, which the caller can read
				// from the start.
				InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

				// 清理资源
				graphics.dispose();
				return inputStream;
			}else{
				ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
				ImageOutputStream imOut = ImageIO.createImageOutputStream(byteArrayOutputStream);
				// 以jpg格式写入原图到输出流
				ImageIO.write(originalImage, "jpg", imOut);
				InputStream inputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
				return inputStream;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		// Any failure returns the caller's own stream as the fallback.
		return is;
	}


	/**
	 * 文件上传前端  初始化，参数返回
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	public void upload(HttpServletRequest request, HttpServletResponse response, String folder,String bucketName,String access_id,String access_key,String resourcePath,String endpoint) throws Exception{
		// Stores only the first non-null multipart file in the bucket, then replies and returns,
		// whether that upload succeeds or fails.
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		Map<String,Object> context =new HashMap<String,Object>();
		CommonsMultipartResolver multipartResovler=new CommonsMultipartResolver(); 
		if(multipartResovler.isMultipart(request)){
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			 Iterator<String> it = multipartRequest.getFileNames();
			 while(it.hasNext()){
				 MultipartFile file = multipartRequest.getFile(it.next());
				 if(file==null){
						continue;
				 }
				 String uploadFileName = file.getOriginalFilename();
				 String originname = uploadFileName;
				 // Strips any client-side path up to the last "/", so "a/b/c.png" is reported as
				 // originname "c.png".
				 if(originname.lastIndexOf("/")>=0){
					 originname = originname.substring(originname.lastIndexOf("/")+1);
				 }
				 String nfix ="";
				 // nfix keeps the dot and is taken from the last dot of the full name: "x.tar.gz"
				 // gives ".gz", and no dot gives "".
				 if(StringUtils.contains(uploadFileName, ".")){
					 nfix=    uploadFileName.substring(uploadFileName.lastIndexOf("."));
				 }
				 // Extensions listed in BLOCKED are compared case-insensitively. ".dll" is refused
				 // by its own check, with the same 4000 code.
				 if(StringUtils.equalsAnyIgnoreCase(nfix, PublicCloudController.BLOCKED)){
						context.put("code", 4000);
						context.put("message","对不起，文件格式\""+nfix.toLowerCase()+"\"上传有误！" );
						writerJson(response, context);
						return;
				 }else if(StringUtils.equalsIgnoreCase(nfix,".dll")){
						context.put("code", 4000);
						context.put("message","对不起，文件格式\".dll\"上传有误！" );
						writerJson(response, context);
						return;
				 }
				 String nowDate = DateUtil.getNowShortDate();
				 // The stored name is a random UUID plus the original extension, so identical
				 // client names never collide.
				 String fileName = UUID.randomUUID().toString() +  nfix;
				 String tempFileName = nowDate+"/"+fileName;
				 String key = folder+ tempFileName;
				 // A new storage client is built for each file from the endpoint and credentials
				 // passed in.
				 ALiYunUtil  obs = new ALiYunUtil(endpoint, access_id, access_key);
				 //上传文件
				 if(obs.uploadOnlineObject(file.getInputStream(), bucketName, key, null)){
					 context.put("success",true);
					 context.put("code", 200);
					 context.put("errno",0);
					 JSONObject fileJSON = new JSONObject();
					 // For folder "avatar/", date D, UUID U and ".png", the key is
					 // "avatar/D/U.png", imgaddr is "D/U.png" and url is resourcePath + key.
					 fileJSON.put("url", resourcePath + key);
					 fileJSON.put("imgaddr", tempFileName);
					 fileJSON.put("imgname",fileName);
					 fileJSON.put("originname",originname);
					 context.put("data",fileJSON);
					 context.put("message","请求成功" );
					 writerJson(response, context);
					 return;
				 }else{
					 context.put("code", 0);
					 context.put("message","上传失败" );
					 writerJson(response, context);
					 return;
				 }
			 }
		}
		// Reached only when the request is not multipart or every file entry is null.
		context.put("code", 0);
		context.put("message","上传失败");
		context.put("errno",0);
		writerJson(response, context);
	}

	/**
	 * Overrides the text/html content type set earlier by the upload handlers, since it runs last.
	 */
	public static void writerJson(HttpServletResponse response, Object object) {
		response.setContentType("application/json");
		writer(response, JSONObject.toJSONString(object));
	}
	/**
	 * Closes the writer after one print, so each response carries exactly one JSON body. An
	 * IOException is only printed, which leaves the response body empty.
	 */
	private static void writer(HttpServletResponse response, String content) {
		try {
			response.setHeader("Pragma", "No-cache");
			response.setHeader("Cache-Control", "no-cache");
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
	 * Saves the first multipart file under rootPath + folder + date on local disk and reports its
	 * public address built from dir.
	 */
	public void uploadFileLocal(HttpServletRequest request,
							   String folder,
							   HttpServletResponse response,
							    String rootPath,
							   String dir) throws Exception{
		response.setCharacterEncoding("UTF-8");
		response.setContentType("text/html;charset=UTF-8");
		CommonsMultipartResolver multipartResovler=new CommonsMultipartResolver();
		Map<String,Object> context =new HashMap<String,Object>();
		if(multipartResovler.isMultipart(request)){
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			Iterator<String> it = multipartRequest.getFileNames();
			while(it.hasNext()){
				MultipartFile file = multipartRequest.getFile(it.next());
				if(file==null){
					context.put("code", 0);
					context.put("message","上传失败" );
					writerJson(response, context);
					return;
				}
				// The limit is 200 MiB, that is 209,715,200 bytes, which still fits in an int.
				if (file.getSize() > 200*1024*1024) {
					context.put("code", 4000);
					context.put("message","上传文件过大" );
					writerJson(response, context);
					return;
				}
				System.out.println(file.getOriginalFilename()); //比如：foo.txt
				if ( file.getOriginalFilename() == null ) {
					context.put("code", 4000);
					context.put("message","文件名不可为空" );
					writerJson(response, context);
					return;
				}
				String nowDate= DateUtil.getNowShortDate();
				// folder gains the date only once, because the loop returns after the first file.
				folder+=nowDate+"/";
				String strDirPath = rootPath + folder ;
				File dirPath = new File( strDirPath );
				if ( !dirPath.exists() ) {
					// The result of mkdirs is not checked. A failure surfaces as an exception from
					// transferTo.
					dirPath.mkdirs();
				}
				String uploadFileName = file.getOriginalFilename();
				// Hyphens are removed from the UUID and the original extension is kept, so "My
				// Pic.JPG" is saved as "<32 hex chars>.JPG".
				String saveName  = UUID.randomUUID().toString().replace("-", "") +  (uploadFileName.contains(".") ? uploadFileName.substring(uploadFileName.lastIndexOf(".")) : "");
				String fileName = folder + saveName ;
				String fileNames = nowDate+"/"+saveName ;
				// These steps rewrite only the reported name and the suffix used below, for
				// example "a b，c.png" becomes "ab-c.png". The saved name was fixed above.
				uploadFileName = uploadFileName .replace(" ", "");
				uploadFileName = uploadFileName .replace("，", ",");
				uploadFileName = uploadFileName .replaceAll(",", "-");
				System.err.println("R:"+fileName);
				String fileAndPath =dir + fileName;
				System.err.println("A:"+fileAndPath);
				File tempFile =  new File( rootPath + fileName);
				//如果文件存在，则删除重传
				if(tempFile.isFile() && tempFile.exists()){
					tempFile.getAbsoluteFile().delete();
				}
				//后缀检查通过后才写入
				String nfix="";
				if(uploadFileName.contains(".")){
					nfix=    uploadFileName.substring(uploadFileName.lastIndexOf("."));
				}
				// The blocked-suffix check runs after the dated directory was created, so a
				// rejected upload can still leave that directory behind.
				if(StringUtils.equalsAnyIgnoreCase(nfix, PublicCloudController.BLOCKED)){
					context.put("code", 4000);
					context.put("message","对不起，文件格式\""+nfix.toLowerCase()+"\"上传有误！" );
					writerJson(response, context);
					return;
				}else if(StringUtils.equalsIgnoreCase(nfix,".dll")){
					context.put("code", 4000);
					context.put("message","对不起，文件格式\".dll\"上传有误！" );
					writerJson(response, context);
					return;
				}
				// The only step that writes the uploaded bytes to disk.
				file.transferTo(tempFile);
				context.put("success",true);
				context.put("code", 200);
				context.put("errno",0);
				JSONObject fileJSON = new JSONObject();
				// url is built from dir rather than rootPath, so the reported address and the disk
				// path share only the folder, date and name part.
				fileJSON.put("url", fileAndPath);
				fileJSON.put("imgaddr", fileNames);
				fileJSON.put("imgname",uploadFileName);
				fileJSON.put("originname",uploadFileName);
				context.put("data",fileJSON);
				context.put("message","请求成功" );
				writerJson(response, context);
				return;
			}
		}
		context.put("code", 0);
		context.put("message","上传失败" );
		writerJson(response, context);
	}

}
