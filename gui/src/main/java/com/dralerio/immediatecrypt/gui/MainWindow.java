/*
 * Builds a single fixed-size Swing window that encrypts or decrypts the text in the upper area
 * with a typed password and shows the output in a read-only lower area. The constructor stores the
 * MessageCipher, lets initComponents create and lay out every widget, and then
 * customInitComponents replaces the placeholder title and link text, sets icons and installs a
 * length-limited password document. Encrypt and Decrypt read the password and message, warn on
 * empty input, call the cipher under a wait cursor and write the result below. A document listener
 * on the upper area empties the lower area after each edit, and helper buttons move text between
 * the areas and the clipboard.
 */
package com.dralerio.immediatecrypt.gui;

import com.dralerio.immediatecrypt.ProgramProperties;
import com.dralerio.immediatecrypt.messagecipher.MessageCipher;
import com.dralerio.utils.gui.ClipboardManager;
import com.dralerio.utils.gui.Dialogs;
import com.dralerio.utils.gui.FixedSizeDocument;
import com.dralerio.utils.gui.FixedSizeListener;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class MainWindow extends javax.swing.JFrame {

    /**
     * Used by both the Encrypt and Decrypt handlers and never reassigned; the constructor does not
     * check it, so a null cipher shows up only when one of those buttons is pressed.
     */
    private final MessageCipher messageCipher;

    /**
     *
     * @param messageCipher not null
     */
    public MainWindow(MessageCipher messageCipher) {
        // Field initializers such as textAreaListener have already run before this body starts, so
        // initComponents can attach that listener.
        this.messageCipher = messageCipher;
        initComponents();
        // Must follow initComponents, because it calls methods on labelAbout and textPassword,
        // which stay null until initComponents creates them.
        customInitComponents();
    }

    private void customInitComponents() {

        // Sets the title
        setTitle(ProgramProperties.get("name") + " v" + ProgramProperties.get("version"));

        // Sets the label 'About'
        labelAbout.setText("<html><a href=\"#\">About " + ProgramProperties.get("name") + "</a></html>");

        // Sets icons
        final List<Image> iconImages = new LinkedList<Image>();
        // getResource resolves each name relative to this class's package, so the PNG files must
        // sit beside the class; the three sizes let the platform pick one per use.
        iconImages.add(new ImageIcon(getClass().getResource("icon_128.png")).getImage());
        iconImages.add(new ImageIcon(getClass().getResource("icon_48.png")).getImage());
        iconImages.add(new ImageIcon(getClass().getResource("icon_16.png")).getImage());
        setIconImages(iconImages);

        // Sets default Locale for JOptionPane
        JOptionPane.setDefaultLocale(Locale.US);

        // Limit the password length
        final int PASSWORD_MAX_LENGTH = ProgramProperties.getInt("password_max_length");
        // The anonymous listener captures PASSWORD_MAX_LENGTH, so the warning names the same limit
        // the document is given; with a configured value of 32 it reads "Password length is
        // limited to 32 characters."
        final FixedSizeListener fixedSizeListener = new FixedSizeListener() {

            public void limitReached(FixedSizeDocument fixedSizeDocument) {
                Dialogs.warning(MainWindow.this,
                        "Password length is limited to " + PASSWORD_MAX_LENGTH + " characters.");
            }
        };
        // Replaces the document created by initComponents; the field is still empty at this point,
        // so nothing typed is lost.
        textPassword.setDocument(new FixedSizeDocument(PASSWORD_MAX_LENGTH, fixedSizeListener));
    }

    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {

        labelOrigin = new javax.swing.JLabel();
        scrollOrigin = new javax.swing.JScrollPane();
        textAreaOrigin = new javax.swing.JTextArea();

        // The listener stays bound to this default document, because the message area's document
        // is never replaced later.
        textAreaOrigin.getDocument().addDocumentListener(textAreaListener);

        buttonClearOrigin = new javax.swing.JButton();
        buttonPasteOrigin = new javax.swing.JButton();
        labelDestination = new javax.swing.JLabel();
        scrollDestination = new javax.swing.JScrollPane();
        textAreaDestination = new javax.swing.JTextArea();
        buttonCopyDestination = new javax.swing.JButton();
        labelAbout = new javax.swing.JLabel();
        labelPassword = new javax.swing.JLabel();
        buttonCrypt = new javax.swing.JButton();
        buttonDecrypt = new javax.swing.JButton();
        textPassword = new javax.swing.JPasswordField();

        // Closing the window ends the JVM; with resizing off, the frame keeps the size pack()
        // computes from the fixed pane heights and gaps below.
        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setLocationByPlatform(true);
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowOpened(java.awt.event.WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        // Together with setLabelFor, pressing the mnemonic key moves focus to textAreaOrigin
        // rather than to the label; the same pattern is used for the result and password labels.
        labelOrigin.setDisplayedMnemonic('m');
        labelOrigin.setFont(labelOrigin.getFont().deriveFont(labelOrigin.getFont().getStyle() | java.awt.Font.BOLD));
        labelOrigin.setLabelFor(textAreaOrigin);
        labelOrigin.setText("Message to encrypt/decrypt:");

        textAreaOrigin.setColumns(20);
        textAreaOrigin.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 13)); // NOI18N
        textAreaOrigin.setLineWrap(true);
        textAreaOrigin.setRows(5);
        textAreaOrigin.setWrapStyleWord(true);
        scrollOrigin.setViewportView(textAreaOrigin);

        buttonClearOrigin.setFont(buttonClearOrigin.getFont());
        buttonClearOrigin.setText("Clear");
        buttonClearOrigin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonClearOriginActionPerformed(evt);
            }
        });

        buttonPasteOrigin.setFont(buttonPasteOrigin.getFont());
        buttonPasteOrigin.setText("Paste here");
        buttonPasteOrigin.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonPasteOriginActionPerformed(evt);
            }
        });

        labelDestination.setDisplayedMnemonic('r');
        labelDestination.setFont(labelDestination.getFont().deriveFont(labelDestination.getFont().getStyle() | java.awt.Font.BOLD));
        labelDestination.setLabelFor(textAreaDestination);
        labelDestination.setText("Result:");

        textAreaDestination.setColumns(20);
        // The result area is read-only and transparent, yet it can still take focus, which fires
        // the select-all handler further down.
        textAreaDestination.setEditable(false);
        textAreaDestination.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, 13)); // NOI18N
        textAreaDestination.setLineWrap(true);
        textAreaDestination.setRows(5);
        textAreaDestination.setWrapStyleWord(true);
        textAreaDestination.setOpaque(false);
        textAreaDestination.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                textAreaDestinationFocusGained(evt);
            }
        });
        scrollDestination.setViewportView(textAreaDestination);

        buttonCopyDestination.setFont(buttonCopyDestination.getFont());
        buttonCopyDestination.setText("Copy contents to clipboard");
        buttonCopyDestination.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCopyDestinationActionPerformed(evt);
            }
        });

        labelAbout.setFont(labelAbout.getFont());
        // Placeholder only; customInitComponents overwrites it with an HTML link that carries the
        // program name.
        labelAbout.setText("About ProgramName");
        labelAbout.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        // The hand cursor and this click listener make the plain label act like a link that opens
        // the About dialog.
        labelAbout.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelAboutMouseClicked(evt);
            }
        });

        labelPassword.setDisplayedMnemonic('p');
        labelPassword.setFont(labelPassword.getFont());
        labelPassword.setLabelFor(textPassword);
        labelPassword.setText("Password:");

        buttonCrypt.setFont(buttonCrypt.getFont().deriveFont(buttonCrypt.getFont().getStyle() | java.awt.Font.BOLD));
        buttonCrypt.setMnemonic('E');
        buttonCrypt.setText("Encrypt");
        buttonCrypt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCryptActionPerformed(evt);
            }
        });

        buttonDecrypt.setFont(buttonDecrypt.getFont().deriveFont(buttonDecrypt.getFont().getStyle() | java.awt.Font.BOLD));
        buttonDecrypt.setMnemonic('D');
        buttonDecrypt.setText("Decrypt");
        buttonDecrypt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonDecryptActionPerformed(evt);
            }
        });

        textPassword.setFont(textPassword.getFont());

        // Horizontally, both scroll panes span the full width between the container gaps, and each
        // row of labels and buttons uses a stretchable gap to push its buttons to the right edge;
        // vertically, both panes are fixed at 161 pixels and each row aligns its items on their
        // text baseline.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollOrigin)
                .addComponent(scrollDestination)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(labelDestination)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(buttonCopyDestination))
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(labelAbout, GroupLayout.PREFERRED_SIZE, 162, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 135, Short.MAX_VALUE)
                .addComponent(labelPassword)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(textPassword, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(buttonDecrypt)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonCrypt))
                .addGroup(layout.createSequentialGroup()
                .addComponent(labelOrigin)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(buttonClearOrigin)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(buttonPasteOrigin)))
                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelOrigin)
                .addComponent(buttonPasteOrigin)
                .addComponent(buttonClearOrigin))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollOrigin, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                .addGap(23, 23, 23)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(labelDestination)
                .addComponent(buttonCopyDestination))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(scrollDestination, GroupLayout.PREFERRED_SIZE, 161, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 21, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(buttonCrypt)
                .addComponent(buttonDecrypt)
                .addComponent(labelPassword)
                .addComponent(labelAbout)
                .addComponent(textPassword, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap()));

        // Sizes the frame to the layout's preferred size; it must come after the layout groups are
        // set, or the frame would be packed around an empty layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Steps run in a fixed order: read the inputs, zero the char array, reject empty input,
     * encrypt under a wait cursor, show the result, then clear the password field.
     */
    private void buttonCryptActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCryptActionPerformed

        // getPassword returns a new array each call; once the String is built from it, the array
        // is zeroed below.
        final char[] passwordArr = textPassword.getPassword();
        final String password = new String(passwordArr);
        final String plaintext = textAreaOrigin.getText();

        // We have the password on a String now; wipe the characters from the array.
        Arrays.fill(passwordArr, (char) 0x00);

        // Check if the password or the message is empty
        if (password.isEmpty()) {
            // On either empty input the method returns before the try, so the cursor is never
            // changed and the password field keeps its text for another attempt.
            Dialogs.warning(this, "Password cannot be empty.");
            textPassword.requestFocusInWindow();
            return;
        }
        // Only a message of length zero is rejected; a message of just spaces or newlines passes
        // this check and is encrypted.
        if (plaintext.isEmpty()) {
            Dialogs.warning(this, "Please provide the plaintext.");
            textAreaOrigin.requestFocusInWindow();
            return;
        }

        // If encrypt throws, the finally block still restores the default cursor, and the
        // exception then propagates past the password-clearing step.
        try { // Encryption

            // Enters 'wait' mode
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Encrypts the message
            final String encryptedMessage = messageCipher.encrypt(plaintext, password);

            // A null result shows the error but does not return: setText(null) below then empties
            // the result area, and the password field is still cleared.
            if (encryptedMessage == null) {
                Dialogs.error(this, "Could not crypt your message.");
            }

            // Shows the ciphertext
            textAreaDestination.setText(encryptedMessage);
            // Called after setText so that it acts on the newly written text.
            Dialogs.scrollToTop(textAreaDestination);

        } finally {

            // Leaves 'wait' mode
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // Clears the password field
        textPassword.setText(null);
    }//GEN-LAST:event_buttonCryptActionPerformed

    /**
     * Same order and checks as the Encrypt handler; the ciphertext is read from the same upper
     * area the plaintext comes from.
     */
    private void buttonDecryptActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonDecryptActionPerformed

        final char[] passwordArr = textPassword.getPassword();
        final String password = new String(passwordArr);
        final String ciphertext = textAreaOrigin.getText();

        // We have the password on a String now.
        Arrays.fill(passwordArr, (char) 0x00);

        // Check if the password or the encoded message is empty
        if (password.isEmpty()) {
            Dialogs.warning(this, "Password cannot be empty.");
            textPassword.requestFocusInWindow();
            return;
        }
        if (ciphertext.isEmpty()) {
            Dialogs.warning(this, "Please provide the ciphertext.");
            textAreaOrigin.requestFocusInWindow();
            return;
        }

        try { // Decryption

            // Enters 'wait' mode
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            // Decrypts the message
            final String decryptedMessage = messageCipher.decrypt(ciphertext, password);

            // As in encryption there is no return here, so after this error the result area is
            // emptied by setText(null) and the password is cleared.
            if (decryptedMessage == null) {
                Dialogs.error(this,
                        "Could not decrypt your message.\n"
                        + "Either it is damaged, or you've provided the wrong password.");
            }

            // Shows the plaintext
            textAreaDestination.setText(decryptedMessage);
            Dialogs.scrollToTop(textAreaDestination);

        } finally {

            // Leaves 'wait' mode
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // Reached after a successful or null decryption, but never after an empty-input warning,
        // which returns early.
        textPassword.setText(null);
    }//GEN-LAST:event_buttonDecryptActionPerformed

    private void labelAboutMouseClicked(MouseEvent evt) {//GEN-FIRST:event_labelAboutMouseClicked
        // A new dialog is built on every click, with this frame as its owner and the four strings
        // read from ProgramProperties.
        final AboutWindow aboutWindow = new AboutWindow(this,
                ProgramProperties.get("name"),
                ProgramProperties.get("version"),
                ProgramProperties.get("copyright"),
                ProgramProperties.get("website"));
        aboutWindow.setVisible(true);
    }//GEN-LAST:event_labelAboutMouseClicked

    private void formWindowOpened(WindowEvent evt) {//GEN-FIRST:event_formWindowOpened
        // Runs when the window is first opened, so typing can begin in the message area without
        // clicking it.
        textAreaOrigin.requestFocus();
    }//GEN-LAST:event_formWindowOpened

    private void buttonClearOriginActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonClearOriginActionPerformed
        // setText(null) empties the area; the resulting removal event also makes textAreaListener
        // clear the result area.
        textAreaOrigin.setText(null);
        textAreaOrigin.requestFocusInWindow();
    }//GEN-LAST:event_buttonClearOriginActionPerformed

    private void buttonPasteOriginActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonPasteOriginActionPerformed
        final String clipboardContents = ClipboardManager.getClipboard();
        // A null or empty clipboard gives the same warning and leaves the message area unchanged.
        if (clipboardContents == null || clipboardContents.isEmpty()) {
            Dialogs.warning(this, "Clipboard is empty.");
            return;
        }
        // trim makes whitespace-only content count as empty, so a message of "  \n" is replaced
        // without asking; because of the short-circuit ||, the confirm dialog appears only when
        // real text would be overwritten.
        boolean empty = textAreaOrigin.getText().trim().isEmpty();
        if (empty || Dialogs.confirm(this, "Current field contents will be replaced. Continue?")) {
            textAreaOrigin.setText(clipboardContents);
            Dialogs.scrollToTop(textAreaOrigin);
        }
    }//GEN-LAST:event_buttonPasteOriginActionPerformed

    private void buttonCopyDestinationActionPerformed(ActionEvent evt) {//GEN-FIRST:event_buttonCopyDestinationActionPerformed
        // Copies the whole result text, not only the selected part.
        ClipboardManager.setClipboard(textAreaDestination.getText());
    }//GEN-LAST:event_buttonCopyDestinationActionPerformed

    private void textAreaDestinationFocusGained(FocusEvent evt) {//GEN-FIRST:event_textAreaDestinationFocusGained
        // Selecting everything means focusing the result, for example with its label's mnemonic,
        // highlights all of it for copying; the scroll is queued with invokeLater so it runs after
        // this focus event and any scrolling the selection causes.
        textAreaDestination.selectAll();
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                Dialogs.scrollToTop(scrollDestination);
            }
        });
    }//GEN-LAST:event_textAreaDestinationFocusGained
    /**
     * Created by a field initializer, so it exists before the constructor calls initComponents.
     * Inserts and removals in the message area empty the result area, so a shown result is dropped
     * once the message it came from changes; the result area's own setText calls do not fire it,
     * because it is attached only to the message area.
     */
    private DocumentListener textAreaListener = new DocumentListener() {

        private void clearDestination() {
            // The clearing is queued on the event dispatch thread and runs after the current
            // document notification has finished, not inside it.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    textAreaDestination.setText(null);
                }
            });
        }

        public void insertUpdate(DocumentEvent e) {
            clearDestination();
        }

        public void removeUpdate(DocumentEvent e) {
            clearDestination();
        }

        // changedUpdate reports attribute changes only, which typing into a plain text area does
        // not produce, so nothing is cleared here.
        public void changedUpdate(DocumentEvent e) {
        }
    };
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonClearOrigin;
    private javax.swing.JButton buttonCopyDestination;
    private javax.swing.JButton buttonCrypt;
    private javax.swing.JButton buttonDecrypt;
    private javax.swing.JButton buttonPasteOrigin;
    private javax.swing.JLabel labelAbout;
    private javax.swing.JLabel labelDestination;
    private javax.swing.JLabel labelOrigin;
    private javax.swing.JLabel labelPassword;
    private javax.swing.JScrollPane scrollDestination;
    private javax.swing.JScrollPane scrollOrigin;
    private javax.swing.JTextArea textAreaDestination;
    private javax.swing.JTextArea textAreaOrigin;
    /**
     * Its generated document is replaced in customInitComponents by a FixedSizeDocument; both
     * handlers empty it after each encryption or decryption attempt that gets past the empty-input
     * checks.
     */
    private javax.swing.JPasswordField textPassword;
    // End of variables declaration//GEN-END:variables
}
