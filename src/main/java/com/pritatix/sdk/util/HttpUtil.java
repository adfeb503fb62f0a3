/*
 * Sends HTTP POST requests with the Apache client and turns the outcome into beans. httpPost wraps
 * the raw body as status "1" or sets a negative error code; httpPostByJsonBack calls it and parses
 * a successful body as JSON into the same bean type; httpPostOrder posts to the fixed order
 * address with 60-second timeouts and returns a parsed bean or null.
 */
package com.pritatix.sdk.util;

import android.util.Log;

import com.google.gson.Gson;
import com.pritatix.sdk.bean.HttpBean;
import com.pritatix.sdk.bean.HttpReturnBean;
import com.pritatix.sdk.bean.PayCreateOrderBackBean;
import com.pritatix.sdk.channel.pritatix.util.ConstantUtil;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
    public static HttpReturnBean httpPost(HttpBean httpBean){
		HttpReturnBean result=new HttpReturnBean();
		
		try {
			HttpClient httpclient = new DefaultHttpClient();   
			// Connect and read timeouts are each 20 seconds; a timeout lands in the general catch
			// as "-100".
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);   
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 20000);   
			HttpPost httppost = new HttpPost(httpBean.getHttpUrl());
			httppost.setEntity(httpBean.getHttpEntity());   
	        

	        HttpResponse response = httpclient.execute(httppost);//执行http交互请求完成后获得返回对象 
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        		// Status "1" here only means HTTP 200; the body is kept raw in the message for
        		// callers to parse.
        		result.setStatus("1");
				String tempString = EntityUtils.toString(response.getEntity());
                BaseUtil.logDebugMsg(ConstantUtil.PRITATIX_TAG,tempString);
                // 处理返回的结果
                result.setMessage(tempString);
            } else {
            	result.setStatus("-100");
				result.setMessage("读取失败，请稍后再试");
            }
		}catch (SSLPeerUnverifiedException e) {
            result.setStatus("-110");
        	result.setMessage("SSL证书无效,请同步手机时间，再重新尝试。");
        } catch (Exception e) {
        	e.printStackTrace();
        	result.setStatus("-100");
        	result.setMessage("网络连接异常，请稍后再试");
		}
		logResponse(httpBean.getHttpUrl()+"请求返回信息："+result.toString());
		return result;
    }

    /**
     * Rereads the switch from properties on every call instead of BaseUtil's cached value, and
     * also passes the message to FileLogUtil.writeFileToSD.
     */
    private static void logResponse(String msg) {
    	String value = PropertiesUtil.getPropertiesValue(PropertiesUtil.LOG_SWITCH);
    	if (value != null && "ON".equals(value.toUpperCase())) {
    		Log.d(ConstantUtil.TAG, msg);
    		FileLogUtil.writeFileToSD(msg);
    	}
    }
    
  
    
    public static HttpReturnBean httpPostByJsonBack(HttpBean httpBean){
		HttpReturnBean result=httpPost(httpBean);
    	
    	if("1".equals(result.getStatus())){
    		try {
    			Gson gson=new Gson();
    			// On success the wrapper is replaced by the server's own JSON, so status and
    			// message now come from the body; other statuses from httpPost pass through
    			// unchanged.
    			result=gson.fromJson(result.getMessage(),HttpReturnBean.class);
    		} catch (Exception e) {
    			BaseUtil.logErrorMsg(ConstantUtil.TAG,"HTTP POST 请求 JSON格式返回  异常信息", e);
    			result=new HttpReturnBean();
    			result.setStatus(BaseConstantUtil.STATUS_FAIL);
    			result.setMessage(e.getMessage());
    			return result;
    		}
         }
    	
    	// Gson returns null for an empty body, so the result, and the return value, can be null
    	// here.
    	if(result!=null){
    		logResponse(httpBean.getHttpUrl()+"请求返回信息："+result.toString());
    	}
    	
	    return result;
   }
    
    
    /*
     * 创建订单请求
     * */
    public static PayCreateOrderBackBean httpPostOrder(HttpEntity httpEntity){
    	try {
			HttpClient httpclient = new DefaultHttpClient();   
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);   
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);   
			HttpPost httppost = new HttpPost(BaseConstantUtil.PRITATIX_CREATE_ORDER_URL);//订单地址
			httppost.setEntity(httpEntity);   
	        
	        HttpResponse response = httpclient.execute(httppost);//执行http交互请求完成后获得返回对象 
	        if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
        		String tempString = EntityUtils.toString(response.getEntity());
                BaseUtil.logErrorMsg("httpPostOrder",tempString);
                
                Gson gson=new Gson();
                PayCreateOrderBackBean orderBackBean= gson.fromJson(tempString, PayCreateOrderBackBean.class);
                
                // Only a body whose status is "success" is returned; other statuses, non-200
                // replies, an empty body (Gson gives null and the call on it throws into the
                // catch) and network errors all yield null.
                if("success".equals(orderBackBean.getStatus()))
                	return orderBackBean;
            } 
		}
        catch (Exception e) {
        	e.printStackTrace();
		}
    	return null;
    }
}
