/*
 * Builds and shows a real MainWindow on the Swing event thread before each test, and disposes of
 * every open window after it. Tests reach the window's private fields by reflection to set text,
 * click buttons and read results, always through invokeAndWait. A modal dialog blocks the click
 * that opened it. For that case, dialogAfter runs a background thread that records the dialog's
 * title and texts and then disposes of the dialog so the click can return.
 */
package com.dralerio.immediatecrypt.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralerio.immediatecrypt.ImmediateCrypt;
import com.dralerio.immediatecrypt.ProgramProperties;
import com.dralerio.immediatecrypt.messagecipher.MessageCipher;
import com.dralerio.utils.gui.ClipboardManager;
import com.dralerio.utils.gui.CustomUncaughtExceptionHandler;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Drives the main window through its own buttons and fields; needs a display (Xvfb).
 */
public class MainWindowTest {

    private MainWindow window;

    @Before
    public void showWindow() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                window = new MainWindow(new MessageCipher());
                window.setVisible(true);
            }
        });
    }

    @After
    public void closeWindows() throws Exception {
        onEdt(new Runnable() {
            public void run() {
                // This disposes of every window, not only the test's own, so windows opened by
                // ImmediateCrypt.main or left open by a dialog are closed too.
                for (Window w : Window.getWindows()) {
                    w.dispose();
                }
            }
        });
    }

    @Test
    public void startShowsTheMainWindow() throws Exception {
        // main opens a second MainWindow, and the loop excludes the test's own window so that only
        // the newly started one can match the title.
        ImmediateCrypt.main(new String[0]);
        String title = ProgramProperties.get("name") + " v" + ProgramProperties.get("version");
        boolean shown = false;
        for (Frame frame : Frame.getFrames()) {
            shown |= frame != window && frame instanceof MainWindow && frame.isShowing() && frame.getTitle().equals(title);
        }
        assertTrue(shown);
    }

    @Test
    public void encrypt() throws Exception {
        type("textAreaOrigin", "a message");
        // dialogAfter returns the title followed by each text on its own line, so this expects a
        // dialog titled Alert that holds exactly one message.
        assertEquals("Alert\nPassword cannot be empty.", dialogAfter(click("buttonCrypt")));
        assertEquals("", text("textAreaDestination"));

        type("textPassword", "secret");
        onEdt(click("buttonCrypt"));
        assertTrue(text("textAreaDestination").startsWith("IMCR;"));
        assertEquals("", text("textPassword"));
    }

    @Test
    public void decrypt() throws Exception {
        type("textAreaOrigin", new MessageCipher().encrypt("a message", "secret"));
        type("textPassword", "secret");
        onEdt(click("buttonDecrypt"));
        assertEquals("a message", text("textAreaDestination"));

        type("textPassword", "wrong");
        assertTrue(dialogAfter(click("buttonDecrypt")).startsWith("Error\nCould not decrypt your message."));
        assertEquals("", text("textAreaDestination"));
    }

    @Test
    public void passwordLengthIsLimited() throws Exception {
        int limit = ProgramProperties.getInt("password_max_length");
        // A new char array is all '\0', so replace turns it into limit copies of 'p'.
        String longest = new String(new char[limit]).replace('\0', 'p');
        type("textPassword", longest);
        // The insertion runs inside dialogAfter because going one character past the limit is
        // expected to open a modal alert.
        assertEquals("Alert\nPassword length is limited to " + limit + " characters.", dialogAfter(new Runnable() {
            public void run() {
                ((JPasswordField) field("textPassword")).replaceSelection("q");
            }
        }));
        assertEquals(longest, text("textPassword"));
    }

    @Test
    public void pasteCopyAndClear() throws Exception {
        ClipboardManager.setClipboard("from the clipboard");
        onEdt(click("buttonPasteOrigin"));
        assertEquals("from the clipboard", text("textAreaOrigin"));

        type("textPassword", "secret");
        onEdt(click("buttonCrypt"));
        onEdt(click("buttonCopyDestination"));
        assertTrue(text("textAreaDestination").startsWith("IMCR;"));
        assertEquals(text("textAreaDestination"), ClipboardManager.getClipboard());

        onEdt(click("buttonClearOrigin"));
        assertEquals("", text("textAreaOrigin"));
        assertEquals("", text("textAreaDestination"));
    }

    @Test
    public void aboutShowsTheProgramProperties() throws Exception {
        String about = dialogAfter(new Runnable() {
            public void run() {
                JLabel label = (JLabel) field("labelAbout");
                // labelAbout is a label, not a button, so a synthetic MOUSE_CLICKED event with a
                // click count of 1 is dispatched straight to it.
                label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
            }
        });
        assertTrue(about, about.startsWith("About\n"));
        for (String key : new String[]{"name", "version", "copyright", "website"}) {
            assertTrue(about, about.contains(ProgramProperties.get(key)));
        }
    }

    @Test
    public void errorReportShowsTheStackTrace() throws Exception {
        String report = dialogAfter(new Runnable() {
            public void run() {
                // The handler is called directly, so no real uncaught exception is thrown, and the
                // closer thread picks up the reporter like any other dialog.
                new CustomUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("broken"));
            }
        });
        assertTrue(report, report.startsWith("Unexpected error\n"));
        // printStackTrace writes the throwable's toString, then each frame on a new line beginning
        // with a tab and "at ".
        assertTrue(report, report.contains("java.lang.IllegalStateException: broken\n\tat "));
    }

    /**
     * Any reflection failure is wrapped in a RuntimeException, so this can be called inside a
     * Runnable without declaring it.
     */
    private Object field(String name) {
        try {
            Field field = MainWindow.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(window);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The one-element array carries the text out of the anonymous Runnable, which can only capture
     * final locals.
     */
    private String text(final String name) throws Exception {
        final String[] text = new String[1];
        onEdt(new Runnable() {
            public void run() {
                text[0] = ((JTextComponent) field(name)).getText();
            }
        });
        return text[0];
    }

    private void type(final String name, final String text) throws Exception {
        onEdt(new Runnable() {
            public void run() {
                ((JTextComponent) field(name)).setText(text);
            }
        });
    }

    /**
     * This returns the click without running it, so the caller chooses between onEdt and
     * dialogAfter.
     */
    private Runnable click(final String name) {
        return new Runnable() {
            public void run() {
                ((AbstractButton) field(name)).doClick();
            }
        };
    }

    /**
     * invokeAndWait throws if it is called on the event thread itself, so these helpers must run
     * from the test thread.
     */
    private static void onEdt(Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * Runs the action on the event thread and returns the title and texts of the modal dialog it
     * opens, which is closed once read.
     */
    private static String dialogAfter(Runnable action) throws Exception {
        // The builder is filled by the closer thread and read only after join, which makes those
        // writes visible here.
        final StringBuilder seen = new StringBuilder();
        Thread closer = new Thread() {
            public void run() {
                // Polls up to 100 times, 100 ms apart, which is about ten seconds. It stops once
                // anything has been recorded, and if no dialog appears it returns an empty string.
                for (int tries = 0; tries < 100 && seen.length() == 0; tries++) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof JDialog && w.isShowing()) {
                            seen.append(((JDialog) w).getTitle());
                            appendTexts(w, seen);
                            w.dispose();
                        }
                    }
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException ex) {
                        return;
                    }
                }
            }
        };
        // The closer starts before the action because a modal dialog keeps onEdt from returning
        // until the closer disposes of it.
        closer.start();
        onEdt(action);
        closer.join();
        return seen.toString();
    }

    /**
     * Walks the components depth first, in order. A label with text or a text area adds its text
     * and is not searched further, while any other container is searched, including a label whose
     * text is null.
     */
    private static void appendTexts(Container container, StringBuilder texts) {
        for (Component component : container.getComponents()) {
            if (component instanceof JLabel && ((JLabel) component).getText() != null) {
                texts.append('\n').append(((JLabel) component).getText());
            } else if (component instanceof JTextArea) {
                texts.append('\n').append(((JTextArea) component).getText());
            } else if (component instanceof Container) {
                appendTexts((Container) component, texts);
            }
        }
    }
}
