package cn.braletor.terminalsdk.base.jni;

public class UtermNotifyMessage {




	/**
	 * 
	 * @param info
	 * @param listener
	 */
	public static void logUtaskStatPut(String info, HttpResponseListener listener){
		JNIRequest.getInstance().logUtaskStatPut(info, listener);
	}


	/**
	 * 
	 * @param id//消息id
	 * @param flag
	 * @param listener
	 */
	public static void notifyUtermMsgResult(String id,int flag,HttpResponseListener listener){
		// int is boxed here, so flag is never null when it is checked.
		JNIRequest.getInstance().notifyUtermMsgResult(id, flag, listener);
	}




}
