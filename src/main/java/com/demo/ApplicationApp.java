/*
 * Entry point that runs one full sync pass through OperationService.updateData.
 */
package com.demo;

import com.demo.services.OperationService;

public class ApplicationApp {
	
	public static void main(String[] args) {
		OperationService operationService = new OperationService();
		operationService.updateData();
	}
}
