/*
 * Runs the JDBC statements for a staging-and-approval sync: it empties and refills the
 * mapuserdatatemp staging table, splits the staged pairs by whether mapitemapproveresult already
 * has rows for them, and inserts or updates those rows. Each method works on a connection supplied
 * by the caller and hands only its statement and result set to JdbcUtils.cleanUp. Each write
 * method commits after its statement runs and, on SQLException, rolls back and prints the error
 * instead of throwing, so callers cannot tell a failed step from a successful one.
 */
package com.demo.dao;

import com.demo.domain.MapUserItemInfo;
import com.demo.interfaces.OperationInterface;
import com.demo.utils.JdbcUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class OperationDao implements OperationInterface {
	
	/**
	 * Queues one insert per element and sends them as one batch before a single commit, so the
	 * rollback in the catch covers the whole list; the timestamp comes from the database clock
	 * through SYSDATE.
	 */
	@Override
	public void batchAddTempData(Connection conn,List<MapUserItemInfo> data) {
		PreparedStatement pstmt = null;
		MapUserItemInfo target = null;
		
		StringBuffer sb = new StringBuffer(1024);
		sb.append("INSERT INTO ");
		sb.append("\tmapuserdatatemp ( ");
		sb.append("\tmud_usr_id,  ");
		sb.append("\tmud_itm_id, ");
		sb.append("\tmud_create_timestamp ");
		sb.append(") values");
		sb.append("(?, ?, SYSDATE)");
		
		try {
			pstmt = conn.prepareStatement(sb.toString());
			for (int i=0; i<data.size(); i++) {
				int index = 1;
				target = data.get(i);
				pstmt.setString(index++, target.getUserId() );
				pstmt.setLong(index++,target.getTargetId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			System.out.println("------------batchAddTempData error------------");
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			JdbcUtils.cleanUp(pstmt,null);
		}
	}
	
	/**
	 * Maps each staged row to internal ids by joining its item id to qsramapitem.qmi_itm_id and
	 * its user id to reguser.usr_ste_usr_id, then counts approval rows per (usr_ent_id, qmi_id) as
	 * app_count. Staged rows with no match in either table appear in neither result, and a pair
	 * staged twice comes back twice.
	 */
	@Override
	public List<MapUserItemInfo> getListIsApprove(Connection conn, boolean isApprove){
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		List<MapUserItemInfo> resultList = new ArrayList<>();
		
		StringBuffer sb = new StringBuffer(1024);
		sb.append("SELECT * FROM ");
		sb.append("(SELECT usr_ent_id, qmi_id, ");
		sb.append("(SELECT COUNT (1) FROM mapitemapproveresult ");
		sb.append("\tWHERE mir_qmi_id = qmi_id ");
		sb.append("\tAND mir_target_usr_id = usr_ent_id ");
		sb.append(") app_count ");
		sb.append("FROM mapuserdatatemp ");
		sb.append("INNER JOIN qsramapitem ON mud_itm_id = qmi_itm_id ");
		sb.append("INNER JOIN reguser ON mud_usr_id = usr_ste_usr_id ");
		sb.append(") tmp WHERE ");
		// True keeps pairs with app_count > 0 (e.g. 2 approval rows), false keeps app_count = 0,
		// so the two calls never overlap.
		if (isApprove) {
			sb.append("\ttmp.app_count > 0 ");
		} else {
			sb.append("\ttmp.app_count = 0 ");

		}
		
		try {
			pstmt = conn.prepareStatement(sb.toString());
			rs = pstmt.executeQuery();
			while(rs.next()) {
				Long userEntId = rs.getLong("usr_ent_id");
				Long qmiId  = rs.getLong( "qmi_id");
				MapUserItemInfo  target = new MapUserItemInfo(userEntId,qmiId,false);
				resultList.add(target);
			}
			
		} catch (SQLException e) {
			// Failures are only logged; the method returns the rows collected so far, possibly an
			// empty list, never null.
			System.out.println("------------getListIsApprove error------------");
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			JdbcUtils.cleanUp(pstmt,rs);
		}
		return resultList;
	}
	
	/**
	 * Creates one approval row per pair, binding getTargetId() as MIR_QMI_ID and getUserEntId() as
	 * MIR_TARGET_USR_ID.
	 */
	@Override
	public void batchAddAppoveData(Connection conn,List<MapUserItemInfo> data) {
		PreparedStatement pstmt = null;
		MapUserItemInfo target = null;
		
		StringBuffer sb = new StringBuffer(1024);
		sb.append("INSERT INTO MAPITEMAPPROVERESULT ( ");
		sb.append("\tMIR_QMI_ID, ");
		sb.append("\tMIR_TARGET_USR_ID, ");
		sb.append("\tMIR_PASS_IND, ");
		sb.append("\tMIR_CREATE_TIME, ");
		sb.append("\tMIR_CREATE_USR_ID, ");
		sb.append("\tMIR_UPDATE_TIME, ");
		sb.append("\tMIR_UPDATE_USR_ID ");
		sb.append(") ");
		sb.append("VALUES ( ");
		sb.append("?, ?, ?, SYSDATE, ?, SYSDATE, ?)");
		
		try {
			pstmt = conn.prepareStatement(sb.toString());
			for (int i=0; i<data.size(); i++) {
				int index = 1;
				target = data.get(i);
				pstmt.setLong(index++,target.getTargetId());
				pstmt.setLong(index++,target.getUserEntId());
				
				// Pass indicator 1 and the constant 3 for both user-id columns, the same values
				// batchUpdAppoveData writes.
				pstmt.setLong(index++,1 );
				pstmt.setLong(index++,3 );
				pstmt.setLong(index++,3 );
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			System.out.println("------------batchAddAppoveData error------------");
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			JdbcUtils.cleanUp(pstmt,null);
		}
	}
	
	/**
	 * Every existing row for a pair is updated, so a pair with several approval rows changes all
	 * of them; the create columns stay as they were.
	 */
	@Override
	public void batchUpdAppoveData(Connection conn,List<MapUserItemInfo> data) {
		PreparedStatement pstmt = null;
		MapUserItemInfo target = null;
		
		StringBuffer sb = new StringBuffer(1024);
		sb.append("UPDATE MAPITEMAPPROVERESULT SET MIR_PASS_IND = 1, MIR_UPDATE_USR_ID = 3 , MIR_UPDATE_TIME = SYSDATE ");
		sb.append("WHERE MIR_QMI_ID = ? AND MIR_TARGET_USR_ID = ?");
		
		try {
			pstmt = conn.prepareStatement(sb.toString());
			for (int i=0; i<data.size(); i++) {
				int index = 1;
				target = data.get(i);
				// Bind order follows the WHERE clause: item id first, then user id.
				pstmt.setLong(index++,target.getTargetId());
				pstmt.setLong(index++,target.getUserEntId());
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			System.out.println("------------batchUpdAppoveData error------------");
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			JdbcUtils.cleanUp(pstmt,null);
		}
	}
	
	/**
	 * Removes every staging row, with no filter, and commits so the following insert starts from
	 * an empty table.
	 */
	@Override
	public void deleteTempData(Connection conn){
		PreparedStatement pstmt = null;
		String sql = "DELETE FROM MAPUSERDATATEMP ";
		try {
			pstmt = conn.prepareStatement(sql);
			pstmt.executeUpdate();
			conn.commit();
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException e1) {
				e1.printStackTrace();
			}
			System.out.println("------------deleteTempData error------------");
			System.out.println(e.getMessage());
			e.printStackTrace();
		} finally {
			JdbcUtils.cleanUp(pstmt,null);
		}
	}
}
