package com.dralerio.utils.gui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public class DesktopUtils {

    /**
     * Opens the given address in the desktop's web browser
     * @param address the address to open
     */
    public static void browse(String address) {
        try {
            // A malformed address and a failed launch both become unchecked exceptions, so callers
            // need no try block.
            Desktop.getDesktop().browse(new URI(address));
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        } catch (URISyntaxException ex) {
            throw new RuntimeException(ex);
        }
    }
}
