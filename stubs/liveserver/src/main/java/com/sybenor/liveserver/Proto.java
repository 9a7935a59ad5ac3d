/*
 * Part of the live-room server replacement (written for this app, not the product's real server).
 * One protocol-buffers message as its fields in wire order: read from bytes, written back to bytes, with
 * getters and adders by field number. The message's meaning (which number is which field) is in Wire.
 */
package com.sybenor.liveserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every field occurrence is kept in arrival order, and encode writes them all back in that order
 * with duplicates included, unlike generated protocol-buffers messages, which keep one value per
 * singular field and serialize in field-number order.
 */
final class Proto {
    private static final int VARINT = 0, FIXED64 = 1, BYTES = 2, FIXED32 = 5;

    private static final class Field {
        final int tag;
        final int wire;
        final long num;
        final byte[] bytes;

        Field(int tag, int wire, long num, byte[] bytes) {
            this.tag = tag;
            this.wire = wire;
            this.num = num;
            this.bytes = bytes;
        }
    }

    private final List<Field> fields = new ArrayList<>();

    static Proto parse(byte[] b) {
        Proto m = new Proto();
        int[] pos = {0};
        while (pos[0] < b.length) {
            long key = varint(b, pos);
            int tag = (int) (key >>> 3), wire = (int) (key & 7);
            switch (wire) {
                case VARINT:
                    m.fields.add(new Field(tag, wire, varint(b, pos), null));
                    break;
                case FIXED64:
                    m.fields.add(new Field(tag, wire, little(b, pos, 8), null));
                    break;
                case FIXED32:
                    m.fields.add(new Field(tag, wire, little(b, pos, 4), null));
                    break;
                case BYTES:
                    int n = (int) varint(b, pos);
                    if (n < 0 || pos[0] + n > b.length) throw new IllegalArgumentException("truncated field " + tag);
                    byte[] v = new byte[n];
                    System.arraycopy(b, pos[0], v, 0, n);
                    pos[0] += n;
                    m.fields.add(new Field(tag, wire, 0, v));
                    break;
                // Group wire types 3 and 4 are rejected here, whereas the protocol-buffers library
                // skips them as unknown fields.
                default:
                    throw new IllegalArgumentException("wire type " + wire + " of field " + tag);
            }
        }
        return m;
    }

    byte[] encode() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Field f : fields) {
            writeVarint(out, ((long) f.tag << 3) | f.wire);
            switch (f.wire) {
                case VARINT:
                    writeVarint(out, f.num);
                    break;
                case FIXED64:
                case FIXED32:
                    for (int i = 0; i < (f.wire == FIXED64 ? 8 : 4); i++) out.write((int) (f.num >>> (8 * i)));
                    break;
                default:
                    writeVarint(out, f.bytes.length);
                    out.write(f.bytes, 0, f.bytes.length);
            }
        }
        return out.toByteArray();
    }

    private Field last(int tag) {
        for (int i = fields.size() - 1; i >= 0; i--) if (fields.get(i).tag == tag) return fields.get(i);
        return null;
    }

    boolean has(int tag) {
        return last(tag) != null;
    }

    long num(int tag) {
        Field f = last(tag);
        // A length-delimited occurrence gives 0 here, though the library reads that form as a
        // packed repeated scalar.
        return f == null || f.bytes != null ? 0 : f.num;
    }

    String str(int tag) {
        Field f = last(tag);
        return f == null || f.bytes == null ? "" : new String(f.bytes, StandardCharsets.UTF_8);
    }

    byte[] bytes(int tag) {
        Field f = last(tag);
        return f == null || f.bytes == null ? new byte[0] : f.bytes;
    }

    /** The embedded message of that field; an empty one when it is absent. */
    Proto msg(int tag) {
        // Only the last occurrence is parsed, whereas the library merges all occurrences of a
        // non-repeated embedded message.
        return parse(bytes(tag));
    }

    /** Every value of a repeated bytes field (strings, messages), in order. */
    List<byte[]> all(int tag) {
        List<byte[]> out = new ArrayList<>();
        for (Field f : fields) if (f.tag == tag && f.bytes != null) out.add(f.bytes);
        return out;
    }

    /** A map<string,string> field: its entries (key 1, value 2) in order. */
    Map<String, String> map(int tag) {
        Map<String, String> out = new LinkedHashMap<>();
        for (Field f : fields) {
            if (f.tag != tag || f.bytes == null) continue;
            Proto e = parse(f.bytes);
            out.put(e.str(1), e.str(2));
        }
        return out;
    }

    Proto put(int tag, long v) {
        fields.add(new Field(tag, VARINT, v, null));
        return this;
    }

    Proto put(int tag, boolean v) {
        return put(tag, v ? 1 : 0);
    }

    Proto put(int tag, float v) {
        fields.add(new Field(tag, FIXED32, Float.floatToIntBits(v) & 0xffffffffL, null));
        return this;
    }

    Proto put(int tag, String v) {
        return put(tag, v.getBytes(StandardCharsets.UTF_8));
    }

    Proto put(int tag, byte[] v) {
        fields.add(new Field(tag, BYTES, 0, v));
        return this;
    }

    Proto put(int tag, Proto v) {
        return put(tag, v.encode());
    }

    /** This message without the fields of that number (to replace one). */
    Proto without(int tag) {
        fields.removeIf(f -> f.tag == tag);
        return this;
    }

    private static long varint(byte[] b, int[] pos) {
        long v = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            if (pos[0] >= b.length) throw new IllegalArgumentException("truncated varint");
            byte x = b[pos[0]++];
            v |= (long) (x & 0x7f) << shift;
            if ((x & 0x80) == 0) return v;
        }
        throw new IllegalArgumentException("malformed varint");
    }

    private static long little(byte[] b, int[] pos, int n) {
        if (pos[0] + n > b.length) throw new IllegalArgumentException("truncated fixed field");
        long v = 0;
        for (int i = 0; i < n; i++) v |= (long) (b[pos[0]++] & 0xff) << (8 * i);
        return v;
    }

    private static void writeVarint(ByteArrayOutputStream out, long v) {
        while ((v & ~0x7fL) != 0) {
            out.write((int) ((v & 0x7f) | 0x80));
            v >>>= 7;
        }
        out.write((int) v);
    }
}
