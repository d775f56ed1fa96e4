/*
 * Holds a release flag and two server base addresses, both pointing to the same host.
 */
package com.elnetec.chaoshengbo.utils;

public class NetConstants {

	public final static boolean RELEASE_SERVER = true;

	public static final String TRAVEL_SERVER_NAME = "http://www.lottery-server.example/";
	public static final String TRAVEL_TEST_SERVER_NAME = "http://www.lottery-server.example/";
}
