/*
 * Copies every byte to the wrapped stream while collecting bytes into a line buffer; each newline
 * turns the buffer into text for the current watcher.
 */
package com.valbebex.installer.log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * Prints to the wrapped stream and hands every completed line to the watcher, if one is set.
 */
public class InstallerLogPrintStream extends PrintStream {
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private volatile ILogWatcher watcher;

    public InstallerLogPrintStream(PrintStream out) {
        super(out, true);
    }

    public void setWatcher(ILogWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public synchronized void write(int b) {
        super.write(b);
        if (b == '\n') {
            // Example: the bytes "done\r\n" give "done". toString decodes with the platform's
            // default charset.
            String text = line.toString().replace("\r", "");
            line.reset();
            // Reads the volatile field once, so a concurrent setWatcher(null) cannot strike
            // between the check and the call.
            ILogWatcher current = watcher;
            if (current != null) {
                current.lineLogged(text);
            }
        } else {
            line.write(b);
        }
    }

    @Override
    public synchronized void write(byte[] buf, int off, int len) {
        // Each byte goes through write(int), so lines are split in one place whichever write
        // overload is used.
        for (int i = off; i < off + len; i++) {
            write(buf[i]);
        }
    }
}
