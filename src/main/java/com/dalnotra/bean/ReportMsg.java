/*
 * Holds one report message: device and session fields plus a list of ReportNode entries, each
 * carrying the details of one reported event. ReportNode is a non-static inner class, so every
 * node is tied to an enclosing ReportMsg. newNode creates a node with only its report type set and
 * does not add it to the message. The caller must add it through getNodes().add, which is the
 * order main follows. The outer time and length fields are primitive longs and default to 0 when
 * never set.
 */
package com.dalnotra.bean;

import java.util.ArrayList;
import java.util.List;

public class ReportMsg {

	/**
	 * The outer fields are package-private, so other classes in com.dalnotra.bean can read and
	 * write them directly as well as through the accessors.
	 */
	String userCode;
	String screenId;
	String version;
	String sgCode;
	String scCode;
	String agCode;
	String activeSession;
	String externalUser;
	String mac;
	String ip;
	long timestamp; // 入库时间
	long actLen; // 活跃时长
	
	long onTime;  // 开关机时长
	
	
	

	
	/**
	 * The list starts out empty, so getNodes().add works without calling setNodes first.
	 */
	List<ReportNode> nodes = new ArrayList<ReportNode>();
	
	/**
	 * The new node's enclosing instance is this message, but the node is not appended to nodes. A
	 * node that is never added is not part of the message.
	 */
	public ReportNode newNode(String reportType){
		ReportNode node = new ReportNode();
		node.setReportType(reportType);
		return node;
	}

	public String getUserCode() {
		return userCode;
	}
	
	
	public long getOnTime() {
		return onTime;
	}

	public void setOnTime(long onTime) {
		this.onTime = onTime;
	}

	public String getScreenId() {
		return screenId;
	}

	public String getVersion() {
		return version;
	}

	public String getSgCode() {
		return sgCode;
	}

	public String getScCode() {
		return scCode;
	}

	public String getAgCode() {
		return agCode;
	}

	public String getActiveSession() {
		return activeSession;
	}

	public String getExternalUser() {
		return externalUser;
	}

	public String getMac() {
		return mac;
	}

	public String getIp() {
		return ip;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public long getActLen() {
		return actLen;
	}

	/**
	 * Returns the list object itself rather than a copy, so adding to or clearing the result
	 * changes this message.
	 */
	public List<ReportNode> getNodes() {
		return nodes;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setScreenId(String screenId) {
		this.screenId = screenId;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setSgCode(String sgCode) {
		this.sgCode = sgCode;
	}

	public void setScCode(String scCode) {
		this.scCode = scCode;
	}

	public void setAgCode(String agCode) {
		this.agCode = agCode;
	}

	public void setActiveSession(String activeSession) {
		this.activeSession = activeSession;
	}

	public void setExternalUser(String externalUser) {
		this.externalUser = externalUser;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setActLen(long actLen) {
		this.actLen = actLen;
	}

	/**
	 * Stores the given reference as is. Later getNodes calls return exactly this list, including
	 * null if null was passed.
	 */
	public void setNodes(List<ReportNode> nodes) {
		this.nodes = nodes;
	}


	/**
	 * Builds a message holding one node of type "HEART" by creating the node and then adding it.
	 * It prints and returns nothing.
	 */
	public static void main(String[] args) {
		ReportMsg msg = new ReportMsg();
		ReportNode node = msg.newNode("HEART");
		msg.getNodes().add(node);
	}

	
	/**
	 * As an inner class, a node needs an outer ReportMsg instance, so it is created through
	 * newNode rather than a plain constructor call from outside. Its numeric fields are boxed Long
	 * and Integer, so a value never set reads as null rather than 0.
	 */
	public  class ReportNode{
		String reportType;
		String vodSession;
		String programCode;
		String seriesCode;
		String orderCode;
		String clickType;
		String assetCode;
		/**
		 * The field name is capitalised, so its setter assigns it without "this.", and the
		 * parameter requestURI is a different identifier.
		 */
		String RequestURI;
		String errDesc;
		Long playLen;
		String extra;
		Integer recommendRow;
		Integer recommendCol;
		String recommendAction;
		String clickItemCode;
		Long total;
		Long processBar;
		Long miniScreenPlayLen;
		Long pauseLen;
		Long playStartTime;
		
		String actName;
		String actItem;
		String actAssert;
		public Long getPlayStartTime() {
			return playStartTime;
		}
		public void setPlayStartTime(Long playStartTime) {
			this.playStartTime = playStartTime;
		}
		public Long getMiniScreenPlayLen() {
			return miniScreenPlayLen;
		}
		public void setMiniScreenPlayLen(Long miniScreenPlayLen) {
			this.miniScreenPlayLen = miniScreenPlayLen;
		}
		public Long getPauseLen() {
			return pauseLen;
		}
		public void setPauseLen(Long pauseLen) {
			this.pauseLen = pauseLen;
		}
		public Long getProcessBar() {
			return processBar;
		}
		public void setProcessBar(Long processBar) {
			this.processBar = processBar;
		}
		public Long getTotal() {
			return total;
		}
		public void setTotal(Long total) {
			this.total = total;
		}
		public Integer getRecommendRow() {
			return recommendRow;
		}
		public void setRecommendRow(Integer recommendRow) {
			this.recommendRow = recommendRow;
		}
		public Integer getRecommendCol() {
			return recommendCol;
		}
		public void setRecommendCol(Integer recommendCol) {
			this.recommendCol = recommendCol;
		}
		public String getExtra() {
			return extra;
		}
		public void setExtra(String extra) {
			this.extra = extra;
		}
		public Long getPlayLen() {
			return playLen;
		}
		public void setPlayLen(Long playLen) {
			this.playLen = playLen;
		}
		public String getClickItemCode() {
			return clickItemCode;
		}
		public void setClickItemCode(String clickItemCode) {
			this.clickItemCode = clickItemCode;
		}
		public String getRecommendAction() {
			return recommendAction;
		}
		public void setRecommendAction(String recommendAction) {
			this.recommendAction = recommendAction;
		}
		public String getActName() {
			return actName;
		}
		public String getActItem() {
			return actItem;
		}
		public String getActAssert() {
			return actAssert;
		}
		public void setActName(String actName) {
			this.actName = actName;
		}
		public void setActItem(String actItem) {
			this.actItem = actItem;
		}
		public void setActAssert(String actAssert) {
			this.actAssert = actAssert;
		}
		public String getReportType() {
			return reportType;
		}
		public String getVodSession() {
			return vodSession;
		}
		public String getProgramCode() {
			return programCode;
		}
		public String getSeriesCode() {
			return seriesCode;
		}
		public String getOrderCode() {
			return orderCode;
		}
		public String getClickType() {
			return clickType;
		}
		public String getAssetCode() {
			return assetCode;
		}
		public String getRequestURI() {
			return RequestURI;
		}
		public String getErrDesc() {
			return errDesc;
		}
		public void setReportType(String reportType) {
			this.reportType = reportType;
		}
		public void setVodSession(String vodSession) {
			this.vodSession = vodSession;
		}
		public void setProgramCode(String programCode) {
			this.programCode = programCode;
		}
		public void setSeriesCode(String seriesCode) {
			this.seriesCode = seriesCode;
		}
		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}
		public void setClickType(String clickType) {
			this.clickType = clickType;
		}
		/**
		 * The parameter is spelled assertCode, but the value is stored in the assetCode field and
		 * read back by getAssetCode.
		 */
		public void setAssetCode(String assertCode) {
			this.assetCode = assertCode;
		}
		public void setRequestURI(String requestURI) {
			RequestURI = requestURI;
		}
		public void setErrDesc(String errDesc) {
			this.errDesc = errDesc;
		}
	}
}
