package com.dralerio.immediatecrypt.messagecipher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.IOUtils;

class Compression {

    /**
     * Compress the given byte array
     * @param data the data to be compressed
     * @return compressed data 
     */
    public static byte[] compress(byte[] data) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            GZIPOutputStream gs = new GZIPOutputStream(os);
            gs.write(data);
            gs.flush();
            // The gzip trailer is written only on close, so the bytes must be read from os after
            // gs is closed.
            gs.close();
            os.close();
            return os.toByteArray();
        } catch (IOException ex) {
            throw new RuntimeException(ex); // should NEVER occur
        }
    }

    /**
     * Decompress the given byte array
     * @param data the data to be decompressed
     * @return decompressed data or null in case of error
     */
    public static byte[] decompress(byte[] data) {
        try {
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            ByteArrayInputStream is = new ByteArrayInputStream(data);
            // The constructor reads the gzip header, so input that is not gzip fails here and ends
            // in the null return.
            GZIPInputStream gs = new GZIPInputStream(is);

            IOUtils.copy(gs, os);

            gs.close();
            os.flush();
            os.close();

            return os.toByteArray();
        } catch (IOException ex) {
            return null; // not valid compressed data
        }
    }

}
