/*
 * Stand-in for the app's server (the real one cannot be had): the wire envelope.
 *
 * A request is an HTTP POST whose form fields are body = hex of AES/CBC/PKCS7 over the JSON of the
 * params, and type = "1"; a multipart request carries the same two fields plus its files. A reply is
 * {"type":"1","body":hex AES of {"code","msg","timestamp","data"}}. Key and IV are the ones the app's
 * e/n/a/crypto/AesCrypto uses, derived the same way (text bytes, key zero-padded to a multiple of 16).
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

final class Envelope {

    /** The same texts as AesCrypto.keyText / AesCrypto.ivText. */
    static final String KEY_TEXT = "AES_KEY_16_BYTES";
    static final String IV_TEXT = "AES_IV__16_BYTES";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private static final BouncyCastleProvider BC = new BouncyCastleProvider();
    private static final Key KEY = new SecretKeySpec(keyBytes(), "AES");

    private Envelope() {
    }

    /** As AesCrypto.initCipher: the key text's bytes, zero-padded up to a multiple of 16. */
    static byte[] keyBytes() {
        byte[] key = KEY_TEXT.getBytes(StandardCharsets.UTF_8);
        if (key.length % 16 != 0) {
            key = Arrays.copyOf(key, (key.length / 16 + 1) * 16);
        }
        return key;
    }

    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", BC);
            cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(IV_TEXT.getBytes(StandardCharsets.UTF_8)));
            return toHex(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("encrypt failed", e);
        }
    }

    /** Returns null when the text is not hex of a ciphertext under the key. */
    static String decrypt(String hex) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", BC);
            cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(IV_TEXT.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(fromHex(hex)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** Either case. */
    static byte[] fromHex(String hex) {
        String s = hex.trim();
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("not hex");
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }

    /** The encrypted reply text: {"type":"1","body":hex AES of {code,msg,timestamp,data}}. */
    static String reply(String code, String msg, Object data) {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", code);
        inner.addProperty("msg", msg);
        inner.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (data != null) {
            inner.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        JsonObject outer = new JsonObject();
        outer.addProperty("type", "1");
        outer.addProperty("body", encrypt(GSON.toJson(inner)));
        return GSON.toJson(outer);
    }

    /** One uploaded file of a multipart request. */
    static final class Part {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] bytes;

        Part(String field, String fileName, String contentType, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** The decoded form of one request: plain fields, files in arrival order. */
    static final class Form {
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Parses an urlencoded or multipart/form-data body (and the query string) into a Form. */
    static Form parseForm(String contentType, byte[] body, String query) {
        Form form = new Form();
        parseUrlEncoded(query, form.fields);
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/")) {
            String boundary = param(ct, "boundary");
            if (boundary != null) {
                parseMultipart(body, boundary, form);
            }
        } else if (body.length > 0) {
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8), form.fields);
        }
        return form;
    }

    /** Decrypts the body field into the params object, or null when there is none or it is not ours. */
    static JsonObject params(Form form) {
        String body = form.fields.get("body");
        if (body == null || body.isEmpty()) {
            return null;
        }
        // type "1" marks an encrypted body; anything else is taken as plain JSON.
        String json = "1".equals(form.fields.get("type")) ? decrypt(body) : body;
        if (json == null) {
            return null;
        }
        try {
            JsonElement el = JsonParser.parseString(json);
            return el.isJsonObject() ? el.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static String param(String header, String name) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith(name + "=")) {
                String v = p.substring(name.length() + 1).trim();
                if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static void parseMultipart(byte[] body, String boundary, Form form) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipCrlf(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            readPart(body, start, end, form);
            pos = next;
        }
    }

    private static void readPart(byte[] body, int start, int end, Form form) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headEnd = indexOf(body, sep, start);
        if (headEnd < 0 || headEnd > end) {
            return;
        }
        String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String fileName = null;
        String type = "application/octet-stream";
        for (String line : head.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = param(line, "name");
                fileName = param(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                type = line.substring("content-type:".length()).trim();
            }
        }
        byte[] data = Arrays.copyOfRange(body, headEnd + sep.length, end);
        if (name == null) {
            return;
        }
        if (fileName != null) {
            form.files.add(new Part(name, fileName, type, data));
        } else {
            form.fields.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static int skipCrlf(byte[] b, int i) {
        if (i + 1 < b.length && b[i] == '\r' && b[i + 1] == '\n') {
            return i + 2;
        }
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
