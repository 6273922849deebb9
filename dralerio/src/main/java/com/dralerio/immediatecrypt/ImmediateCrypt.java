/*
 * Starts the application: installs a process-wide handler for uncaught exceptions, builds one
 * MessageCipher, switches Swing to the system look and feel, then shows a MainWindow that shares
 * that cipher.
 */
package com.dralerio.immediatecrypt;

import com.dralerio.immediatecrypt.gui.MainWindow;
import com.dralerio.immediatecrypt.messagecipher.MessageCipher;
import com.dralerio.utils.gui.CustomUncaughtExceptionHandler;

import javax.swing.UIManager;

public class ImmediateCrypt {
    
    public static void main(String[] args) throws Exception {
        // Installed first so that exceptions thrown later, including any from the startup
        // encryption call, reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new CustomUncaughtExceptionHandler());
        
        MessageCipher messageCipher = new MessageCipher();
        messageCipher.encrypt("", ""); // eager loading
        
        // Set look and feel to system default
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        // Create and display the main window
        MainWindow mainWindow = new MainWindow(messageCipher);
        mainWindow.setVisible(true);
    }
}
