/*
 * Holds the URL, status code and body of one HTTP response, and parses the body as a JSON object
 * on demand.
 */
package com.dorremex.appcontroller.http;

import com.dorremex.easylinkingutils.utils.XLog;

import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpResult {
     String Url;
     int HttpStatus;
     String HttpBody;
     
	public String getUrl() {
		return Url;
	}
	public void setUrl(String url) {
		Url = url;
	}
	public int getHttpStatus() {
		return HttpStatus;
	}
	public void setHttpStatus(int httpStatus) {
		HttpStatus = httpStatus;
	}
	/**
	 * Returns null unless the status is exactly 200 and the body parses to a JSON object; a body
	 * like "[1]" fails the cast, which is logged and gives null.
	 */
	public JSONObject getResult() {
		JSONObject JsonObj=null;
		if (HttpStatus==200)
		{
			try
			{
			 JSONTokener jsonParser = new JSONTokener(HttpBody);  
			 JsonObj = (JSONObject) jsonParser.nextValue();    
			}catch(Exception e)
			{
				XLog.e(">>>请求错误");
			}
		}
		return JsonObj;
	}
	public void setHttpBody(String httpBody) {
		HttpBody = httpBody;
	}
     
}
