/*
 * Byte-array helpers: XOR combines two arrays byte by byte over the first len positions, and
 * DSP_2_HEX and HEX_2_DSP convert between raw bytes and uppercase hex text, two ASCII digits per
 * byte.
 */
package com.privetia.history.common;

public final class CryptHelper
{
    public static byte[] XOR(byte[] a, byte[] b, int len)
        {
        byte[] ret = new byte[len];
        for (int i = 0; i < len; ++i)
            ret[i] = (byte) (a[i] ^ b[i]);
        return ret;
        }
    public static byte[] DSP_2_HEX(byte[] dsp, int len)
        {
        byte[] hex = new byte[len];
        for (int i = 0; i < len; i++)
            hex[i] = (byte) Integer.valueOf(new String(dsp, i * 2, 2), 16).intValue();
        return hex;
        }
    public static byte[] HEX_2_DSP(byte[] hex, int len)
        {
        String dsp = "";
        for (int i = 0; i < len; i++)
            {
            int b = (hex[i] & 0xf0) + (hex[i] & 0xf);
            dsp += Integer.toHexString(b / 16);
            dsp += Integer.toHexString(b & 0xf);
            }
        return dsp.toUpperCase().getBytes();
        }
    }
