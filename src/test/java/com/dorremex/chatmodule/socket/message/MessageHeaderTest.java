/*
 * Checks the chat socket's 16-byte message header: version, command, id and body length encoded as
 * four big-endian 4-byte integers and decoded back. It also covers the validity rules and two
 * ConvertUtil byte conversions.
 */
package com.dorremex.chatmodule.socket.message;

import org.junit.Test;

import static org.junit.Assert.*;

public class MessageHeaderTest {

    @Test
    public void encodesBigEndianAndChecksValidity() {
        MessageHeader h = new MessageHeader(0, CommandSign.MESSAGE2C, 1002, 300);
        // 1002 is 0x03EA and 300 is 0x012C, so each lands in the last two bytes of the third and
        // fourth integers.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0x21, 0x20, 0, 0, 0x03, (byte) 0xEA, 0, 0, 0x01, 0x2C}, h.encode());
        MessageHeader back = new MessageHeader(h.encode());
        assertEquals(CommandSign.MESSAGE2C, back.getCommand());
        assertEquals(1002, back.getId());
        assertEquals(300, back.getLength());
        assertTrue(back.isValid());
        // A body of exactly 4096 is still valid, so the size limit is inclusive.
        assertTrue(new MessageHeader(0, CommandSign.HEARTBEAT, 1, 4096).isValid());
        // a version other than 0, an unknown command, a negative id or a body over 4 KB is refused
        assertFalse(new MessageHeader(1, CommandSign.MESSAGE2C, 1, 10).isValid());
        assertFalse(new MessageHeader(0, 0x9999, 1, 10).isValid());
        assertFalse(new MessageHeader(0, CommandSign.MESSAGE2C, -1, 10).isValid());
        assertFalse(new MessageHeader(0, CommandSign.MESSAGE2C, 1, 4097).isValid());
        // 1.0 as an IEEE 754 double is 0x3FF0000000000000. 256 as a big-endian long puts 0x01 in
        // the second-to-last byte.
        assertArrayEquals(new byte[]{0x3F, (byte) 0xF0, 0, 0, 0, 0, 0, 0}, ConvertUtil.doubleToBytes(1.0));
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 0x01, 0x00}, ConvertUtil.longToBytes(256));
    }
}
