/*
 * Encrypts and decrypts strings with AES-GCM keys held in the Android Keystore, one key per alias.
 * initKeyStore has to run first. Until it does, keyStore is null, and both encrypt and decrypt
 * fail inside their try blocks and return null. encrypt creates the key for an alias the first
 * time that alias is used, and decrypt only reads keys that already exist.
 */
package com.telrotia.smallgamesdk.util;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.telrotia.smallgamesdk.comm.HsLogUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * 敏感字符串加解密：每个别名一把 AES 密钥，保存在 Android Keystore 中。
 * 密文为 Base64(12 字节 IV + AES/GCM 密文)
 */
public class CryptoHelper {
    private static final String PROVIDER = "AndroidKeyStore";
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";
    private static final int IV_LENGTH = 12;
    public static CryptoHelper instance;
    public KeyStore keyStore;

    /**
     * Synchronized, so two threads cannot create two different instances.
     */
    public static synchronized CryptoHelper getInstance() {
        if (instance == null) {
            instance = new CryptoHelper();
        }
        return instance;
    }

    /**
     * 打开设备的 keystore；AES 密钥没有证书，证书主题 subject 用不到
     */
    public void initKeyStore(Context context, String subject) {
        try {
            keyStore = KeyStore.getInstance(PROVIDER);
            // load(null) is how the Android Keystore provider is opened, since it has no file or
            // password to load.
            keyStore.load(null);
        } catch (Exception e) {
            HsLogUtil.e("keystore 初始化失败：" + e);
        }
    }

    public String encrypt(String text, String alias) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key is created in the Keystore and never leaves it; init chooses a fresh random
            // IV for each encryption.
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateKey(alias));
            // The GCM output is the ciphertext followed by a 16-byte authentication tag.
            byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // Layout: 12-byte IV, then ciphertext and tag. For example, 5 bytes of text give 21
            // sealed bytes and 33 bytes in total, which encode to 44 Base64 characters.
            byte[] out = ByteBuffer.allocate(IV_LENGTH + sealed.length).put(cipher.getIV()).put(sealed).array();
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            HsLogUtil.e("加密失败：" + e);
            // Any failure, including null text or a keystore that was never opened, is logged and
            // returns null instead of throwing.
            return null;
        }
    }

    /**
     * 密文为空、被改动或别名不对时返回 null
     */
    public String decrypt(String encrypted, String alias) {
        try {
            byte[] data = Base64.decode(encrypted, Base64.NO_WRAP);
            // For an alias that has no key, getKey gives null, and cipher.init then fails, so the
            // result is null.
            SecretKey key = (SecretKey) keyStore.getKey(alias, null);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The IV is read from the first 12 bytes, and the tag length of 128 bits matches what
            // encrypt produced.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, data, 0, IV_LENGTH));
            // Only the bytes after the IV are decrypted; if any byte was changed, the tag check
            // fails and the catch returns null.
            byte[] plain = cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            HsLogUtil.e("解密失败：" + e);
            return null;
        }
    }

    private SecretKey getOrCreateKey(String alias) throws Exception {
        // An existing key is reused, so text encrypted earlier under this alias can still be
        // decrypted.
        if (keyStore.containsAlias(alias)) {
            return (SecretKey) keyStore.getKey(alias, null);
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, PROVIDER);
        // The key purposes, GCM mode and missing padding must match TRANSFORMATION, or the
        // Keystore refuses to init the Cipher.
        generator.init(new KeyGenParameterSpec.Builder(alias, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build());
        return generator.generateKey();
    }
}
