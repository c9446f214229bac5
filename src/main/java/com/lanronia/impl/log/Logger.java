/*
 * Prints each message on its own line to standard output.
 */
package com.lanronia.impl.log;

public class Logger {
	public static void log(String message) {
		System.out.println(message);
	}
}
