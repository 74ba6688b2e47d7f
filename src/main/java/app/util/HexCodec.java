/*
 * Turns each byte into two hex chars, high half first, and parses them back.
 */
package app.util;

/**
 * 字节数组与十六进制字符串互转（小写输出，大小写输入均可）
 */
public class HexCodec {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * 加密失败（null）时返回空串
     */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign extension: byte 0xA5 is -91, shifting it gives a negative int,
            // and & 0x0f leaves 10, so the pair is "a5".
            out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
        }
        return new String(out);
    }

    public static byte[] fromHexString(String hex) {
        int len = hex.length();
        if (len % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + len);
        }
        byte[] out = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            int hi = Character.digit(hex.charAt(i), 16);
            int lo = Character.digit(hex.charAt(i + 1), 16);
            // Character.digit returns -1 for a char that is not a hex digit, so "0g" throws
            // instead of producing a byte.
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not a hex string");
            }
            out[i / 2] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
