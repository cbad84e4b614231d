/*
 * Drives OperationService end to end through www/data.txt, a path relative to the working
 * directory that setUp clears before each test. One test seeds users, items and an existing
 * approval, runs updateData and checks the approval table; the others check how getDataList parses
 * the file or copes without it.
 */
package com.demo.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.demo.domain.MapUserItemInfo;
import com.demo.utils.JdbcUtils;
import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class OperationServiceTest {
	
	private final File dataFile = new File("www/data.txt");
	
	@Before
	public void setUp() throws Exception {
		dataFile.getParentFile().mkdirs();
		// Removing the file lets getDataListWithoutFileIsEmpty see none and keeps content from
		// leaking between tests.
		dataFile.delete();
	}
	
	private void writeData(String text) throws Exception {
		Files.write(dataFile.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
	
	@Test
	public void updateDataInsertsMissingApprovalsAndUpdatesExistingOnes() throws Exception {
		JdbcUtils.initConnectionParams();
		try (Connection conn = JdbcUtils.getConnection(); Statement st = conn.createStatement()) {
			st.execute("DELETE FROM reguser");
			st.execute("DELETE FROM qsramapitem");
			st.execute("DELETE FROM mapitemapproveresult");
			st.execute("INSERT INTO reguser VALUES (1, 'u01')");
			st.execute("INSERT INTO reguser VALUES (2, 'u02')");
			st.execute("INSERT INTO qsramapitem VALUES (11, 1001)");
			st.execute("INSERT INTO qsramapitem VALUES (12, 1002)");
			// Item 12 already has an approval for user 2 with pass flag 0 and 7 in both user
			// columns, so this case takes the update path.
			st.execute("INSERT INTO mapitemapproveresult VALUES (12, 2, 0, SYSDATE, 7, SYSDATE, 7)");
			conn.commit();
		}
		// u99 and item 9999 have no match
		writeData("user | item\nu01 | 1001\nu02 | 1002\nu99 | 1001\nu01 | 9999\n");
		
		new OperationService().updateData();
		
		List<String> rows = new ArrayList<>();
		try (Connection conn = JdbcUtils.getConnection(); Statement st = conn.createStatement();
				ResultSet rs = st.executeQuery("SELECT mir_qmi_id, mir_target_usr_id, mir_pass_ind, mir_create_usr_id, "
						+ "mir_update_usr_id FROM mapitemapproveresult ORDER BY mir_qmi_id")) {
			while (rs.next()) {
				rows.add(rs.getLong(1) + "," + rs.getLong(2) + "," + rs.getLong(3) + "," + rs.getLong(4) + "," + rs.getLong(5));
			}
		}
		List<String> expected = new ArrayList<>();
		// u01 | 1001 maps to user 1 and item 11 and is inserted with pass flag 1 and 3 in both
		// user columns; the u99 and 9999 lines add nothing.
		expected.add("11,1,1,3,3");
		// The existing row keeps its creator 7 while its pass flag becomes 1 and its updater 3.
		expected.add("12,2,1,7,3");
		assertEquals(expected, rows);
	}
	
	@Test
	public void getDataListSkipsFirstLineTrimsAndIgnoresExtraFields() throws Exception {
		// The first line is dropped as a header even though it holds data; fields are trimmed, the
		// third field is ignored and no spaces around the bar are needed.
		writeData("u00 | 1\n  u01 |  1001 | extra  \nu02|1002\n");
		List<MapUserItemInfo> list = new OperationService().getDataList();
		assertEquals(2, list.size());
		assertEquals("u01", list.get(0).getUserId());
		assertEquals(Long.valueOf(1001), list.get(0).getTargetId());
		assertEquals("u02", list.get(1).getUserId());
		assertEquals(Long.valueOf(1002), list.get(1).getTargetId());
	}
	
	@Test
	public void getDataListWithoutFileIsEmpty() {
		assertTrue(new OperationService().getDataList().isEmpty());
	}
}
