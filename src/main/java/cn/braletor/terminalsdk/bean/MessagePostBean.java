/*
 * Plain value object carrying a message type, task id, click state, click detail and click count,
 * all set together by the constructor and readable or replaceable through getters and setters.
 */
package cn.braletor.terminalsdk.bean;

public class MessagePostBean {
	private int msytype; // 消息类型
	private String taskid; // 消息ID
	private int state; // 点击状态
	private String desc; // 点击详情
	private int actnum; // 点击次数

	/**
	 * No checks are made, so a null taskid or desc, or a negative count, is stored as given.
	 */
	public MessagePostBean(int msytype, String taskid, int state, String desc, int actnum) {
		this.msytype = msytype;
		this.taskid = taskid;
		this.state = state;
		this.desc = desc;
		this.actnum = actnum;
	}

	public int getMsytype() {
		return msytype;
	}

	public void setMsytype(int msytype) {
		this.msytype = msytype;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getActnum() {
		return actnum;
	}

	public void setActnum(int actnum) {
		this.actnum = actnum;
	}

}
