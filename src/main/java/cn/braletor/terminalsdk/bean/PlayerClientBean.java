/*
 * Plain holder for a video's ids, name, kind, type and category, with no behaviour beyond getters
 * and setters.
 */
package cn.braletor.terminalsdk.bean;

public class PlayerClientBean {
	private String vid;
	private String sid;
	private String vname;
	private int videoKind;
	private String videoType;
	private int category;

	/**
	 * Empty constructor leaves the strings null and the ints 0, so the fields can be filled later
	 * through setters.
	 */
	public PlayerClientBean() {

	}

	/**
	 * Fills all six fields in one call; values are stored unchanged, with no null or range checks.
	 */
	public PlayerClientBean(String vid, String sid, String vname, int videoKind, String videoType, int category) {
		this.vid = vid;
		this.sid = sid;
		this.vname = vname;
		this.videoKind = videoKind;
		this.videoType = videoType;
		this.category = category;
	}

	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getVname() {
		return vname;
	}

	public void setVname(String vname) {
		this.vname = vname;
	}

	public int getVideoKind() {
		return videoKind;
	}

	public void setVideoKind(int videoKind) {
		this.videoKind = videoKind;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

}
