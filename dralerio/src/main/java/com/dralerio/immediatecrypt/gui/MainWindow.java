/*
 * Swing window that takes a message and a password, hands them to the MessageCipher to encrypt or
 * decrypt, and shows the output in a read-only result area. The constructor builds the widgets and
 * layout first, then applies the title, About link text and icons, which write to components the
 * first step created. Both cipher handlers read and check the password and message, call the
 * cipher under a wait cursor, and clear the password field afterwards. A document listener on the
 * message area empties the result whenever text is inserted or removed. The clipboard buttons move
 * text in and out through ClipboardManager.
 */
package com.dralerio.immediatecrypt.gui;

import com.dralerio.immediatecrypt.ProgramProperties;
import com.dralerio.immediatecrypt.messagecipher.MessageCipher;
import com.dralerio.utils.gui.ClipboardManager;
import com.dralerio.utils.gui.Dialogs;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final public class MainWindow extends JFrame {

    /**
     * Cipher that every Crypt and Decrypt click goes through; it is set once in the constructor
     * and is the only non-Swing state the window holds.
     */
    private final MessageCipher messageCipher;

    public MainWindow(MessageCipher messageProcessor) {
        this.messageCipher = messageProcessor;

        // initComponents must run first, because customInitComponents sets text on labelAbout,
        // which is null until initComponents creates it.
        initComponents();
        customInitComponents();
    }

    private void customInitComponents() {
        // Title is the "name" property, then " v", then the "version" property; for example, name
        // Foo and version 2.1 give "Foo v2.1".
        setTitle(ProgramProperties.get("name") + " v" + ProgramProperties.get("version"));
        // Replaces the "About ProgramName" placeholder set in initComponents with link-styled HTML
        // text, so the label looks like a hyperlink next to its hand cursor.
        labelAbout.setText("<html><a href=\"#\">About " + ProgramProperties.get("name") + "</a></html>");

        // Three icon sizes are supplied so the platform can choose the best match for title bars,
        // task switchers and similar places; the resources are looked up relative to this class's
        // package.
        final List<Image> iconImages = new LinkedList<Image>();
        iconImages.add(new ImageIcon(getClass().getResource("icon_128.png")).getImage());
        iconImages.add(new ImageIcon(getClass().getResource("icon_48.png")).getImage());
        iconImages.add(new ImageIcon(getClass().getResource("icon_16.png")).getImage());
        setIconImages(iconImages);

        // Standard option-pane dialogs created after this use US English button text, whatever the
        // system locale, matching the English labels in this window.
        JOptionPane.setDefaultLocale(Locale.US);
    }

    private void initComponents() {

        labelOrigin = new JLabel();
        scrollOrigin = new JScrollPane();
        textAreaOrigin = new JTextArea();
        // textAreaListener is already set here because field initializers run before the
        // constructor body; it reads textAreaDestination only later, when an edit happens, so
        // creating it a few lines below is fine.
        textAreaOrigin.getDocument().addDocumentListener(textAreaListener);
        buttonClearOrigin = new JButton();
        buttonPasteOrigin = new JButton();
        labelDestination = new JLabel();
        scrollDestination = new JScrollPane();
        textAreaDestination = new JTextArea();
        buttonCopyDestination = new JButton();
        labelAbout = new JLabel();
        labelPassword = new JLabel();
        buttonCrypt = new JButton();
        buttonDecrypt = new JButton();
        textPassword = new JPasswordField();

        // Closing this window ends the whole JVM, not just the frame.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        setLocationByPlatform(true);
        setResizable(false);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent evt) {
                formWindowOpened(evt);
            }
        });

        labelOrigin.setDisplayedMnemonic('m');
        // OR-ing Font.BOLD into the current style keeps any existing style bits, such as italic,
        // and adds bold.
        labelOrigin.setFont(labelOrigin.getFont().deriveFont(labelOrigin.getFont().getStyle() | Font.BOLD));
        labelOrigin.setLabelFor(textAreaOrigin);
        labelOrigin.setText("Message to encrypt/decrypt:");

        textAreaOrigin.setColumns(20);
        // Style 0 is Font.PLAIN; a monospaced font keeps encoded text in even columns.
        textAreaOrigin.setFont(new Font("Monospaced", 0, 13));
        textAreaOrigin.setLineWrap(true);
        textAreaOrigin.setRows(5);
        textAreaOrigin.setWrapStyleWord(true);
        scrollOrigin.setViewportView(textAreaOrigin);

        buttonClearOrigin.setFont(buttonClearOrigin.getFont());
        buttonClearOrigin.setMnemonic('l');
        buttonClearOrigin.setText("Clear");
        buttonClearOrigin.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonClearOriginActionPerformed(evt);
            }
        });

        buttonPasteOrigin.setFont(buttonPasteOrigin.getFont());
        buttonPasteOrigin.setMnemonic('s');
        buttonPasteOrigin.setText("Paste here");
        buttonPasteOrigin.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonPasteOriginActionPerformed(evt);
            }
        });

        labelDestination.setDisplayedMnemonic('r');
        labelDestination.setFont(labelDestination.getFont().deriveFont(labelDestination.getFont().getStyle() | Font.BOLD));
        labelDestination.setLabelFor(textAreaDestination);
        labelDestination.setText("Result:");

        textAreaDestination.setColumns(20);
        // The result area is read-only and transparent, so it shows the window background and
        // looks different from the editable input above it.
        textAreaDestination.setEditable(false);
        textAreaDestination.setFont(new Font("Monospaced", 0, 13));
        textAreaDestination.setLineWrap(true);
        textAreaDestination.setRows(5);
        textAreaDestination.setWrapStyleWord(true);
        textAreaDestination.setOpaque(false);
        // Selecting everything on focus lets the user copy the whole result with a single
        // keystroke after clicking or tabbing into it.
        textAreaDestination.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                textAreaDestinationFocusGained(evt);
            }
        });
        scrollDestination.setViewportView(textAreaDestination);

        buttonCopyDestination.setFont(buttonCopyDestination.getFont());
        buttonCopyDestination.setMnemonic('o');
        buttonCopyDestination.setText("Copy contents to clipboard");
        buttonCopyDestination.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCopyDestinationActionPerformed(evt);
            }
        });

        labelAbout.setFont(labelAbout.getFont());
        // Placeholder only; customInitComponents overwrites this text once construction finishes.
        labelAbout.setText("About ProgramName");
        labelAbout.setCursor(new Cursor(Cursor.HAND_CURSOR));
        labelAbout.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                labelAboutMouseClicked(evt);
            }
        });

        labelPassword.setDisplayedMnemonic('p');
        labelPassword.setFont(labelPassword.getFont());
        labelPassword.setLabelFor(textPassword);
        labelPassword.setText("Password:");

        buttonCrypt.setFont(buttonCrypt.getFont().deriveFont(buttonCrypt.getFont().getStyle() | Font.BOLD));
        buttonCrypt.setMnemonic('C');
        buttonCrypt.setText("Crypt");
        buttonCrypt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonCryptActionPerformed(evt);
            }
        });

        buttonDecrypt.setFont(buttonDecrypt.getFont().deriveFont(buttonDecrypt.getFont().getStyle() | Font.BOLD));
        buttonDecrypt.setMnemonic('D');
        buttonDecrypt.setText("Decrypt");
        buttonDecrypt.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                buttonDecryptActionPerformed(evt);
            }
        });

        textPassword.setFont(textPassword.getFont());

        // Horizontally, both scroll panes span the full width. Each row puts its label on the left
        // and its buttons on the right, kept apart by a gap that can stretch up to
        // Short.MAX_VALUE. The bottom row fixes the About label at 162 px and the password field
        // at 147 px, with an 18 px gap before Decrypt and Crypt.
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
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 147, Short.MAX_VALUE)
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
                .addContainerGap())
        );
        // Vertically, each scroll pane is fixed at 161 px, a 23 px gap separates the input section
        // from the result section, and every row lines up its components on the text baseline.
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
                .addContainerGap())
        );

        // pack sizes the frame to the layout's preferred size; setResizable(false) above makes
        // that the final size.
        pack();
    }

    /**
     * Encrypts the message area with the password and writes the output, or an empty area on
     * failure, into the result area.
     */
    private void buttonCryptActionPerformed(ActionEvent evt) {
        final char[] passwordArr = textPassword.getPassword();
        // Trimming means " key " and "key" give the same password, and a password made only of
        // spaces counts as empty.
        final String password = new String(passwordArr).trim();
        final String plaintext = textAreaOrigin.getText();
        // Overwrites the char array from getPassword with zeros once its contents have been copied
        // into password.
        Arrays.fill(passwordArr, (char) 0);

        // The password is checked before the message, so when both are empty only the password
        // warning appears and focus goes to the password field.
        if (password.isEmpty()) {
            Dialogs.warning(this, "Password cannot be empty.");
            textPassword.requestFocusInWindow();
            return;
        }

        // The message is not trimmed, so a message made only of whitespace passes this check and
        // is encrypted.
        if (plaintext.isEmpty()) {
            Dialogs.warning(this, "Please provide the plaintext.");
            textAreaOrigin.requestFocusInWindow();
            return;
        }

        try {
            // The finally block puts the normal cursor back even when encrypt throws.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String encryptedMessage = messageCipher.encrypt(plaintext, password);
            // After the error dialog, the code still runs setText(null), which empties the result
            // area rather than leaving an older result there.
            if (encryptedMessage == null) {
                Dialogs.error(this, "Could not crypt your message.");
            }
            textAreaDestination.setText(encryptedMessage);
            Dialogs.scrollToTop(textAreaDestination);
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        // Reached only when the message was processed, including when the cipher returned null. A
        // validation return or an exception from the cipher leaves the password in the field.
        textPassword.setText(null);
    }

    /**
     * Mirrors buttonCryptActionPerformed with the same validation order, cursor handling and
     * password clearing, but passes the message area to decrypt.
     */
    private void buttonDecryptActionPerformed(ActionEvent evt) {
        final char[] passwordArr = textPassword.getPassword();
        final String password = new String(passwordArr).trim();
        final String ciphertext = textAreaOrigin.getText();
        Arrays.fill(passwordArr, (char) 0);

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

        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            String decryptedMessage = messageCipher.decrypt(ciphertext, password);
            // A null result is reported as a damaged message or a wrong password. The result area
            // is then cleared by setText(null).
            if (decryptedMessage == null) {
                Dialogs.error(this, "Could not decrypt your message.\nEither it is damaged, or you've provided the wrong password.");
            }
            textAreaDestination.setText(decryptedMessage);
            Dialogs.scrollToTop(textAreaDestination);
        } finally {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        textPassword.setText(null);
    }

    private void labelAboutMouseClicked(MouseEvent evt) {
        AboutWindow aboutWindow = new AboutWindow(this, ProgramProperties.get("name"), ProgramProperties.get("version"), ProgramProperties.get("copyright"), ProgramProperties.get("website"));
        aboutWindow.setVisible(true);
    }

    private void formWindowOpened(WindowEvent evt) {
        // Focus goes to the message area when the window first opens, so the user can start typing
        // at once.
        textAreaOrigin.requestFocus();
    }

    private void buttonClearOriginActionPerformed(ActionEvent evt) {
        // Emptying a non-empty message area fires removeUpdate on textAreaListener, so the result
        // area is cleared as well.
        textAreaOrigin.setText(null);
        textAreaOrigin.requestFocusInWindow();
    }

    private void buttonPasteOriginActionPerformed(ActionEvent evt) {
        // A null or empty clipboard leaves the message area unchanged and only shows a warning.
        String clipboardContents = ClipboardManager.getClipboard();
        if (clipboardContents == null || clipboardContents.isEmpty()) {
            Dialogs.warning(this, "Clipboard is empty.");
            return;
        }
        // A message area holding only whitespace counts as empty and is replaced without asking.
        // Otherwise the user must confirm first. Either replacement fires the document listener,
        // which clears the result.
        boolean empty = textAreaOrigin.getText().trim().isEmpty();
        if (empty || Dialogs.confirm(this, "Current field contents will be replaced. Continue?")) {
            textAreaOrigin.setText(clipboardContents);
            Dialogs.scrollToTop(textAreaOrigin);
        }
    }

    private void buttonCopyDestinationActionPerformed(ActionEvent evt) {
        // Copies the full result text, even when it is empty.
        ClipboardManager.setClipboard(textAreaDestination.getText());
    }

    private void textAreaDestinationFocusGained(FocusEvent evt) {
        textAreaDestination.selectAll();
    }

    // Clears the result whenever the message text changes
    private DocumentListener textAreaListener = new DocumentListener() {

        // Clearing is queued on the event dispatch thread, so it runs after the current edit
        // notification finishes instead of inside it. Typing one character therefore clears the
        // result a moment later.
        private void helper() {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    textAreaDestination.setText(null);
                }
            });
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            helper();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            helper();
        }

        // Attribute-only changes do not alter the text, so they leave the result alone.
        @Override
        public void changedUpdate(DocumentEvent e) {
        }
    };

    /**
     * All components are created in initComponents and stay null until it runs.
     */
    private JButton buttonClearOrigin;
    private JButton buttonCopyDestination;
    private JButton buttonCrypt;
    private JButton buttonDecrypt;
    private JButton buttonPasteOrigin;
    private JLabel labelAbout;
    private JLabel labelDestination;
    private JLabel labelOrigin;
    private JLabel labelPassword;
    private JScrollPane scrollDestination;
    private JScrollPane scrollOrigin;
    private JTextArea textAreaDestination;
    private JTextArea textAreaOrigin;
    private JPasswordField textPassword;
}
