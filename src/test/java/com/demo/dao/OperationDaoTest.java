/*
 * Checks that a batch insert into the temp table is all-or-nothing: one valid row and one user id
 * of 300 'x' characters go in together, and a fresh connection must then count zero rows.
 */
package com.demo.dao;

import static org.junit.Assert.assertEquals;

import com.demo.domain.MapUserItemInfo;
import com.demo.utils.JdbcUtils;
import org.junit.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class OperationDaoTest {
	
	private static MapUserItemInfo pair(String userId, long itemId) {
		MapUserItemInfo target = new MapUserItemInfo();
		target.setUserId(userId);
		target.setTargetId(itemId);
		return target;
	}
	
	@Test
	public void batchAddTempDataRollsBackTheWholeBatchOnError() throws Exception {
		JdbcUtils.initConnectionParams();
		List<MapUserItemInfo> data = new ArrayList<>();
		data.add(pair("u01", 1001));
		// longer than mud_usr_id takes
		data.add(pair(new String(new char[300]).replace('\0', 'x'), 1002));
		
		Connection conn = JdbcUtils.getConnection();
		OperationDao operationDao = new OperationDao();
		operationDao.deleteTempData(conn);
		operationDao.batchAddTempData(conn, data);
		// A new connection sees only committed rows, so the count cannot pick up uncommitted work
		// left on the old one.
		conn = JdbcUtils.releaseConnection(conn, false);
		
		try (Statement st = conn.createStatement(); ResultSet rs = st.executeQuery("SELECT COUNT(1) FROM mapuserdatatemp")) {
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
		JdbcUtils.releaseConnection(conn, true);
	}
}
