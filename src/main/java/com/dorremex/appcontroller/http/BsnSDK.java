/*
 * Uploads chat images, voice recordings and files to the server at GlobalVar.WELVANO_HOST. Each
 * send builds a path and hands it, with a content type and a body, to a new BsnHttpRequest.
 * Byte-body sends use DoRequest, while msgSendFile uses DoRequest2 with a File, a task id and a
 * progress listener. Voice sends first load the whole file into memory with readFile.
 */
package com.dorremex.appcontroller.http;

import android.content.Context;

import com.dorremex.appcontroller.global.GlobalVar;
import com.dorremex.appcontroller.utils.fileupload.FileUploadManager;
import com.dorremex.easylinkingutils.utils.XLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

//业务处理类
public class BsnSDK {
	/**
	 * Replaced by each send, so it refers only to the most recent request.
	 */
	BsnHttpRequest httpRequest;
	 

	//群发图片
	public HttpResult  msgSendImg(String userFromId,String userToId,String chatId,String dataType,Context context,byte[] imgbuff) {         
		// String.format inserts the query values as given, with no URL encoding, after the fixed
		// "/WelvaNo" path prefix.
		String sUrl=String.format("%s/message/sendAllFileMessage.do?userFromId=%s&userToId=%s&chatId=%s&dataType=%s", 
				"/WelvaNo",
				userFromId, userToId,
				chatId,dataType);	    			
        httpRequest = new BsnHttpRequest(GlobalVar.WELVANO_HOST,GlobalVar.WELVANO_PORT_HTTP,sUrl,context,"image/jpg",imgbuff);   
        return httpRequest.DoRequest();
	}

	/**
	 * Unlike the other sends, the caller supplies the full path in url.
	 */
	public HttpResult msgSendFile(String url,Context context,String fileType, File file,
			                      String taskId, FileUploadManager.UploadStatusListener listener) {

		httpRequest = new BsnHttpRequest(GlobalVar.WELVANO_HOST,
				GlobalVar.WELVANO_PORT_HTTP, url, context, fileType,
				file, taskId, listener);
		return httpRequest.DoRequest2();
	}
	
	//读文件
	private byte[] readFile(String filename)
	{		
		// Reads the whole file in 1024-byte chunks. Returns null if the file is missing, which is
		// not logged, or if any other read error occurs, which is logged.
		FileInputStream inStream=null; // 读取音频文件的输入流
		byte[]	FileData=null; //音频文件数据		
	      try {
	    	  File file = new File(filename);   	  
	    	  inStream = new FileInputStream(file);	
	    	   ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	            byte[] buffer = new byte[1024];
	            int len = 0;
	            while ((len = inStream.read(buffer)) != -1) {
	                outStream.write(buffer, 0, len);
	            }
	            outStream.close();
				inStream.close();
				FileData = outStream.toByteArray();				
		   }
	       catch (FileNotFoundException e) 
	       {			
	       }
		   catch(Exception e)
		   {
			   XLog.e(e.getMessage());
		   }
		   return FileData;
	}
	
	
	//录音文件
	public HttpResult  msgSendRadioFile(String userFromId,String userToId,String chatId,String dataType,Context context,String Filename) {         
		String sUrl=String.format("%s/message/sendAllFileMessage.do?userFromId=%s&userToId=%s&chatId=%s&dataType=%s", 
				"/WelvaNo",
				userFromId, userToId,
				chatId,dataType);	    			
    	// Same endpoint as msgSendImg, but the body is the file's bytes, sent as audio/amr.
    	httpRequest = new BsnHttpRequest(GlobalVar.WELVANO_HOST,GlobalVar.WELVANO_PORT_HTTP,sUrl,context,"audio/amr",readFile(Filename)); 
    	return httpRequest.DoRequest();
	}
	
	//需求空间录音发送
	public HttpResult  demandSendRadio(Context context,String Filename) {         
		// This endpoint gets no query parameters, only the audio body.
		String sUrl=String.format("%s/message/getUploadFilePath.do", 
				"/WelvaNo");	    			
    	httpRequest = new BsnHttpRequest(GlobalVar.WELVANO_HOST,GlobalVar.WELVANO_PORT_HTTP,sUrl,context,"audio/amr",readFile(Filename)); 
    	return httpRequest.DoRequest();
	}
}
