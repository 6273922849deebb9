package com.dralerio.utils.gui;

import java.awt.Frame;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class Dialogs {

    /**
     * Scrolls the given text area so that the first line is visible
     * @param textArea the text area to scroll
     */
    public static void scrollToTop(JTextArea textArea) {
        // With the area inside a scroll pane, moving the caret to 0 scrolls its first line into
        // view.
        textArea.setCaretPosition(0);
    }

    /**
     * Scrolls the given scroll pane to its top
     * @param scrollPane the scroll pane to scroll
     */
    public static void scrollToTop(JScrollPane scrollPane) {
        scrollPane.getVerticalScrollBar().setValue(0);
    }

    //---
    // Message Dialogs  
    //---
    public static void warning(Frame caller, String warning) {
        JOptionPane.showMessageDialog(caller, warning, "Alert", JOptionPane.WARNING_MESSAGE);
    }

    public static void error(Frame caller, String error) {
        JOptionPane.showMessageDialog(caller, error, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static boolean confirm(Frame caller, String question) {
        // Closing the dialog returns CLOSED_OPTION, so only OK gives true.
        return JOptionPane.showConfirmDialog(caller, question, "Confirm", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }
    
}
