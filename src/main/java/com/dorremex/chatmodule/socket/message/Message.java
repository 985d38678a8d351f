/*
 * Pairs a MessageHeader with an optional byte body and keeps the header's length equal to the body
 * size whenever a body is given. It also groups the string keys used inside message payloads.
 * MsgType maps type names to numeric codes, Type lists stored content-type names, DemandType lists
 * demand and order subtypes, ObjName lists payload field names, and DataType lists channel names.
 */
package com.dorremex.chatmodule.socket.message;

import java.io.Serializable;

/**
 * 消息协议基本实体
 *
 */
public class Message implements Serializable {
    private MessageHeader header;
    private byte[] content;

    public Message() {

    }

    /**
     * A null content leaves the header length as it was, for example a header decoded with length
     * 0.
     */
    public Message(MessageHeader header, byte[] content) {
        this.header = header;
        this.content = content;
        if (content != null) {
            header.setLength(content.length);
        }
    }

    public MessageHeader getHeader() {
        return header;
    }

    public void setHeader(MessageHeader header) {
        this.header = header;
    }

    public byte[] getContent() {
        return content;
    }

    /**
     * Needs a header already set and a non-null content; otherwise it throws NullPointerException.
     */
    public void setContent(byte[] content) {
        this.content = content;
        header.setLength(content.length);
    }

    /**
     * The codes are not contiguous (0–7, 10–15, 20, 50, 89–98), so look a type up by its code, not
     * by its ordinal.
     */
    public enum MsgType {
        // 类型的索引从0开始
        TEXT("Text", 0),
        image("Image", 1),
        audio("Audio", 2),
        msgBox("MsgBox", 3),
        video("Video", 4),
        position("Position", 5),
        announcement("Announcement", 6),
        command("Command", 7),
        yueNotice("yueNotice", 10),
        gcmd("GCMD", 11),
        VCard("VCard", 12),
        Transfer("Transfer", 13),
        File("File", 14),
        ExpertPOST("ExpertPOST", 15),
        mediaBox("mediaBox", 20),
        demand("demand", 50),
        order("Order", 89),
        news("news", 90),
        duration("call_duration", 91),
        companyAnno("companyAnno", 92),
        companyIssues("companyIssues", 93),
        updateFriendList("updateFriendList", 94),
        applyFriend("applyFriend", 95),
        mediaCall("mediacall", 96),
        yueMsg("yueMsg", 97),
        newVersion("NewVersion", 98),;


        /**
         * Each constant carries a string key and a numeric code, both fixed at declaration.
         */
        private MsgType(String type, int typeCode) {
            this.type = type;
            this.typeCode = typeCode;
        }

        private String type;
        private int typeCode;

        public int getTypeCode() {
            return typeCode;
        }

        /**
         * Returns the string key, for example duration gives "call_duration" while getTypeCode
         * gives 91.
         */
        public String getTypeKey() {
            return type;
        }
    }

    /**
     * 用户自定义的消息类型（表的字段ct:区别于MsgType.typeCode）
     *
     */
    public interface Type {
        /**
         * Apart from Person, VisitorPost and DailyPost, which have no MsgType entry, every value
         * equals the key of a MsgType constant.
         */
        String Person = "Person";
        String text = "Text";
        String image = "Image";
        String audio = "Audio";
        String msgBox = "MsgBox";
        String VisitorPost = "VisitorPost";
        String position = "Position";
        String announcement = "Announcement";
        String video = "Video";
        String command = "Command";
        String VCard = "VCard";
        String Transfer = "Transfer";
        String File = "File";
        String ExpertPOST = "ExpertPOST";
        String DailyPost = "DailyPost";
        String mediaBox = "mediaBox";
        String demand = "demand";
        String order = "Order";
        String news = "news";
        String duration = "call_duration";
        String companyAnno = "companyAnno";
        String companyIssues = "companyIssues";
        String updateFriendList = "updateFriendList";
        String applyFriend = "applyFriend";
        String yueMsg = "yueMsg";
        String yueNotice = "yueNotice";
        String mediaCall = "mediacall";
        String gcmd = "GCMD";
        String newVersion = "NewVersion";
    }

    public interface DemandType {
        /**
         * check, request and response are the base demand subtypes; the Order-prefixed values
         * below cover order messages, transfers, charge changes, detail views and progress pushes.
         */
        String check = "check";
        String request = "request";
        String response = "response";

        //订单留言
        String OrderText = "OrderText";
        String OrderAudio = "OrderAudio";
        String OrderImage = "OrderImage";
        String OrderVCard = "OrderVCard";
        String OrderFile = "OrderFile";
        String OrderPosition = "OrderPosition";

        //订单转账
        String OrderTransfer = "OrderTransfer";
        //调整承兑
        String OrderChangeCharge = "OrderChangeCharge";
        //查看订单
        String OrderOrderDetail = "OrderOrderDetail";
        //查看报价
        String OrderQuoteDetail = "OrderQuoteDetail";
        //订单推送
        String quoteProgress = "QuoteProgress";
        String orderProgress = "OrderProgress";
        String payProgress = "PayProgress";

    }

    /**
     * OBJ对象字段名称(请先确认字段是否真实存在)
     *
     */
    public interface ObjName {
        /**
         * Exact key strings looked up in payload objects; msgType, type, dType, cType and dataType
         * are separate keys.
         */
        String msgType = "msgType";
        String fromId = "fromId";
        String userId = "userId";
        String toId = "toId";
        String msgId = "msgId";
        String chatId = "chatId";
        String createdAt = "createdAt";
        String type = "type";
        String content = "content";

        String demandId = "demandId";
        String goodsId = "goodsId";
        String orderId = "orderId";
        String action = "action";
        String title = "title";
        String value = "value";

        String dType = "dType";
        String cType = "cType";
        String dataType = "dataType";       //dataType 通道类型（私信/自发朋友圈/订单交流)
        String msgBody = "msgBody";//消息体
    }

    /**
     * dataType需跟websocket中message的args的dataType保持一致
     *
     */
    public interface DataType {
        /**
         * The values are all lowercase ("groupchat", "orderchat") even where the constant names
         * are not.
         */
        String chat = "chat"; //各类聊天
        String groupChat = "groupchat";
        String ORDER_CHAT = "orderchat";
    }
}
