/*
 * Prints the throwable's full stack trace into a string and opens a new reporter window holding
 * that text, so each call opens its own window.
 */
package com.dralerio.utils.gui;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Shows every uncaught exception's stack trace in an {@link UncaughtExceptionReporter}.
 */
public class CustomUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

    public void uncaughtException(Thread thread, Throwable throwable) {
        StringWriter stackTrace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stackTrace));

        UncaughtExceptionReporter reporter = new UncaughtExceptionReporter(stackTrace.toString());
        // A null argument centres the window on the screen.
        reporter.setLocationRelativeTo(null);
        reporter.setVisible(true);
    }
}
