/*
 * Serializable page of task records: total and current counts, a start index, a local flag, a raw
 * list of task entries and a task id, all stored as given with no checks between them.
 */
package cn.braletor.terminalsdk.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 综合计划批量获取任务
 */
public class ComcaUtaskTypeBean implements Serializable {

	private int TotalNum;
	private int StartIndex;
	private int LocalFlag;
	private int CurNum;
	/**
	 * Raw List whose element type is unchecked; getMgmtUTask returns the same reference that was
	 * set.
	 */
	private List MgmtUTask;
	private String taskid;

	public String getTaskid() {
		return taskid;
	}

	public void setTaskid(String taskid) {
		this.taskid = taskid;
	}

	public int getTotalNum() {
		return TotalNum;
	}

	public void setTotalNum(int TotalNum) {
		this.TotalNum = TotalNum;
	}

	public int getStartIndex() {
		return StartIndex;
	}

	public void setStartIndex(int StartIndex) {
		this.StartIndex = StartIndex;
	}

	public int getLocalFlag() {
		return LocalFlag;
	}

	public void setLocalFlag(int LocalFlag) {
		this.LocalFlag = LocalFlag;
	}

	public int getCurNum() {
		return CurNum;
	}

	public void setCurNum(int CurNum) {
		this.CurNum = CurNum;
	}

	public List getMgmtUTask() {
		return MgmtUTask;
	}

	public void setMgmtUTask(List MgmtUTask) {
		this.MgmtUTask = MgmtUTask;
	}

}
