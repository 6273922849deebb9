package com.dralerio.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {

    /**
     * Computes the digest of the given data
     * @param algorithm the digest algorithm, such as "SHA-1"
     * @param data the data to be hashed
     * @return the digest
     */
    public static byte[] hash(String algorithm, byte[] data) {
        try {
            // Each call makes a new MessageDigest, so no digest state is shared between callers or
            // threads.
            return MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex); // should NEVER occur
        }
    }
}
