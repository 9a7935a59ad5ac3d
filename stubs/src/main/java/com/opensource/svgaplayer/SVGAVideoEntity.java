// Stand-in for SVGAPlayer's SVGAVideoEntity, written for this app: what SVGAParser read from an .svga file.
// It reads the movie's view box, frame rate, frame count and, per sprite (image key), each frame's alpha,
// layout and transform, from the 2.x format (zlib-deflated protobuf) or the 1.x zip (movie.binary or the
// JSON movie.spec), and the 1.x zip's images (PNG files named by the spec's images). Shapes, the 2.x images and audio
// are not read: SVGADrawable draws a placeholder instead.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads the whole stream into memory and picks the format by its first four bytes: the zip
 * local-file signature sends it to the 1.x path, where entries are keyed by file name with folders
 * stripped; anything else is inflated and parsed as 2.x protobuf by a small wire reader that
 * throws IOException on truncated or malformed data. Each sprite frame is an eleven-float array
 * whose missing fields keep defaults of zero alpha and layout and an identity transform.
 * spriteRect turns a frame into a bounding box by passing the four layout corners through that
 * affine transform, giving null for frames out of range or with alpha of zero or less.
 */
public class SVGAVideoEntity {
    /** One sprite: its image key and, per frame, {alpha, x, y, width, height, a, b, c, d, tx, ty}. */
    static final class Sprite {
        final String imageKey;
        final List<float[]> frames = new ArrayList<>();

        Sprite(String imageKey) {
            this.imageKey = imageKey;
        }
    }

    final float width;
    final float height;
    final int fps;
    private final int frames;
    final List<Sprite> sprites;
    /** The images of the 1.x zip, by image key. */
    final Map<String, Bitmap> images = new HashMap<>();

    private SVGAVideoEntity(float width, float height, int fps, int frames, List<Sprite> sprites) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.frames = frames;
        this.sprites = sprites;
    }

    private float speed = 1f;
    private float volume = 1f;

    public int getFrames() {
        return frames;
    }

    /** Playback speed, 1 being the movie's own frame rate; SVGAImageView applies it when it starts playing. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Volume of the movie's sounds; this stand-in does not read or play them, so it is only kept. */
    public float getVolume() {
        return volume;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    /** The bounding box, in movie units, of the sprite's layout after its transform, or null where it is not shown. */
    static float[] spriteRect(Sprite sprite, int frame) {
        if (frame < 0 || frame >= sprite.frames.size()) return null;
        float[] f = sprite.frames.get(frame);
        if (f[0] <= 0f) return null;
        float[] xs = {f[1], f[1] + f[3], f[1], f[1] + f[3]};
        float[] ys = {f[2], f[2], f[2] + f[4], f[2] + f[4]};
        float l = Float.MAX_VALUE, t = Float.MAX_VALUE, r = -Float.MAX_VALUE, b = -Float.MAX_VALUE;
        for (int i = 0; i < 4; i++) {
            float x = f[5] * xs[i] + f[7] * ys[i] + f[9];
            float y = f[6] * xs[i] + f[8] * ys[i] + f[10];
            l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); b = Math.max(b, y);
        }
        return new float[]{l, t, r, b};
    }

    static SVGAVideoEntity read(InputStream in) throws IOException {
        byte[] data = readAll(in);
        if (data.length > 3 && data[0] == 'P' && data[1] == 'K' && data[2] == 3 && data[3] == 4) {
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
                Map<String, byte[]> files = new HashMap<>();
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    files.put(e.getName().substring(e.getName().lastIndexOf('/') + 1), readAll(zip));
                }
                if (files.containsKey("movie.binary")) return fromProto(files.get("movie.binary"));
                if (files.containsKey("movie.spec")) return fromJson(new String(files.get("movie.spec"), StandardCharsets.UTF_8), files);
            }
            throw new IOException("no movie.binary or movie.spec in the zip");
        }
        return fromProto(readAll(new InflaterInputStream(new ByteArrayInputStream(data))));
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // --- 1.x JSON movie.spec ---

    private static SVGAVideoEntity fromJson(String text, Map<String, byte[]> files) throws IOException {
        try {
            JSONObject root = new JSONObject(text);
            JSONObject movie = root.getJSONObject("movie");
            JSONObject box = movie.getJSONObject("viewBox");
            List<Sprite> sprites = new ArrayList<>();
            JSONArray list = root.optJSONArray("sprites");
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject s = list.getJSONObject(i);
                Sprite sprite = new Sprite(s.optString("imageKey", null));
                JSONArray frames = s.optJSONArray("frames");
                for (int j = 0; frames != null && j < frames.length(); j++) {
                    JSONObject fr = frames.getJSONObject(j);
                    JSONObject lay = fr.optJSONObject("layout");
                    JSONObject tr = fr.optJSONObject("transform");
                    sprite.frames.add(new float[]{(float) fr.optDouble("alpha", 0),
                            num(lay, "x", 0), num(lay, "y", 0), num(lay, "width", 0), num(lay, "height", 0),
                            num(tr, "a", 1), num(tr, "b", 0), num(tr, "c", 0), num(tr, "d", 1), num(tr, "tx", 0), num(tr, "ty", 0)});
                }
                sprites.add(sprite);
            }
            SVGAVideoEntity entity = new SVGAVideoEntity((float) box.optDouble("width", 0), (float) box.optDouble("height", 0),
                    movie.optInt("fps", 20), movie.optInt("frames", 0), sprites);
            JSONObject images = root.optJSONObject("images");
            for (Iterator<String> k = images == null ? null : images.keys(); k != null && k.hasNext(); ) {
                String key = k.next();
                byte[] png = files.get(images.getString(key) + ".png");
                if (png != null) entity.images.put(key, BitmapFactory.decodeByteArray(png, 0, png.length));
            }
            return entity;
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    private static float num(JSONObject o, String key, float def) {
        return o == null ? def : (float) o.optDouble(key, def);
    }

    // --- 2.x protobuf MovieEntity ---

    private static SVGAVideoEntity fromProto(byte[] bytes) throws IOException {
        Proto movie = new Proto(bytes, 0, bytes.length);
        float width = 0, height = 0;
        int fps = 20, frames = 0;
        List<Sprite> sprites = new ArrayList<>();
        while (movie.more()) {
            int tag = movie.tag();
            if (tag == (2 << 3 | 2)) {                       // params
                Proto p = movie.sub();
                while (p.more()) {
                    int t = p.tag();
                    if (t == (1 << 3 | 5)) width = p.float32();
                    else if (t == (2 << 3 | 5)) height = p.float32();
                    else if (t == (3 << 3)) fps = (int) p.varint();
                    else if (t == (4 << 3)) frames = (int) p.varint();
                    else p.skip(t);
                }
            } else if (tag == (4 << 3 | 2)) {                // sprites
                sprites.add(readSprite(movie.sub()));
            } else {
                movie.skip(tag);
            }
        }
        return new SVGAVideoEntity(width, height, fps, frames, sprites);
    }

    private static Sprite readSprite(Proto s) throws IOException {
        String key = null;
        List<float[]> frames = new ArrayList<>();
        while (s.more()) {
            int tag = s.tag();
            if (tag == (1 << 3 | 2)) key = s.string();
            else if (tag == (2 << 3 | 2)) frames.add(readFrame(s.sub()));
            else s.skip(tag);
        }
        Sprite sprite = new Sprite(key);
        sprite.frames.addAll(frames);
        return sprite;
    }

    private static float[] readFrame(Proto f) throws IOException {
        float[] v = {0, 0, 0, 0, 0, 1, 0, 0, 1, 0, 0};
        while (f.more()) {
            int tag = f.tag();
            if (tag == (1 << 3 | 5)) {
                v[0] = f.float32();
            } else if (tag == (2 << 3 | 2) || tag == (3 << 3 | 2)) {   // layout x,y,w,h / transform a,b,c,d,tx,ty
                int base = tag == (2 << 3 | 2) ? 1 : 5;
                Proto m = f.sub();
                while (m.more()) {
                    int t = m.tag();
                    int field = t >>> 3;
                    if ((t & 7) == 5 && field >= 1 && field <= (base == 1 ? 4 : 6)) v[base + field - 1] = m.float32();
                    else m.skip(t);
                }
            } else {
                f.skip(tag);
            }
        }
        return v;
    }

    /** A protobuf wire-format reader over part of a byte array. */
    private static final class Proto {
        private final byte[] b;
        private int p;
        private final int end;

        Proto(byte[] b, int from, int end) throws IOException {
            if (end > b.length || from > end) throw new IOException("truncated svga data");
            this.b = b;
            this.p = from;
            this.end = end;
        }

        boolean more() {
            return p < end;
        }

        int tag() throws IOException {
            return (int) varint();
        }

        long varint() throws IOException {
            long v = 0;
            for (int shift = 0; shift < 64; shift += 7) {
                if (p >= end) throw new IOException("truncated svga data");
                byte x = b[p++];
                v |= (long) (x & 0x7f) << shift;
                if ((x & 0x80) == 0) return v;
            }
            throw new IOException("bad varint in svga data");
        }

        float float32() throws IOException {
            if (p + 4 > end) throw new IOException("truncated svga data");
            int bits = (b[p] & 0xff) | (b[p + 1] & 0xff) << 8 | (b[p + 2] & 0xff) << 16 | (b[p + 3] & 0xff) << 24;
            p += 4;
            return Float.intBitsToFloat(bits);
        }

        Proto sub() throws IOException {
            int len = (int) varint();
            Proto s = new Proto(b, p, p + len);
            p += len;
            return s;
        }

        String string() throws IOException {
            int len = (int) varint();
            if (p + len > end) throw new IOException("truncated svga data");
            String s = new String(b, p, len, StandardCharsets.UTF_8);
            p += len;
            return s;
        }

        void skip(int tag) throws IOException {
            switch (tag & 7) {
                case 0: varint(); break;
                case 1: p += 8; break;
                case 2: {
                    int len = (int) varint();
                    p += len;
                    break;
                }
                case 5: p += 4; break;
                default: throw new IOException("bad wire type in svga data");
            }
            if (p > end) throw new IOException("truncated svga data");
        }
    }
}
