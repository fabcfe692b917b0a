/*
 * Forwards SDK callback messages by category: SPEED text goes to the speed log, CURRENCY code and
 * text go to task posting.
 */
package cn.braletor.terminalsdk.base.lib.secret;

import cn.braletor.terminalsdk.minterface.MesageInterface;

/**
 * 按消息类别分发：SPEED 上报测速日志，CURRENCY 提交任务.
 */
final class MessageRouter implements MesageInterface {

	@Override
	public void returnMesage(int code, String msg, String category) {
        // A null category is ignored, and a category that is neither exact, case-sensitive match
        // does nothing.
        if(category != null)
        {
        	if(category.equals("SPEED")) {
        		SecretUtils.postSpeedLog(msg);
        	}else if(category.equals("CURRENCY")) {
				SecretUtils.promusUtaskPost(code, msg);
			}
        }
	}
}
