package tv.fun.com.funnet.nat;

import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import tv.fun.com.funnet.util.AESUtils;

/**
 * UDP 消息。控制消息为 14 字节的头：'F' 'N'、类型、NAT 类型、计数（各 4 字节，大端）；
 * 其余消息为 JSON 文本，节点间的请求（140、160）为 AES 加密后的 JSON 文本。
 * 类型：1 绑定请求，2 绑定响应，7 连接代理，9 心跳，130 打洞，140 URL 请求，150 URL 响应分片，160 图片请求，170 图片分片。
 */
public class MessageHeader {

    private static final byte MAGIC_0 = 'F';
    private static final byte MAGIC_1 = 'N';
    private static final int LENGTH = 14;

    private final int type;
    private final int natType;
    private final int count;

    public MessageHeader(int type, int natType, int count) {
        this.type = type;
        this.natType = natType;
        this.count = count;
    }

    public byte[] getBytes() {
        return ByteBuffer.allocate(LENGTH).put(MAGIC_0).put(MAGIC_1).putInt(type).putInt(natType).putInt(count).array();
    }

    /**
     * @return 消息的 JSON 文本（控制头转为 {type, natType, count}），无法解析时为 null
     */
    public static String parseHeader(byte[] data, int len) {
        if (len >= LENGTH && data[0] == MAGIC_0 && data[1] == MAGIC_1) {
            ByteBuffer buffer = ByteBuffer.wrap(data, 2, LENGTH - 2);
            JSONObject header = new JSONObject();
            header.put("type", buffer.getInt());
            header.put("natType", buffer.getInt());
            header.put("count", buffer.getInt());
            return header.toJSONString();
        }
        String text = new String(data, 0, len, Charset.forName("UTF-8")).trim();
        if (text.startsWith("{")) {
            return text;
        }
        return AESUtils.decrypt(new StringBuffer(text), "");
    }
}
