package com.valbebex.installer.log;

/**
 * Receives each line printed to an {@link InstallerLogPrintStream}, without its line break.
 */
public interface ILogWatcher {
    void lineLogged(String line);
}
