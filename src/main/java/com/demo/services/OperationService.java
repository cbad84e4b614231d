/*
 * Performs a one-shot sync: parses a pipe-delimited text file into user/item pairs, stages them
 * through OperationDao, splits the staged pairs by whether approval rows exist, inserts approvals
 * for pairs without and updates pairs with, then counts pairs still unapproved. All steps share
 * one connection variable, reassigned from JdbcUtils.releaseConnection between steps. Connection
 * parameters must be initialised before the file is read and the connection is opened, and the
 * elapsed time of each step is printed.
 */
package com.demo.services;

import com.demo.dao.OperationDao;
import com.demo.domain.MapUserItemInfo;
import com.demo.utils.JdbcUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

public class OperationService {
	OperationDao operationDao = new OperationDao();
	
	public void updateData() {
		System.out.println("---------------------------update start---------------------------");
		
		Long currTime= System.currentTimeMillis();
		JdbcUtils.initConnectionParams();
		
		List<MapUserItemInfo> dataList = getDataList();
		Connection conn = JdbcUtils.getConnection();
		Long currTime2= System.currentTimeMillis();
		System.out.println("---------------文档数据行数为：" + dataList.size() + " ---------------");
		System.out.println("---------------spending time:" + (currTime2 - currTime) + " ---------------\n");
		
		System.out.println("---------------将数据导入中间表 start---------------");
		//1.将数据导入中间表
		operationDao.deleteTempData(conn);
		operationDao.batchAddTempData(conn,dataList);
		conn = JdbcUtils.releaseConnection(conn,false);
		Long currTime3= System.currentTimeMillis();
		System.out.println("---------------spending time:" + (currTime3 - currTime2) + " ---------------");
		System.out.println("---------------将数据导入中间表 end---------------\n");
		
		
		System.out.println("---------------获取审批数据 start---------------");
		//2.获取审批数据
		List<MapUserItemInfo> noAppDataList =  operationDao.getListIsApprove(conn,false);
		List<MapUserItemInfo> appDataList =  operationDao.getListIsApprove(conn,true);
		Long currTime4= System.currentTimeMillis();
		System.out.println("---------------没有审批数据的集合:" + noAppDataList.size() + " ---------------");
		System.out.println("---------------有审批数据的集合:" + appDataList.size() + " ---------------");
		System.out.println("---------------spending time:" + (currTime4 - currTime3) + " ---------------");
		System.out.println("---------------获取审批数据 end---------------\n");

		System.out.println("---------------审批数据新增 start---------------");
		//3.审批数据新增
		operationDao.batchAddAppoveData(conn,noAppDataList);
		conn = JdbcUtils.releaseConnection(conn,false);
		Long currTime5= System.currentTimeMillis();
		System.out.println("---------------spending time:" + (currTime5 - currTime4) + " ---------------");
		System.out.println("---------------审批数据新增 end---------------\n");
		
		System.out.println("---------------审批数据修改 start---------------");
		//4.审批数据修改
		operationDao.batchUpdAppoveData(conn,appDataList);
		Long currTime6= System.currentTimeMillis();
		System.out.println("---------------spending time:" + (currTime6 - currTime5) + " ---------------");
		System.out.println("---------------审批数据修改 end---------------\n");
		
		// The DAO only logs failures, so a nonzero count here is the visible sign that some pairs
		// still lack an approval row, for example after the insert batch was rolled back.
		List<MapUserItemInfo> finishNoAppDataList =  operationDao.getListIsApprove(conn,false);
		System.out.println("---------------更新后没有审批数据的集合:" + finishNoAppDataList.size() + " ---------------\n");

		JdbcUtils.releaseConnection(conn,true);
		System.out.println("---------------total spending time:" + (System.currentTimeMillis() - currTime) + " ---------------");
		System.out.println("---------------------------update end---------------------------");
	}
	
	/**
	 * Reads www/data.txt, resolved against the working directory, as UTF-8 and returns one entry
	 * per line, header included; a missing file throws IOException to the caller.
	 */
	public List<String> getFileList() throws IOException {
		List<String> list = new ArrayList<String>();
		InputStream is = new FileInputStream("www/data.txt");
		InputStreamReader isr = new InputStreamReader(is,"UTF-8");
		try (BufferedReader br = new BufferedReader(isr)) {
			String line = "";
			while((line = br.readLine()) != null){
				list.add(line);
			}
		}
		return list;
	}
	
	public List<MapUserItemInfo> getDataList() {
		List<MapUserItemInfo> resultList = new ArrayList<>();
		OperationService targetService = new OperationService();
		try {
			List<String> list = targetService.getFileList();
			if (list != null && list.size() > 0) {
				// the first line is skipped
				for (int i=1;i<list.size();i++) {
					// For "abc | 123", trimming and splitting on a literal pipe (escaped because |
					// is regex alternation) give "abc " and " 123", so userId becomes "abc" and
					// targetId 123.
					String[] paramArr = list.get(i).trim().split("\\|");
					MapUserItemInfo target = new MapUserItemInfo();
					target.setItem(true);
					target.setUserId(paramArr[0].trim());
					// A line without a pipe or with a non-numeric second field throws an unchecked
					// exception that is not caught here and stops updateData.
					target.setTargetId(Long.parseLong(paramArr[1].trim()));
					resultList.add(target);
				}
				return resultList;
			}
		} catch (IOException e) {
			// An unreadable file is logged and yields an empty list, as does a file holding only
			// its header.
			System.out.println("-------------getFileList error-------------");
			e.printStackTrace();
		}
		return resultList;
	}
}
