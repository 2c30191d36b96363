/*
 * Writes error, info and warning logs through Android Log, prefixing each message with the
 * caller's class name, method name and line number, taken from a fresh Throwable's stack trace.
 * Index 1 of that trace is the method that called into LogUtil, so these helpers must be called
 * directly from the code being logged. The one-argument forms tag with the caller's simple class
 * name; the two-argument forms use the given tag unless it is null or blank. A null message is
 * dropped.
 */
package com.alritro.meap.core.sas.utils;

import android.util.Log;

public class LogUtil {
	/**
	 * Compile-time switch: when false, each log method returns at once and getLogHeadInfo returns
	 * an empty string.
	 */
	private static final boolean DEBUG = true;

	public static void e(String message) {
		if (!DEBUG) {
			return;
		}
		// Element 0 is this method itself, and element 1 is its caller.
		StackTraceElement[] traceElements = new Throwable().getStackTrace();  
        String className  = traceElements[1].getClassName();
        // Strips the package: for "com.example.Foo", lastIndexOf returns 11, so the tag is "Foo".
        // A class with no package gives -1 + 1 = 0 and keeps the whole name.
        String TAG = className.substring(className.lastIndexOf(".") + 1);
        StringBuilder builder = new StringBuilder();
        // Builds a head such as "com.example.Foo.bar()42 ", with the line number right after the
        // parentheses and no separator.
        builder.append(traceElements[1].getClassName())
        		.append(".")
               	.append(traceElements[1].getMethodName())
               	.append("()")
               	.append(traceElements[1].getLineNumber())
               	.append(" ");
        // A null message logs nothing, though the stack trace has already been taken.
        if (message != null) {
        	Log.e(TAG, builder.toString() + message);
        }
	}
	
	public static void e(String TAG, String message) {
		if (!DEBUG) {
			return;
		}
		StackTraceElement[] traceElements = new Throwable().getStackTrace();  
        String className  = traceElements[1].getClassName();
        String defaultTag = className.substring(className.lastIndexOf(".") + 1);
        StringBuilder builder = new StringBuilder();
        builder.append(traceElements[1].getClassName())
        		.append(".")
               	.append(traceElements[1].getMethodName())
               	.append("()")
               	.append(traceElements[1].getLineNumber())
               	.append(" ");
        // A null, empty or whitespace-only tag falls back to the caller's simple class name.
        if (TAG == null || "".equals(TAG.trim())) {
        	TAG = defaultTag;
        }
        if (message != null) {
        	Log.e(TAG, builder.toString() + message);
        }
	}
	
	/**
	 * Reports on its own caller through trace index 1 and does not check DEBUG.
	 */
	public static String getDefaultTag() {
		StackTraceElement[] traceElements = new Throwable().getStackTrace(); 
        String className  = traceElements[1].getClassName();
        return className.substring(className.lastIndexOf("."));
	}
	
	/**
	 * Returns the same caller head the log methods build, for callers that write their own log
	 * line; it must be called directly from the code whose location it should report.
	 */
	public static String getLogHeadInfo() {
		if (!DEBUG) {
			return "";
		}
		StackTraceElement[] traceElements = new Throwable().getStackTrace(); 
        StringBuilder builder = new StringBuilder();
        builder.append(traceElements[1].getClassName())
        		.append(".")
               	.append(traceElements[1].getMethodName())
               	.append("()")
               	.append(traceElements[1].getLineNumber())
               	.append(" ");
        return builder.toString();
	}
	/**
	 * Repeats the steps of e(String) at info level.
	 */
	public static void i(String message) {
		if (!DEBUG) {
			return;
		}
		StackTraceElement[] traceElements = new Throwable().getStackTrace();  
        String className  = traceElements[1].getClassName();
        String TAG = className.substring(className.lastIndexOf(".") + 1);
        StringBuilder builder = new StringBuilder();
        builder.append(traceElements[1].getClassName())
        		.append(".")
               	.append(traceElements[1].getMethodName())
               	.append("()")
               	.append(traceElements[1].getLineNumber())
               	.append(" ");
        if (message != null) {
        	Log.i(TAG, builder.toString() + message);
        }
	}
	
	/**
	 * Repeats the steps of e(String, String) at info level, including the blank-tag fallback.
	 */
	public static void i(String TAG, String message) {
		if (!DEBUG) {
			return;
		}
		StackTraceElement[] traceElements = new Throwable().getStackTrace();  
        String className  = traceElements[1].getClassName();
        String defaultTag = className.substring(className.lastIndexOf(".") + 1);
        StringBuilder builder = new StringBuilder();
        builder.append(traceElements[1].getClassName())
        		.append(".")
               	.append(traceElements[1].getMethodName())
               	.append("()")
               	.append(traceElements[1].getLineNumber())
               	.append(" ");
        if (TAG == null || "".equals(TAG.trim())) {
        	TAG = defaultTag;
        }
        if (message != null) {
        	Log.i(TAG, builder.toString() + message);
        }
	}
	
	/**
	 * Repeats the steps of e(String) at warning level.
	 */
	public static void w(String message) {
		if (!DEBUG) {
			return;
		}
		StackTraceElement[] traceElements = new Throwable().getStackTrace();  
        String className  = traceElements[1].getClassName();
        String TAG = className.substring(className.lastIndexOf(".") + 1);
        StringBuilder builder = new StringBuilder();
        builder.append(traceElements[1].getClassName())
        		.append(".")
               	.append(traceElements[1].getMethodName())
               	.append("()")
               	.append(traceElements[1].getLineNumber())
               	.append(" ");
        if (message != null) {
        	Log.w(TAG, builder.toString() + message);
        }
	}
	
	/**
	 * Repeats the steps of e(String, String) at warning level.
	 */
	public static void w(String TAG, String message) {
		if (!DEBUG) {
			return;
		}
		StackTraceElement[] traceElements = new Throwable().getStackTrace();  
        String className  = traceElements[1].getClassName();
        String defaultTag = className.substring(className.lastIndexOf(".") + 1);
        StringBuilder builder = new StringBuilder();
        builder.append(traceElements[1].getClassName())
        		.append(".")
               	.append(traceElements[1].getMethodName())
               	.append("()")
               	.append(traceElements[1].getLineNumber())
               	.append(" ");
        if (TAG == null || "".equals(TAG.trim())) {
        	TAG = defaultTag;
        }
        // The message follows the head's trailing space directly, so the output reads like
        // "com.example.Foo.bar()42 message".
        if (message != null) {
        	Log.w(TAG, builder.toString() + message);
        }
	}
}
