/*
 * Tests an entry against the running system: a blank name always matches, otherwise the name must
 * equal Library.OS_TYPE and a non-blank version must match Library.OS_VERSION as a regular
 * expression.
 */
package com.fenrelor.mcpatcher.launcher.version;

class OS
{
    private String name;
    private String version;

    boolean match()
    {
        if (name != null && !name.isEmpty()) {
            if (!name.equals(Library.OS_TYPE)) {
                return false;
            }
            if (version == null || version.isEmpty()) {
                return true;
            }
            return Library.OS_VERSION.matches(version);
        }
        return true;
    }
}
