/*
 * Holds a hot flag and a library version, both set by the constructor and changeable through
 * setters.
 */
package cn.braletor.terminalsdk.bean;

public class HotJarBean {
	
	private int isHot;
	private long libver;
	
	public HotJarBean(int isHot, long libver) {
		this.isHot = isHot;
		this.libver = libver;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public long getLibver() {
		return libver;
	}

	public void setLibver(long libver) {
		this.libver = libver;
	}
		
}
