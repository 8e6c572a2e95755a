/*
 * Stand-in for Qiniu's upload host (POST https://upload.media-host.example/, the SDK's multipart form
 * upload: token, key, crc32, file) and for the bucket's media domain http(s)://vod.media-host.example/<key>
 * (vod.example is reachable too but is not this bucket's domain: 404). Upload tokens are signed and checked
 * as Qiniu does (HMAC-SHA1 over the encoded policy); files are kept in memory. Keys under "static/" that
 * were never uploaded are answered with a generated PNG (pictures of the shipped data).
 */
package com.zennomex.zennomex.standin;

import com.zennomex.zennomex.standin.StandInServer.Req;
import com.zennomex.zennomex.standin.StandInServer.Res;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public final class MediaHost {
    public static final String DOMAIN = "vod.media-host.example";
    final String accessKey, secretKey, bucket;
    /** key → stored bytes (what was uploaded). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    MediaHost(Map<String, Object> data) {
        accessKey = (String) data.get("accessKey");
        secretKey = (String) data.get("secretKey");
        bucket = (String) data.get("bucket");
    }

    /** A Qiniu upload token for the bucket, valid for an hour. */
    public String uploadToken() {
        String policy = "{\"scope\":\"" + bucket + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = b64(policy.getBytes(StandardCharsets.UTF_8));
        return accessKey + ":" + b64(hmac(encoded)) + ":" + encoded;
    }

    /** True when url is a file stored on the bucket's domain. */
    public boolean has(String url) {
        for (String scheme : new String[] {"http://", "https://"}) {
            if (url.startsWith(scheme + DOMAIN + "/")) return files.containsKey(url.substring(scheme.length() + DOMAIN.length() + 1));
        }
        return false;
    }

    Res upload(Req r) {
        if (!r.method.equals("POST")) return error(405, "only POST is allowed");
        String problem = checkToken(r.param("token"));
        if (problem != null) return error(401, problem);
        byte[] file = r.files.get("file");
        if (file == null) return error(400, "file is empty");
        if (r.param("crc32") != null) {
            CRC32 crc = new CRC32();
            crc.update(file);
            if (crc.getValue() != Long.parseLong(r.param("crc32"))) return error(406, "crc32 not match");
        }
        String hash = etag(file);
        String key = r.param("key") == null ? hash : r.param("key");
        if (files.containsKey(key) && !etag(files.get(key)).equals(hash)) return error(614, "file exists");
        files.put(key, file);
        // Qiniu answers with only hash and key unless the policy sets returnBody; fsize and bucket
        // are extra here, and a returnBody in the policy is never read.
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("key", key);
        out.put("hash", hash);
        out.put("fsize", file.length);
        out.put("bucket", bucket);
        Res res = Res.json(200, out);
        res.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        return res;
    }

    private String checkToken(String token) {
        String[] p = token == null ? new String[0] : token.split(":");
        if (p.length != 3) return "bad token";
        if (!p[0].equals(accessKey) || !p[1].equals(b64(hmac(p[2])))) return "bad token";
        Map<?, ?> policy = StandInServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8), Map.class);
        // Only the bucket part of the scope is checked; Qiniu also confines a bucket:key scope to
        // that one key, which this stub does not.
        if (!String.valueOf(policy.get("scope")).split(":")[0].equals(bucket)) return "incorrect scope";
        if (((Number) policy.get("deadline")).longValue() < System.currentTimeMillis() / 1000) return "expired token";
        return null;
    }

    Res get(Req r) {
        String key = r.path.substring(1);
        byte[] file = r.host.equals(DOMAIN) || r.host.isEmpty() ? files.get(key) : null;
        if (file != null) return new Res(200, type(key), file);
        if ((r.host.equals(DOMAIN) || r.host.isEmpty()) && key.startsWith("static/")) return new Res(200, "image/png", picture(key));
        return new Res(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String type(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    private static byte[] picture(String key) {
        BufferedImage img = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((key.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f);
        g.setColor(c);
        g.fillRect(0, 0, 320, 180);
        g.setColor(c.darker());
        g.fillRect(0, 120, 320, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static Res error(int status, String msg) {
        Res res = Res.json(status, Map.of("error", msg));
        res.headers.put("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        return res;
    }

    /** Qiniu's etag: sha1 of the data (or of the 4 MB blocks' sha1s), prefixed, url-safe base64. */
    static String etag(byte[] data) {
        try {
            int block = 4 << 20;
            if (data.length <= block) return b64(concat((byte) 0x16, MessageDigest.getInstance("SHA-1").digest(data)));
            MessageDigest all = MessageDigest.getInstance("SHA-1");
            for (int off = 0; off < data.length; off += block) {
                MessageDigest one = MessageDigest.getInstance("SHA-1");
                one.update(data, off, Math.min(block, data.length - off));
                all.update(one.digest());
            }
            return b64(concat((byte) 0x96, all.digest()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] concat(byte first, byte[] rest) {
        byte[] out = new byte[rest.length + 1];
        out[0] = first;
        System.arraycopy(rest, 0, out, 1, rest.length);
        return out;
    }

    private byte[] hmac(String s) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return mac.doFinal(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }
}
