/*
 * Holds four profile strings; the private constructor blocks outside construction.
 */
package com.fenrelor.mcpatcher.launcher.profile;

class Authentication
{
    String username;
    String accessToken;
    String uuid;
    String displayName;

    private Authentication()
    {
    }
}
