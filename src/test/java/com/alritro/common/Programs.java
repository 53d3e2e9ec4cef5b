/*
 * Swaps System.out for an in-memory stream while a main runs, restores it in finally even if main
 * throws, then returns the captured text.
 */
package com.alritro.common;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Runs a program's main as a user would, and hands back what it printed to stdout.
 */
public class Programs {

	public static String output (Runnable main)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			main.run();
		}
		finally {
			System.setOut(old);
		}
		return out.toString();
	}

}
