/*
 * Reads the whole stream into memory, checks the signature and logical screen size, then walks the
 * blocks in order. A graphic control extension sets the delay and the transparent index for the
 * next image only. Each image descriptor's pixels are decoded, placed through rowOrder onto one
 * shared canvas array, and the canvas is copied into a new bitmap frame. pos is the single cursor
 * that every helper advances. Any other block byte, including the trailer, ends parsing, and a
 * stream that yields no frame throws.
 */
package com.soltanex.quiz;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An AnimationDrawable whose frames are decoded from a GIF stream (GIF87a/GIF89a, LZW, local
 * colour tables, transparency, interlacing). Each frame is drawn over the previous one.
 */
public class GifAnimationDrawable extends AnimationDrawable {

    private byte[] data;
    private int pos;

    public GifAnimationDrawable(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        in.close();
        data = out.toByteArray();
        if (data.length < 13 || !new String(data, 0, 3, "US-ASCII").equals("GIF"))
            throw new IOException("Not a GIF stream");
        // The header holds 6 signature and version bytes, then little-endian width and height at
        // offsets 6 and 8 and the packed flags at 10; blocks start at 13.
        int width = u16(6), height = u16(8), flags = data[10] & 0xff;
        pos = 13;
        // The low three bits n give 2 << n entries of 3 bytes each: n = 7 gives 256 colours, and n
        // = 0 gives 2.
        int[] globalColours = (flags & 0x80) != 0 ? colourTable(2 << (flags & 7)) : null;
        int[] canvas = new int[width * height];
        int delay = 100, transparent = -1;
        while (pos < data.length) {
            // 0x21 starts an extension and 0x2C an image descriptor.
            int block = data[pos++] & 0xff;
            if (block == 0x21) {
                int label = data[pos++] & 0xff;
                if (label == 0xF9) {
                    // pos points at the extension's size byte, so the packed flags, the delay and
                    // the transparent index sit at +1, +2 and +4. The delay is in hundredths of a
                    // second, so 5 becomes 50ms. subBlocks then skips the whole extension.
                    int packed = data[pos + 1] & 0xff;
                    delay = u16(pos + 2) * 10;
                    transparent = (packed & 1) != 0 ? data[pos + 4] & 0xff : -1;
                }
                subBlocks();
            } else if (block == 0x2C) {
                int left = u16(pos), top = u16(pos + 2), w = u16(pos + 4), h = u16(pos + 6);
                int packed = data[pos + 8] & 0xff;
                pos += 9;
                // A local colour table replaces the global one for this image only.
                int[] colours = (packed & 0x80) != 0 ? colourTable(2 << (packed & 7)) : globalColours;
                int minCodeSize = data[pos++] & 0xff;
                byte[] pixels = decodeLzw(subBlocks(), minCodeSize, w * h);
                int[] rows = rowOrder(h, (packed & 0x40) != 0);
                for (int i = 0; i < w * h; i++) {
                    // Pixel i lies in column i % w and in row rows[i / w], offset by the image's
                    // position. Transparent pixels and pixels outside the screen leave the canvas
                    // unchanged, which is how each frame is drawn over the previous one.
                    int index = pixels[i] & 0xff, x = left + i % w, y = top + rows[i / w];
                    if (index != transparent && x < width && y < height)
                        canvas[y * width + x] = colours[index];
                }
                // createBitmap copies the canvas, so later images can keep drawing on the array
                // without changing earlier frames; a delay of 0 becomes 100ms.
                addFrame(new BitmapDrawable(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888)),
                        delay > 0 ? delay : 100);
                // A control extension applies to one image only, so the delay and transparency
                // reset after each image.
                delay = 100;
                transparent = -1;
            } else {
                break;
            }
        }
        if (getNumberOfFrames() == 0)
            throw new IOException("GIF has no image");
    }

    private int u16(int at) {
        // 16-bit values are stored low byte first: the bytes 0x2C 0x01 give 300.
        return (data[at] & 0xff) | (data[at + 1] & 0xff) << 8;
    }

    /**
     * Reads size RGB triples from pos into opaque ARGB values and moves pos past them. The table
     * always has 256 slots, so any byte-sized index stays in range.
     */
    private int[] colourTable(int size) {
        int[] table = new int[256];
        for (int i = 0; i < size; i++, pos += 3)
            table[i] = 0xff000000 | (data[pos] & 0xff) << 16 | (data[pos + 1] & 0xff) << 8 | (data[pos + 2] & 0xff);
        return table;
    }

    /** Joins the data sub-blocks that start at pos and steps past their terminator. */
    private byte[] subBlocks() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each sub-block is a length byte followed by that many bytes, and a zero length ends the
        // chain.
        for (int size; (size = data[pos++] & 0xff) != 0; pos += size)
            out.write(data, pos, size);
        return out.toByteArray();
    }

    private static int[] rowOrder(int h, boolean interlaced) {
        int[] rows = new int[h];
        // Interlaced images store their rows in four passes, starting at rows 0, 4, 2 and 1 with
        // steps of 8, 8, 4 and 2; for h = 5 the order is 0, 4, 2, 1, 3.
        int[][] passes = interlaced ? new int[][] { { 0, 8 }, { 4, 8 }, { 2, 4 }, { 1, 2 } } : new int[][] { { 0, 1 } };
        int r = 0;
        for (int[] pass : passes)
            for (int y = pass[0]; y < h; y += pass[1])
                rows[r++] = y;
        return rows;
    }

    private static byte[] decodeLzw(byte[] in, int minCodeSize, int count) {
        // clear and end are the two control codes just above the literal codes. For minCodeSize 2
        // they are 4 and 5, and new entries start at 6 with 3-bit codes.
        int clear = 1 << minCodeSize, end = clear + 1;
        int[] prefix = new int[4096];
        byte[] suffix = new byte[4096], stack = new byte[4097], out = new byte[count];
        for (int i = 0; i < clear; i++)
            suffix[i] = (byte) i;
        int codeSize = minCodeSize + 1, next = end + 1, old = -1, first = 0, bits = 0, datum = 0, at = 0, n = 0;
        while (n < count) {
            while (bits < codeSize) {
                // If the data runs out, the pixels decoded so far are returned and the rest stay
                // at index 0.
                if (at >= in.length)
                    return out;
                // Codes are packed least significant bit first, so each new byte goes above the
                // bits still held.
                datum |= (in[at++] & 0xff) << bits;
                bits += 8;
            }
            // Takes the low codeSize bits as the next code and drops them from datum.
            int code = datum & ((1 << codeSize) - 1);
            datum >>>= codeSize;
            bits -= codeSize;
            if (code == clear) {
                codeSize = minCodeSize + 1;
                next = end + 1;
                old = -1;
                continue;
            }
            if (code == end)
                break;
            // The first code after a clear is a literal. It is output directly and seeds both old
            // and first.
            if (old == -1) {
                out[n++] = suffix[code];
                old = first = code;
                continue;
            }
            int thisCode = code, top = 0;
            // A code not yet in the table stands for the previous string plus that string's first
            // byte, so first is pushed and decoding continues from old.
            if (code >= next) {
                stack[top++] = (byte) first;
                code = old;
            }
            // Walks the prefix chain back to a literal, pushing each suffix, so the stack holds
            // the string in reverse.
            while (code >= clear) {
                stack[top++] = suffix[code];
                code = prefix[code];
            }
            first = suffix[code] & 0xff;
            stack[top++] = (byte) first;
            // Adds old plus the current string's first byte as a new entry. The code width grows
            // when next reaches 2^codeSize, up to 12 bits, and the table stops growing at 4096
            // entries.
            if (next < 4096) {
                prefix[next] = old;
                suffix[next] = (byte) first;
                if (++next == 1 << codeSize && codeSize < 12)
                    codeSize++;
            }
            old = thisCode;
            // Pops the string into its proper order, stopping at count so extra data cannot
            // overrun out.
            while (top > 0 && n < count)
                out[n++] = stack[--top];
        }
        return out;
    }
}
