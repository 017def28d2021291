/*
 * Holds a list of exclusion strings, empty by default; construction is private.
 */
package com.fenrelor.mcpatcher.launcher.version;

import java.util.ArrayList;
import java.util.List;

class Extract
{
    List<String> exclude = new ArrayList<String>();

    private Extract()
    {
    }
}
