/*
 * Reads values from the program resource bundle, loaded once at class initialization; missing keys
 * throw MissingResourceException.
 */
package com.dralerio.immediatecrypt;

import java.util.ResourceBundle;

public class ProgramProperties {

    private static final ResourceBundle properties = ResourceBundle.getBundle("com/dralerio/immediatecrypt/program");

    public static String get(String key) {
        return properties.getString(key);
    }

    public static int getInt(String key) {
        // Non-numeric text throws NumberFormatException.
        return Integer.parseInt(get(key));
    }
}
