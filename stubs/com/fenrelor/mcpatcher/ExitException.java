/*
 * Stand-in for MCPatcher's ExitException, which MCPatcher throws instead of ending the process.
 */
package com.fenrelor.mcpatcher;

public class ExitException extends RuntimeException {
    private static final long serialVersionUID = 1L;
    private final int exitCode;

    public ExitException(int exitCode) {
        super("exit code " + exitCode);
        this.exitCode = exitCode;
    }

    public int getExitCode() {
        return exitCode;
    }
}
