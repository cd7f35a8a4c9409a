/*
 * Holds one tile row read by TileDatabase.getAllTiles: its sequence number, display name and
 * target string, where alternatives are separated by "|" and entries are "activity##package".
 */
package com.alvaria.classiclauncher;

public class TileInfo {
	
	String appName;
	private int seqNo;
    String packageName;
	
	public String getAppName() {
		return appName;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}
	
	public String getPackageName() {
		return packageName;
	}
	
	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	
	public int getSeqNo() {
		return seqNo;
	}
	
	public void setSeqNo(int seqNo) {
		this.seqNo = seqNo;
	}
}
