/*
 * Thin Java entry points over two native routines in the wsplugin library: encode takes a string
 * and decode takes bytes, and each passes its two strings and output stream straight through,
 * returning the native int result.
 */
package com.belleria.WSPlugin;

import java.io.ByteArrayOutputStream;

public class EncryptDecryptUtil 
{

    public static final int encode( final String data, final String encode, final String num, ByteArrayOutputStream bos) 
    {
        return EncodeText(data, encode, num, bos);
    }

    public static final int decode( final byte[] data, String encode, final String num, ByteArrayOutputStream bos) 
    {
        return DecodeText(data, encode, num, bos);
    }

    public native static int EncodeText(String data, String encode, String num, ByteArrayOutputStream bos);

    public native static int DecodeText(byte[] data, String encode, String num, ByteArrayOutputStream bos);

    /**
     * Runs when the class is first initialized, so the native methods are bound before any encode
     * or decode call can reach them.
     */
    static
    {
        System.loadLibrary("wsplugin");
    }
}
