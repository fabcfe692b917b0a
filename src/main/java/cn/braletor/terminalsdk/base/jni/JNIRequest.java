/*
 * Bridges Java callers to a native library for network requests, local data access and task
 * reports. Most request methods validate their arguments, register the caller's listener under a
 * fresh integer appId, and pass that appId to JNIInterface together with CibnBase.handleId, the
 * byte lengths of their strings and the name of the callback method. The native side later calls
 * JNICallback with the same appId and a result code; that method finds the listener in one of two
 * concurrent maps, removes it, and calls its success or error method. Unsolicited native messages
 * arrive through JNIMessageCallback and are routed by type code to UtermNotifyMessageDispatcher. A
 * few calls return a value directly or register no listener at all.
 */
package cn.braletor.terminalsdk.base.jni;

import android.util.Log;

import cn.braletor.terminalsdk.base.CibnBase;
import cn.braletor.terminalsdk.base.lib.secret.UtermNotifyMessageDispatcher;
import cn.braletor.terminalsdk.base.utils.Lg;
import cn.braletor.terminalsdk.tms.DeviceAuthMethod;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * @ClassName: JNIRequest
 * @Description: 网络请求的接入类，所有网络请求从这里通过JNI进入动态库，处理完成会回调回来
 *
 */
public class JNIRequest { 

	/**
	 * Created lazily by getInstance and then reused for every request and callback.
	 */
	private static JNIRequest request;//只有一个实例

	private static final String TAG = "HttpRequest";
	/**
	 * Sent with its byte length on every call that registers a listener, so the native side is
	 * told which callback to use for the reply.
	 */
	public static final String CALLBACKMETHODNAME = "callback";//jni回调的method的名称
	/**
	 * Computed once from the constant; "callback" is ASCII, so its byte length equals its
	 * character count of 8.
	 */
	private static final int CALLBACKMETHODLENTH = CALLBACKMETHODNAME.getBytes().length;//回调的method名字的大小
	public static final String MESSAGECALLBACK = "messageCallback";//jni回调的method的名称msg
	private static int MESSAGECALLBACKLENGTH = MESSAGECALLBACK.getBytes().length;//回调的method名字的大小

	/**
	 * A registered id is this base plus the incremented offset, so the first request gets 1001 and
	 * the second gets 1002.
	 */
	private static final int startappId = 1000;//appid的起始值，请求缓存的时候递增
	/**
	 * Both putIntoRequestQueue overloads draw from this one counter, so an id issued for one cache
	 * is never issued for the other.
	 */
	private AtomicInteger appIdOffset = new AtomicInteger();//appid的偏移量，原子操作，请求缓存的时候递增
	/**
	 * Only numbers the callbacks in the log output of JNICallback.
	 */
	private AtomicInteger callbackCount = new AtomicInteger();//记录回调的次数，原子操作，回调的时候递增
	/**
	 * Keys are boxed Integer appIds; JNICallback searches this map before requestCache2.
	 */
	private ConcurrentHashMap requestCache = null;//请求缓存,以appid为键存放HttpResponseListener
	private ConcurrentHashMap requestCache2 = null;//请求缓存,以appid为键存放SimpleHttpResponseListener

	//单例的懒汉模式
	private JNIRequest(){
		requestCache = new ConcurrentHashMap();
		requestCache2 = new ConcurrentHashMap();
	}
	/**
	 * Checks twice so that the lock is taken only while the instance does not exist yet; later
	 * calls return without synchronizing.
	 */
	public static JNIRequest getInstance(){
		if(request == null){
			synchronized (JNIRequest.class) {
				if(request == null){
					request = new JNIRequest();
				}
			}
		}
		return request;
	}

	/**
	 * 通过jni调后台api  POST 
	 * @param url
	 * @param jsonString
	 * @param listener
	 */
	protected void reportHardwareInfo(String url,String jsonString, HttpResponseListener listener){
		// A rejected call registers nothing and never reaches native code, so the listener is
		// never called and the caller gets no error beyond the log line.
		if(listener == null||jsonString==null||url==null){
			Log.e(TAG,"reportHardwareInfo parameters is invalid , request failed .");
			return;
		}
		// The listener must be registered before the native call, because the reply is looked up
		// by this appId when JNICallback runs.
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "reportHardwareInfo --> url = "+url+" , json = "+jsonString+" , appId = "+appId);
		// Lengths are byte counts in the default charset, not character counts: on Android (UTF-8)
		// the one-character string "中" gives 3.
		JNIInterface.getInstance().ReportHardwarInfo(
				CibnBase.handleId, 
				appId, 
				url,
				url.getBytes().length, 
				jsonString, 
				jsonString.getBytes().length, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}



	/**
	 * 通过jni调后台api  POST 
	 * @param connect_state
	 * @param jsonString
	 */
	protected void ReportNetInfo(Integer connect_state,String jsonString){
		// No listener and no appId are used, so any reply cannot reach a Java listener;
		// connect_state is unboxed for the native call, and a null value there throws.
		if(jsonString==null){
			Log.e(TAG,"ReportNetInfo parameters is invalid , request failed .");
			return;
		}
		JNIInterface.getInstance().ReportNetInfo(
				CibnBase.handleId, 
				connect_state, 
				jsonString, 
				jsonString.getBytes().length);
	}
	/**
	 * 通过jni调后台api  POST 
	 * @param jsonString
	 * @param listener
	 */
	protected void reportHardwareInfo(String jsonString, HttpResponseListener listener){
		if(listener == null||jsonString==null){
			Log.e(TAG,"reportHardwareInfo parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "reportHardwareInfo --> "+" appId = "+appId+" , json = "+jsonString);
		// Unlike the overload above, no url is sent, and a different native entry point is called.
		JNIInterface.getInstance().ReportHardwareInfo(
				CibnBase.handleId, 
				appId, 
				jsonString, 
				jsonString.getBytes().length, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}


	/**
	 * 通过jni调后台api  POST 
	 * @param jsonString
	 * @param listener
	 */
	protected void reportInstalledAppInfo(String jsonString, HttpResponseListener listener){
		if(listener == null||jsonString==null){
			Log.e(TAG,"reportInstalledAppInfo parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "reportInstalledAppInfo --> "+" appId = "+appId+" , json = "+jsonString);
		JNIInterface.getInstance().ReportInstalledAppInfo(
				CibnBase.handleId, 
				appId, 
				jsonString, 
				jsonString.getBytes().length, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}


	/**
	 * 上传错误日志 POST 
	 * @param jsonString
	 * @param listener
	 */
	protected void ReportErrorLog(String jsonString, HttpResponseListener listener){
		if(listener == null||jsonString==null){
			Log.e(TAG,"ReportErrorLog parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "ReportErrorLog --> "+" appId = "+appId+" , json = "+jsonString);
		JNIInterface.getInstance().ReportErrorLog(
				CibnBase.handleId, 
				appId, 
				jsonString, 
				jsonString.getBytes().length, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}

	/**
	 * 上传播放日志 POST 
	 * @param jsonString
	 */
	protected void ReportPlayLog(String jsonString){
		if(jsonString==null){
			Log.e(TAG,"ReportPlayLog parameters is invalid , request failed .");
			return;
		}
		Lg.d(TAG, "ReportPlayLog --> "+"  json = "+jsonString);
		// Registers nothing; the literal 2 is passed unchanged on every call.
		JNIInterface.getInstance().ReportPlayLog(
				CibnBase.handleId, 
				2, 
				jsonString, 
				jsonString.getBytes().length);
	}
	/**
	 * 注册 POST 
	 * @param url
	 * @param jsonString
	 * @param listener
	 */
	protected void comcaUserAmsRegister(String url,String jsonString, HttpResponseListener listener){
		// Only listener and url are checked, but jsonString's byte length is taken below, so
		// jsonString must not be null.
		if(listener == null||url==null){
			Log.e(TAG,"deviceAuth parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "deviceAuth --> "+" appId = "+appId + " , url = "+url + " , json = "+jsonString );
		JNIInterface.getInstance().comcaUserAmsRegister(
				CibnBase.handleId, 
				appId, 
				jsonString, 
				jsonString.getBytes().length, 
				url,
				url.getBytes().length, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}

	/**
	 * 授权 GET
	 * @param url
	 * @param listener
	 */
	protected void comcaAmsAuth(String url,  HttpResponseListener listener){
		if(listener == null||url==null){
			Log.e(TAG,"comcaAmsAuth parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "comcaAmsAuth --> "+" appId = "+appId + " , url = "+url);
		JNIInterface.getInstance().comcaAmsAuth(
				CibnBase.handleId, 
				appId, 
				url, 
				url.getBytes().length,
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}


	/**
	 * 上报权限列表 post
	 * @param token
	 * @param listener
	 */
	protected void comcaPermissionSdkLog(String token, HttpResponseListener listener){
		if(listener == null){
			Log.e(TAG,"comcaPermissionSdkLog parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "comcaPermissionSdkLog --> "+" appId = "+appId + " , json = "+token);
		// token is not checked here but its byte length is taken, so it must not be null.
		JNIInterface.getInstance().comcaPermissionSdkLog(
				CibnBase.handleId, 
				appId, 
				token, 
				token.getBytes().length);
	}
	/**
	 * 上报app安装列表 post
	 * @param appJsonString
	 * @param listener
	 */
	protected void comcaAppinstallSdkLog(String appJsonString, HttpResponseListener listener){
		if(listener == null){
			Log.e(TAG,"comcaAppinstallSdkLog parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "comcaAppinstallSdkLog --> "+" appId = "+appId + " , json = "+appJsonString);
		JNIInterface.getInstance().comcaAppinstallSdkLog(
				CibnBase.handleId, 
				appId, 
				appJsonString, 
				appJsonString.getBytes().length);
	}




	/**
	 * 上报任务状态接口 post
	 * @param json
	 * @param listener
	 */
	protected void logUtaskStatPut(String json, HttpResponseListener listener){
		if(listener == null){
			Log.e(TAG,"logUtaskStatPut parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "logUtaskStatPut --> "+" appId = "+appId + " , json = "+json);
		JNIInterface.getInstance().logUtaskStatPut(
				CibnBase.handleId, 
				appId, 
				json, 
				json.getBytes().length);
	}



	/**
	 * 查询指定类型的辅助升级任务 get
	 * @param type
	 * @param listener
	 */
	protected void comcaUtaskTypeList(Integer type, HttpResponseListener listener){
		if(listener == null){
			Log.e(TAG,"comcaUtaskTypeList parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "comcaUtaskTypeList --> "+" appId = "+appId + " , json = "+type);
		// The two literal arguments are the same on every call; only type comes from the caller.
		JNIInterface.getInstance().comcaUtaskTypeList(
				CibnBase.handleId, 
				appId, 
				0, 
				100, 
				type, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}
	/**
	 * 删除任务
	 * @param taskId
	 * @param listener
	 */
	protected void comcaUtaskDel(long taskId, HttpResponseListener listener){
		if(listener == null){
			Log.e(TAG,"comcaUtaskDel parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "comcaUtaskDel --> "+" appId = "+appId + " , json = "+taskId);
		JNIInterface.getInstance().comcaUtaskDel(
				CibnBase.handleId, 
				appId, 
				taskId, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}

	/**
	 * Synchronous: the native result is returned directly and no listener or appId is involved.
	 */
	public long comcaMgmtGetSover(){
		return JNIInterface.getInstance().comcaMgmtGetSover(CibnBase.handleId);
	}


	/**
	 * 取得服务器时间
	 */
	public long getServeTime(){
		return JNIInterface.getInstance().getServeTime(CibnBase.handleId);
	}

	/**
	 * jni回调
	 * result为0表示成功，否则为错误码
	 * @param result
	 * @param appId
	 * @param jsonString
	 * @return 找不到appid对应的监听器时返回-1
	 */
	protected int JNICallback(int result, int appId, String jsonString){
		// addAndGet gives each callback a running number for the log, starting at 1.
		Lg.d(TAG, "JNICallback " + callbackCount.addAndGet(1) + " --> result = "+result + " , appId = "+ appId + " , response = "+ jsonString);
		// An appId can only be in one of the two maps, so checking requestCache first never hides
		// a SimpleHttpResponseListener.
		if(requestCache != null && requestCache.containsKey(appId)){
			Lg.d(TAG, "requestCache containsKey appid = "+appId );
			HttpResponseListener listener = (HttpResponseListener) requestCache.get(appId);//通过appid获取返回值
			return httpResponseListenerCallBack(appId,result,listener, jsonString);
		}else{
			if(requestCache2 != null && requestCache2.containsKey(appId)){
				Lg.d(TAG, "requestCache containsKey appid = "+appId );
				SimpleHttpResponseListener listener2 = (SimpleHttpResponseListener) requestCache2.get(appId);//通过appid获取返回值
				return httpResponseListenerCallBack(appId,result,listener2, jsonString);
			}else{
				// Returned when the appId was never registered or has already been removed, for
				// example by an earlier callback or by the promus methods below.
				return -1;
			}
		}
	}


	/**
	 * Synchronized on the instance, so both overloads take the same lock; a duplicate id is only
	 * logged, and put then replaces the earlier listener.
	 */
	private synchronized int  putIntoRequestQueue(HttpResponseListener listener){
		// With an offset of 4 after incrementing, curAppId is 1004.
		int curAppId = appIdOffset.addAndGet(1)+startappId;	//获得自增的appid，仅此一次，下次就要新的appid了
		if(requestCache.containsKey(curAppId)){//判断是否已经有了这个appid的请求
			Log.e(TAG,"putIntoRequestQueue appId = "+curAppId+" has exist .");
		}
		requestCache.put(curAppId, listener);
		return curAppId;
	}

	private synchronized int  putIntoRequestQueue(SimpleHttpResponseListener listener){
		int curAppId = appIdOffset.addAndGet(1)+startappId;	//获得自增的appid，仅此一次，下次就要新的appid了
		if(requestCache2.containsKey(curAppId)){//判断是否已经有了这个appid的请求
			Log.e(TAG,"putIntoRequestQueue appId = "+curAppId+" has exist .");
		}
		requestCache2.put(curAppId, listener);
		return curAppId;
	}

	private int  httpResponseListenerCallBack(int appId,int result,HttpResponseListener listener1,String response){
		try {
			if(listener1 == null){
				Log.e(TAG, "listener is null");
				return -1;
			}
			// Removed before the listener runs, so a second callback with the same appId finds
			// nothing and JNICallback returns -1.
			requestCache.remove(appId);
			if(result == 0){
				listener1.onSuccess(response);
			}else{ 
				// A non-zero result is passed as text, so result -3 becomes "-3".
				listener1.onError(result+"");
			}
		} catch (Exception e) {
		}
		return 0;
	}

	private int  httpResponseListenerCallBack(int appId,int result,SimpleHttpResponseListener listener1,String response){
		try {
			if(listener1 == null){
				Log.e(TAG, "listener is null");
				return -1;
			}
			// On error this listener receives the int code; its handleError turns it into the
			// string given to onError.
			requestCache2.remove(appId);
			if(result == 0){
				listener1.handleResponse(response);
			}else{
				listener1.handleError(result);
			}
		} catch (Exception e) {
		}
		return 0;
	}



	/**
	 * Called by SimpleHttpResponseListener when a response cannot be parsed, so that the cached
	 * data for that url is dropped.
	 */
	protected void delCacheByUrl(String url, HttpResponseListener listener){
		if(listener == null||url==null){
			Log.e(TAG,"delCacheByUrl parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "delCacheByUrl --> "+" url = "+url+" , appId = "+appId);
		JNIInterface.getInstance().delCacheByUrl(
				CibnBase.handleId, 
				appId, 
				url, 
				url.getBytes().length, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}

	/**
	 * 获取本地数据列表
	 */
	protected void getLocalDataList(String tableName,String condition,Integer startIndex,Integer number,HttpResponseListener listener){
		// Negative values are rejected but zero is accepted; tableName and condition are passed to
		// native code unchecked.
		if(startIndex<0||number<0||listener == null){
			Log.e(TAG,"getLocalDataList "+tableName+" parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "getLocalDataList "+tableName+" --> "+" startIndex = "+startIndex+" , number = "+number);
		JNIInterface.getInstance().RequestLocalDataList(
				CibnBase.handleId, 
				appId, 
				tableName, 
				condition, 
				startIndex, 
				number, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}

	/**
	 * 按id获取本地数据
	 */
	protected void getLocalDataById(String tableName,String condition,String id,HttpResponseListener listener){
		if(listener == null){
			Log.e(TAG,"getLocalDataList "+tableName+" parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "getLocalDataList "+tableName+"");
		// Calls the same native method as RequestLocalDataById, but here id is not checked for
		// null.
		JNIInterface.getInstance().RequestLocalDataById(
				CibnBase.handleId, 
				appId, 
				tableName, 
				condition, 
				id, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);

	}

	/**
	 * 删除本地数据
	 */
	protected void deleteLocalData(String tableName,String condition,Boolean delAll,String vid,HttpResponseListener listener){
		if(listener == null){
			Log.e(TAG,"deleteLocalData "+tableName+"parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "deleteLocalData "+tableName+" --> "+" delAll = "+delAll+" , vid = "+vid);
		JNIInterface.getInstance().DeleteLocalData(
				CibnBase.handleId, 
				appId, 
				delAll?1:0, 
				tableName, 
				condition, 
				vid, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}

	/**
	 * 添加本地数据
	 */
	protected void addLocalData(String name,String condition,String jsonString, HttpResponseListener listener){
		if(listener == null||jsonString==null){
			Log.e(TAG,"addLocalData "+name+" parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "addLocalData "+name+"--> "+" json = "+jsonString);
		JNIInterface.getInstance().AddLocalData(
				CibnBase.handleId, 
				appId, 
				name, 
				condition, 
				jsonString, 
				jsonString.getBytes().length, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}



	/**
	 * 推送任务速度
	 */
	protected void promusUtaskPushSpeed(Integer type,String uri,String jsonString,HttpResponseListener listener){
		if(listener == null||uri==null){
			Log.e(TAG,"promusUtaskPushSpeed parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列 
		Lg.d(TAG, "promusUtaskPushSpeed --> "+" appId = "+appId+" , json = "+jsonString);
		// The native return value is only logged and not passed to the listener.
		int what = JNIInterface.getInstance().promusUtaskPushSpeed(CibnBase.handleId, type, uri, uri.getBytes().length, jsonString, jsonString.getBytes().length);
		Lg.d(TAG, CibnBase.handleId+"---promusUtaskPushSpeed --> "+" what = "+what);
		// The listener is removed as soon as the native call returns, so a callback that arrives
		// later finds no entry and JNICallback returns -1.
		requestCache.remove(appId);
	}
	/**
	 * 上报任务状态
	 */
	protected void promusUtaskPost(Integer taskId,Integer status,Integer progress,String uri,String jsonString,HttpResponseListener listener){
		if(listener == null||uri==null){
			Log.e(TAG,"promusUtaskPost parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列 
		Lg.d(TAG, "promusUtaskPost --> "+" appId = "+appId+" , json = "+jsonString);
		JNIInterface.getInstance().promusUtaskPost(CibnBase.handleId, taskId, status, progress, uri, uri.getBytes().length, jsonString, jsonString.getBytes().length);
		// As in promusUtaskPushSpeed, the listener is removed right after the native call, so a
		// later callback cannot reach it.
		requestCache.remove(appId);
	}

	/**
	 * 按id获取本地数据
	 */
	protected void RequestLocalDataById(String type, String condition, String vid, HttpResponseListener listener) {
		// Same native request as getLocalDataById, but this version also rejects a null vid.
		if(vid == null||listener == null){
			Log.e(TAG,"getRequestVideoRecordGet "+type+"parameters is invalid , request failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Lg.d(TAG, "getRequestVideoRecordGet "+type+"--> "+" id = "+vid);
		JNIInterface.getInstance().RequestLocalDataById(
				CibnBase.handleId, 
				appId, 
				type, 
				condition, 
				vid, 
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}

	/**
	 * 处理jni层返回的消息 Msg
	 * 
	 * @param msg
	 * @return
	 */
	protected int JNIMessageCallback(int msg, int what, String jsonString) {
		Lg.d(TAG, "JNIMessageCallback  arrived , msg result ====> "+" msgType = "+msg + " , response = "+( jsonString == null?"null":jsonString ));

		//供调试界面观察返回信息用
		if(UtermNotifyMessageDispatcher.getOnTestMsg()!=null)UtermNotifyMessageDispatcher.getOnTestMsg().onMsg(msg, jsonString);
		// Known codes go to specific handlers: 5001 and 5002 to handleAuth, 28690 and 28691 to
		// handleSo, 28692 and 28698 to handle, 28695 to handleDEL, 28699 to handleRestart.
		switch (msg) {
		case 5001:
			UtermNotifyMessageDispatcher.handleAuth(msg,jsonString,5001);
			break;
		case 5002:
			UtermNotifyMessageDispatcher.handleAuth(msg,jsonString,5002);
			break;
		case 28691:
			UtermNotifyMessageDispatcher.handleSo(jsonString,28691);
			break;
		case 28692:
			UtermNotifyMessageDispatcher.handle(jsonString,28692);
			break;
		case 28690:
			UtermNotifyMessageDispatcher.handleSo(jsonString,28690);
			break;
		case 28698:
			UtermNotifyMessageDispatcher.handle(jsonString,28698);
			break;
		case 28704://上报参数
			// The message payload is ignored for this code.
			DeviceAuthMethod.postPrameter();
			break;
		case 28699://重启任务
			UtermNotifyMessageDispatcher.handleRestart(jsonString,msg);
			break;
		case 28695://删除任务
			UtermNotifyMessageDispatcher.handleDEL(jsonString,28695);
			break;


		default:


			// Every code not listed above goes to handleWhat with its code, so no message is
			// dropped here.
			UtermNotifyMessageDispatcher.handleWhat(jsonString, msg);
			break;
		}
		// Returns 0 whatever the code and whatever the dispatcher does.
		return 0;
	}
	/**
	 * 通过jni调后台epgapi GT
	 */
	protected void requestEpgByGet(String url,Integer mode,SimpleHttpResponseListener listener){
		if(listener == null||url==null){
			Log.e(TAG,"requestEpgByGet parameters is invalid , request failed .");
			return;
		}
		// The url is stored on the listener before registration so that, if parsing fails, the
		// listener can ask delCacheByUrl to clear this url.
		listener.setRequestUrl(url);
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Log.d(TAG, "v --> url = "+url+" , appId = "+appId);
		// This variant takes appId before mode.
		JNIInterface.getInstance().RequestEpgByGetWithCache(
				CibnBase.handleId, 
				appId, 
				mode, 
				url,
				url.getBytes().length,
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}


	/**
	 * 通过jni调后台epgapi GT POST
	 */
	protected void requestEpgByPost(String token,String url,String body,Integer mode,SimpleHttpResponseListener listener){
		if(listener == null||url==null){
			Log.e(TAG,"requestEpgByPost parameters is invalid , request failed .");
			return;
		}
		listener.setRequestUrl(url);
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Log.d(TAG, "v --> url = "+url+" , appId = "+appId);
		// Only listener and url are checked, but the byte lengths of token and body are taken, so
		// both must not be null.
		JNIInterface.getInstance().RequestEpgByPost(
				CibnBase.handleId, 
				appId,mode,
				token, 
				token.getBytes().length, 
				url, 
				url.getBytes().length,
				body,
				body.getBytes().length,
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}

	/**
	 * 通过jni调后台epgapi GT
	 */
	protected void requestEpgByGet(Integer mode,String url,HttpResponseListener listener){
		if(listener == null||url==null){
			Log.e(TAG,"requestEpgByGet parameters is invalid , request failed .");
			return;
		}

		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Log.d(TAG, "v --> url = "+url+" , appId = "+appId);
		// Argument order here is mode and then appId, the reverse of RequestEpgByGetWithCache
		// above.
		JNIInterface.getInstance().RequestEpgByGet(
				CibnBase.handleId, 
				mode,
				appId, 
				url,
				url.getBytes().length,
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}



	/**
	 * 
	 * @param id//消息id
	 * @param flag
	 * @param listener
	 */
	protected void notifyUtermMsgResult(String id,Integer flag,HttpResponseListener listener){
		// flag is checked for null before it is unboxed for the native int parameter.
		if(listener == null||id==null||flag==null){
			Log.e(TAG,"notifyUtermMsgResult parameters is invalid , checkUserVipState failed .");
			return;
		}
		int appId = putIntoRequestQueue(listener);//将请求放入队列
		Log.d(TAG, "notifyUtermMsgResult id = "+id+"  flag = "+flag);
		JNIInterface.getInstance().notifyUtermMsgResult(
				CibnBase.handleId, 
				appId,
				id,
				flag,
				CALLBACKMETHODNAME, 
				CALLBACKMETHODLENTH);
	}






}
