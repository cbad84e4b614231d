/*
 * Loads JDBC settings into static fields and opens connections from them, so initConnectionParams
 * must run before getConnection or url, username and password are still null. Every connection has
 * auto-commit off, so callers commit themselves. Failures are printed and swallowed: getConnection
 * then returns null, and releaseConnection closes one connection and can open the next in one
 * call.
 */
package com.demo.utils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Connection settings come from jdbc.properties on the classpath. Connections are opened with
 * auto-commit off; errors are printed, not thrown.
 */
public class JdbcUtils {
	
	private static String driver;
	
	private static String url;
	
	private static String username;
	
	private static String password;
	
	public static void initConnectionParams() {
		Properties props = new Properties();
		try (InputStream is = JdbcUtils.class.getClassLoader().getResourceAsStream("jdbc.properties")) {
			props.load(is);
			driver = props.getProperty("jdbc.driver");
			url = props.getProperty("jdbc.url");
			username = props.getProperty("jdbc.username");
			password = props.getProperty("jdbc.password");
			// Loads the class named by jdbc.driver; if it is missing the ClassNotFoundException is
			// only printed and the fields read above stay set.
			Class.forName(driver);
		} catch (IOException | ClassNotFoundException e) {
			System.out.println("------------initConnectionParams error------------");
			e.printStackTrace();
		}
	}
	
	public static Connection getConnection() {
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(url, username, password);
			// With auto-commit off, writes on this connection reach other connections only after
			// the caller commits.
			conn.setAutoCommit(false);
		} catch (SQLException e) {
			System.out.println("------------getConnection error------------");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		return conn;
	}
	
	/**
	 * Closes conn; returns a new connection, or null when isEnd is true.
	 */
	public static Connection releaseConnection(Connection conn, boolean isEnd) {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			System.out.println("------------releaseConnection error------------");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
		// isEnd true means the caller is finished, so no replacement is opened.
		return isEnd ? null : getConnection();
	}
	
	public static void cleanUp(PreparedStatement pstmt, ResultSet rs) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		} catch (SQLException e) {
			System.out.println("------------cleanUp error------------");
			System.out.println(e.getMessage());
			e.printStackTrace();
		}
	}
}
