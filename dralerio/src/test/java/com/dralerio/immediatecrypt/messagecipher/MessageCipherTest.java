/*
 * Checks that MessageCipher returns the same text after encrypting and decrypting, even with
 * accented letters, a line break and a non-ASCII password. It also checks that decrypt returns
 * null, rather than throwing, for a wrong password, altered ciphertext, an unknown tag or an empty
 * ciphertext.
 */
package com.dralerio.immediatecrypt.messagecipher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessageCipherTest {

    private final MessageCipher messageCipher = new MessageCipher();

    @Test
    public void decryptGivesBackTheEncryptedMessage() {
        String message = "Grüße, façade\nzweite Zeile €";
        String encrypted = messageCipher.encrypt(message, "pässword");

        // The expected output is the IMCR tag, 16 alphanumeric characters, a Base64 field, and
        // then a line break followed by Base64 text that may wrap.
        assertTrue(encrypted, encrypted.matches("IMCR;[A-Za-z0-9]{16};[A-Za-z0-9+/]+=*;\n[A-Za-z0-9+/=\r\n]+"));
        assertEquals(message, messageCipher.decrypt(encrypted, "pässword"));
    }

    @Test
    public void decryptGivesNullForWhatItCannotOpen() {
        String encrypted = messageCipher.encrypt("message", "password");
        String[] fields = encrypted.split(";");
        String withoutCiphertext = fields[0] + ";" + fields[1] + ";" + fields[2] + ";";
        String ciphertext = fields[3].trim();
        // Choosing between 'A' and 'B' makes sure the sixth character really changes.
        char changed = ciphertext.charAt(5) == 'A' ? 'B' : 'A';
        String changedCiphertext = ciphertext.substring(0, 5) + changed + ciphertext.substring(6);

        assertNull(messageCipher.decrypt(encrypted, "other password"));
        assertNull(messageCipher.decrypt(withoutCiphertext + "\n" + changedCiphertext, "password"));
        assertNull(messageCipher.decrypt(encrypted.replace("IMCR;", "IMCX;"), "password"));
        assertNull(messageCipher.decrypt(withoutCiphertext, "password"));
    }
}
