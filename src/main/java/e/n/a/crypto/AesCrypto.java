/*
 * Encrypts and decrypts strings with AES/CBC/PKCS7 through Bouncy Castle, using a key and IV built
 * from fixed strings; ciphertext passes through HexCodec as text. The shared instance builds the
 * key and Cipher lazily in initCipher. After that, every call re-initializes that one Cipher in
 * its own mode before doFinal.
 */
package e.n.a.crypto;

import app.util.HexCodec;
import app.util.LogUtils;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * aes加密
 */
public class AesCrypto {

    public static AesCrypto instance;
    public static String keyText = "AES_KEY_16_BYTES";
    public static String ivText = "AES_IV__16_BYTES";
    public Key key;
    public Cipher cipher;

    static{
        instance = new AesCrypto();
    }
    public static AesCrypto getInstance(){
        return instance;
    }

    public void initCipher(){
        // Returns early once both are built, so later calls reuse them.
        if(key!=null&&cipher!=null){
            LogUtils.warn("key != null && cipher != null return");
            return;
        }
        byte[] keyBuffer = keyText.getBytes();
        // 密钥长度补零到16的整数倍
        if(keyBuffer.length%16!=0){
            // Rounds the length up to the next multiple of 16. For example, a 20-byte key gives
            // (20/16 + 1) * 16 = 32, and the extra 12 bytes stay zero.
            int length = (keyBuffer.length/16+(keyBuffer.length%16==0?0:1))*16;
            byte[] newBuffer = new byte[length];
            Arrays.fill(newBuffer,(byte)0);
            System.arraycopy(keyBuffer,0,newBuffer,0,keyBuffer.length);
            keyBuffer = newBuffer;
        }
        // Registers Bouncy Castle so that the "BC" lookup below can find it.
        Security.addProvider(new BouncyCastleProvider());
        key = new SecretKeySpec(keyBuffer,"AES");
        try {
            // If this fails, cipher stays null, and the next encrypt or decrypt calls initCipher
            // again.
            cipher = Cipher.getInstance("AES/CBC/PKCS7Padding","BC");
            LogUtils.info("初始化 aeskey success");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            LogUtils.error("初始化 aeskey error");
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            LogUtils.error("初始化 aeskey error");
        } catch (NoSuchProviderException e) {
            LogUtils.error("初始化 aeskey error");
            e.printStackTrace();
        }

    }


    public String encrypt(String message){
        // Both getBytes here and new String in decrypt use the platform default charset, so both
        // sides must share it for text to round-trip.
        byte[] intput = message.getBytes();
        byte[] output = null;
        if(cipher==null||key==null){
            initCipher();
        }

        // Any failure in this block, such as IV bytes that are not 16 long, is caught and leaves
        // output null.
        try{
            //ECB模式用不了IvParameterSpec
            cipher.init(Cipher.ENCRYPT_MODE,key,new IvParameterSpec(ivText.getBytes()));
            output = cipher.doFinal(intput);

        }catch (Exception e){
            e.printStackTrace();
            LogUtils.error("encrypt error");

        }

     return HexCodec.toHexString(output);
    }

    public String decrypt(String text){
        byte[] decodeBuffter= null;
        byte[] decryptBuffer= null;
        if(cipher==null||key==null){
            initCipher();
        }
        try {
            decodeBuffter= HexCodec.fromHexString(text);
            cipher.init(Cipher.DECRYPT_MODE,key,new IvParameterSpec(ivText.getBytes()));
            decryptBuffer = cipher.doFinal(decodeBuffter);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.error("decrypt error");
        }
        // text that is not hex or does not decrypt gives null, as an unparsable reply
        return decryptBuffer == null ? null : new String(decryptBuffer);
    }




}
