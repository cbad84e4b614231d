package com.demo.interfaces;

import com.demo.domain.MapUserItemInfo;

import java.sql.Connection;
import java.util.List;

public interface OperationInterface {
	
	void batchAddTempData(Connection conn,List<MapUserItemInfo> data);
	
	/**
	 * isApprove true returns pairs with existing approval rows; false returns pairs without any.
	 */
	List<MapUserItemInfo> getListIsApprove(Connection conn, boolean isApprove);
	
	void batchAddAppoveData(Connection conn,List<MapUserItemInfo> data);
	
	void batchUpdAppoveData(Connection conn,List<MapUserItemInfo> data);
	
	void deleteTempData(Connection conn);
}
