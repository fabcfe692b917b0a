/*
 * Serializable message record with a category id, id, task id, detail text, display mode and
 * display time, plus two public int constants for message types.
 */
package cn.braletor.terminalsdk.bean;

import java.io.Serializable;

public class UtermMessageEntity implements Serializable {

	/**
	 * These constants are public values for callers to compare against; cateid itself accepts any
	 * int and is not checked against them.
	 */
	public static final int NORMAL_MSG_TYPE = 1;// 普通类型消息
	public static final int AD_CONTENT_LEVEL = 4;// 广告类型消息

	private int cateid;// 消息类型
	private String id;// 消息ID
	private String taskid;
	private String block;// 消息详情
	private int showtype;// 显示方式
	private int showtimes;// 显示时间

	public int getShowtimes() {
		return showtimes;
	}

	public void setShowtimes(int showtimes) {
		this.showtimes = showtimes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBlock() {
		return block;
	}

	public void setBlock(String block) {
		this.block = block;
	}

	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}

	public int getCateid() {
		return cateid;
	}

	public void setCateid(int cateid) {
		this.cateid = cateid;
	}

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

}
