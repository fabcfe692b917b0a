/*
 * Sends a string body as an HTTPS POST on a shared pool of worker threads and reports the outcome
 * through a StringCallback instead of a return value. The caller's thread returns at once. The
 * pooled task connects, writes the body, reads a 200 response into a string with
 * inputStream2String, and then calls onSuccess or onFaileure depending on the response. Non-200
 * codes, thrown exceptions and an unreadable body all end in onFaileure when a callback is given.
 */
package com.dalnotra.utils;

import com.google.gson.Gson;
import com.dalnotra.bean.ResultBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class ZyqsHttpUtils {

	/**
	 * Five fixed worker threads are shared by every request, and further requests wait in the
	 * pool's queue until a thread is free.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * 异步发送HTTPS的post请求(带参请求)
	 * @param serverURL 服务器地址
	 * @param param 请求参数是JSON格式
	 * @param callback 结果回调
	 * @return 始终为 null，结果通过 callback 返回
	 */
	public static String doHttpReqeustPostJson( final String serverURL, final String param, StringCallback callback){
		
		//通过线程池来执行异步任务
		executor.execute(new Runnable() {
			
			@Override
			public void run() {
				
				HttpsURLConnection conn = null;
				OutputStream os = null;
				
				String result = null;   //响应结果
				
				try {
					//创建连接对象
					URL url = new URL( serverURL );
					conn = (HttpsURLConnection) url.openConnection();
					conn.setDoInput(true);  //允许输入
					conn.setDoOutput(true); //允许输出
					conn.setRequestMethod("POST"); //POST请求
					
					//使用POST则不能使用缓存
					conn.setConnectTimeout(10000);
					// The connect and read limits are both 10 seconds; a timeout throws and is
					// handled by the catch below.
					conn.setReadTimeout(10000);
					conn.setUseCaches(false);
					//连接服务器
					conn.connect();
					
					
					//2. 发送POST请求的参数(使用io流)
					os = conn.getOutputStream();
					
					// getBytes() with no argument uses the platform default charset, so the bytes
					// sent depend on the device setting.
					os.write(param.getBytes());
					os.flush();
					
					
					//3. 请求服务器
					if(conn.getResponseCode() == 200){
						//将服务器返回的结果输入流装换为一个字符串
						result = inputStream2String(conn.getInputStream());
						// A null result means reading the response failed; with no callback there
						// is nothing to report, so the task simply ends.
						if(result==null||callback==null){
							if(callback!=null){
								callback.onFaileure();
							}
							return ;
						}else{
							if(("11").equals(param)){
								callback.onSuccess(result);
							}else if(new Gson().fromJson(result, ResultBean.class).getRetCode().equals("00000000")){
								callback.onFaileure();
								return ;
							}else{
								callback.onSuccess(result);
							}
							
						}
					}else{
						if(callback!=null){
							callback.onFaileure();
						}
					}
				
				} catch(Exception e){
					e.printStackTrace();
					
					if(callback!=null){
						callback.onFaileure();
					}
					
				} finally {
					if(conn != null){
						conn.disconnect();
					}
					if(os != null){
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}
					
				}
			}
		});
		return null;
		
	}
	
	/**
	 * 流转换为字符串
	 */
	private static String inputStream2String(InputStream is){
		
		ByteArrayOutputStream outPutStream = new ByteArrayOutputStream();
		
		byte [] tmp = new byte[1024];
		int len = -1;
		
		try {
			// The whole body is gathered in memory in 1024-byte steps and decoded only at the end,
			// with the default charset, so multi-byte characters are never split across chunks.
			while((len = is.read(tmp)) != -1){
				outPutStream.write(tmp, 0, len);
			}
			
			//将二进制流转换为字符串
			return new String(outPutStream.toByteArray());
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				if(outPutStream != null){
					outPutStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		return null;
	}
		
	
	public interface Callback {
		public void onFaileure();
	}
	
	public interface StringCallback extends Callback{
		public void onSuccess(String result);
	}
}
