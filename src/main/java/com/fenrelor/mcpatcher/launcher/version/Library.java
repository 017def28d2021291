package com.fenrelor.mcpatcher.launcher.version;

import java.util.Locale;

/**
 * The running OS as the game's version files name it, which {@link OS} rules match against.
 */
class Library
{
    static final String OS_TYPE = osType(System.getProperty("os.name").toLowerCase(Locale.ENGLISH));
    static final String OS_VERSION = System.getProperty("os.version");

    private static String osType(String osName)
    {
        if (osName.contains("win")) {
            return "windows";
        }
        if (osName.contains("mac")) {
            return "osx";
        }
        return "linux";
    }
}
