/*
 * Holds one static base address string, marked as the test environment.
 */
package cc.vart.utils;

public class Contant {
	/**
	 * 测试环境
	 */
	public static final String URL = "http://api-test.service.example/4/";
}
