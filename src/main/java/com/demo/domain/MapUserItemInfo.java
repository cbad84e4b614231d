package com.demo.domain;

/**
 * One user/item pair: read from the data file (userId, targetId) or from the database
 * (userEntId, targetId).
 */
public class MapUserItemInfo {
	
	private Long userEntId;
	
	private String userId;
	
	private Long targetId;
	
	private boolean item;
	
	public MapUserItemInfo() {
	}
	
	public MapUserItemInfo(Long userEntId, Long targetId, boolean item) {
		this.userEntId = userEntId;
		this.targetId = targetId;
		this.item = item;
	}
	
	public Long getUserEntId() {
		return userEntId;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public Long getTargetId() {
		return targetId;
	}
	
	public void setTargetId(Long targetId) {
		this.targetId = targetId;
	}
	
	public void setItem(boolean item) {
		this.item = item;
	}
}
