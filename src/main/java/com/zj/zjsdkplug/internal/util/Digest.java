package com.zj.zjsdkplug.internal.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.zip.CRC32;

/** Hex digests of a string: MD5 (128 bits), FNV-1a (64 bits) and a CRC-based 64-bit checksum. */
public final class Digest {
    private Digest() {
    }

    public static String hash128Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hash64Hex(String s) {
        long h = 0xcbf29ce484222325L;
        for (byte b : s.getBytes(StandardCharsets.UTF_8)) {
            h ^= (b & 0xff);
            h *= 0x100000001b3L;
        }
        return String.format("%016x", h);
    }

    public static String checksum64Hex(String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(bytes);
        long high = crc.getValue();
        crc.reset();
        for (int i = bytes.length - 1; i >= 0; i--) {
            crc.update(bytes[i]);
        }
        return String.format("%08x%08x", high, crc.getValue());
    }
}
