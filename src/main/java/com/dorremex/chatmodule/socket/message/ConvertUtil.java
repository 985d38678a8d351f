/*
 * Big-endian conversion between ints, longs, doubles and byte arrays for socket messages.
 */
package com.dorremex.chatmodule.socket.message;

/**
 * 字节与数值互转（网络字节序，高位在前）
 *
 */
public class ConvertUtil {

    /**
     * 从byte数组offset处读取一个int
     */
    public static int byteArrayToInt(byte[] b, int offset) {
        // Reads b[offset] to b[offset+3], most significant byte first. The & 0xFF stops sign
        // extension, so bytes 00 00 01 FF give 511.
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (b[offset + i] & 0xFF);
        }
        return value;
    }

    /**
     * int转4字节数组
     */
    public static byte[] intToByteArray(int value) {
        byte[] b = new byte[4];
        // Fills from the last byte backward; the unsigned shift also handles negatives, so -1
        // gives four 0xFF bytes.
        for (int i = 3; i >= 0; i--) {
            b[i] = (byte) (value & 0xFF);
            value >>>= 8;
        }
        return b;
    }

    /**
     * long转8字节数组
     */
    public static byte[] longToBytes(long value) {
        byte[] b = new byte[8];
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) (value & 0xFF);
            value >>>= 8;
        }
        return b;
    }

    /**
     * double转8字节数组
     */
    public static byte[] doubleToBytes(double value) {
        // Writes the raw IEEE 754 bits, so the reader needs Double.longBitsToDouble to rebuild the
        // value.
        return longToBytes(Double.doubleToLongBits(value));
    }
}
