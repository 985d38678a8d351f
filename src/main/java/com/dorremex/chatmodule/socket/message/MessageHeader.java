/*
 * Fixed 16-byte frame header of four ints: version, command, sender id and body length, at byte
 * offsets 0, 4, 8 and 12. encode and the byte-array constructor both use ConvertUtil with the same
 * layout, so a header that is encoded and then decoded keeps its values. isValid is the check
 * getMsg applies to every received header.
 */
package com.dorremex.chatmodule.socket.message;

/**
 * 消息协议头部实体
 *
 */
public class MessageHeader {
    public final static int SIZE = 16; //消息头长度
    private int version;
    private int command;
    private int id;
    private int length;

    public MessageHeader() {
        this.length = 0;
        this.id = 0;
        this.command = 0;
        this.version = 0;
    }

    /**
     * Reads only the first 16 bytes, so the array must hold at least SIZE bytes.
     */
    public MessageHeader(byte[] encodedBytes) {
        this.version = ConvertUtil.byteArrayToInt(encodedBytes, 0);
        this.command = ConvertUtil.byteArrayToInt(encodedBytes, 4);
        this.id = ConvertUtil.byteArrayToInt(encodedBytes, 8);
        this.length = ConvertUtil.byteArrayToInt(encodedBytes, 12);
    }

    public MessageHeader(int version, int command, int id, int length) {
        this.version = version;
        this.command = command;
        this.id = id;
        this.length = length;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public byte[] encode() {
        byte[] encodedBytes = new byte[SIZE];
        System.arraycopy(ConvertUtil.intToByteArray(version), 0, encodedBytes, 0, 4);
        System.arraycopy(ConvertUtil.intToByteArray(command), 0, encodedBytes, 4, 4);
        System.arraycopy(ConvertUtil.intToByteArray(id), 0, encodedBytes, 8, 4);
        System.arraycopy(ConvertUtil.intToByteArray(length), 0, encodedBytes, 12, 4);
        return encodedBytes;
    }

    /**
     * Accepts only version 0, a command in CommandSign's set, a non-negative id and a length of at
     * most 4096. For example, a LOGIN_SUCCESS header with length 10 passes, but the same header
     * with length 5000 fails.
     */
    public boolean isValid() {
        return
                // 版本
                version == 0
                        //命令是否在数据块中
                        && CommandSign.isValid(command)

                        && id >= 0
                        // 长度
                        && length <= 1024 * 4;
    }

}
