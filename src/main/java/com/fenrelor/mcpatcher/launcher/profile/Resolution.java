/*
 * Holds a width and height; the private constructor blocks outside construction.
 */
package com.fenrelor.mcpatcher.launcher.profile;

class Resolution
{
    int width;
    int height;

    private Resolution()
    {
    }
}
