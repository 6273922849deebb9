package com.dralerio.utils.gui;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ClipboardManager {

    /**
     * @return the text held by the system clipboard, null if it holds no text
     */
    public static String getClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        try {
            // The cast holds because stringFlavor delivers a String. Both failures below give
            // null, so callers cannot tell them apart.
            return (String) clipboard.getData(DataFlavor.stringFlavor);
        } catch (UnsupportedFlavorException ex) {
            return null; // no text
        } catch (IOException ex) {
            return null; // the text is no longer available
        }
    }

    /**
     * Puts the given text on the system clipboard
     * @param contents the text to copy
     */
    public static void setClipboard(String contents) {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // A null owner means no notice is given when other contents replace this text.
        clipboard.setContents(new StringSelection(contents), null);
    }
}
