/*
 * Formats java.util.logging records as text, using local wall-clock time, for a Handler to print.
 */
package com.valbebex.installer.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/**
 * One line per record: time, level and message, followed by the stack trace of a thrown.
 */
public class LogFormatter extends Formatter {
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Synchronized because SimpleDateFormat keeps mutable state and one formatter may serve
     * several logging threads at once.
     */
    @Override
    public synchronized String format(LogRecord record) {
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        // formatMessage fills in {0}-style parameters; %n ends the line with the platform
        // separator before any stack trace.
        writer.printf("%s [%s] %s%n", timeFormat.format(new Date(record.getMillis())), record.getLevel(),
                formatMessage(record));
        if (record.getThrown() != null) {
            record.getThrown().printStackTrace(writer);
        }
        writer.flush();
        return text.toString();
    }
}
