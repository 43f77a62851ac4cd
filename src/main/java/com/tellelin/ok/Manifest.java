/*
 * Holds the app's custom permission name as a string constant.
 */
package com.tellelin.ok;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.tellelin.ok.permission.C2D_MESSAGE";
    }
}
