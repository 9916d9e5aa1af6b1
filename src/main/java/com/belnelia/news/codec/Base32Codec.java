package com.belnelia.news.codec;

/**
 * Base32 encoding and decoding with the alphabet A-Z, 2-7.
 */
public class Base32Codec {

    /**
     * Lookup table that translates characters from '0' upwards into their 5-bit values. Uppercase and lowercase letters
     * map to the same values; characters that are not in the Base32 alphabet map to 0xFF.
     */
    private static final int decodeTable[] = {
            0xFF, 0xFF, 0x1A, 0x1B, 0x1C, 0x1D, 0x1E, 0x1F,       // '0' - '7'
            0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, // '8' - '@'
            0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,       // 'A' - 'H'
            0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F,       // 'I' - 'P'
            0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17,       // 'Q' - 'X'
            0x18, 0x19, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,       // 'Y' - '`'
            0x00, 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07,       // 'a' - 'h'
            0x08, 0x09, 0x0A, 0x0B, 0x0C, 0x0D, 0x0E, 0x0F,       // 'i' - 'p'
            0x10, 0x11, 0x12, 0x13, 0x14, 0x15, 0x16, 0x17,       // 'q' - 'x'
            0x18, 0x19, 0xFF, 0xFF, 0xFF, 0xFF, 0xFF,             // 'y' - DEL
    };

    /**
     * Decodes a Base32 string into a byte array. Characters outside the Base32 alphabet are skipped.
     *
     * @param base32 Base32-encoded string.
     * @return Decoded bytes.
     */
    public static byte[] decode(String base32) {
        // Output size counts every character, valid or not, at 5 bits each, rounded down: 8 chars
        // give 5 bytes, 7 give 4.
        int length = base32.length() * 5 / 8;
        byte[] bytes = new byte[length];
        int idx = 0;
        int offset = 0;
        for (int i = 0; i < base32.length(); i++) {
            // Characters are looked up relative to '0'
            int index = (int) base32.charAt(i) - '0';

            // Characters outside the table are skipped
            if (index < 0 || index >= decodeTable.length)
                continue;

            int lookup = decodeTable[index];

            // If this is an invalid character, skip and move to the next one
            if (lookup == 0xFF) {
                continue;
            }

            // offset is the number of bits already filled in the current byte. At 3 or less, all 5
            // new bits fit into it.
            if (offset <= 3) {
                offset += 5;
                offset = offset % 8;
                if (offset == 0) {
                    // Offset 3 plus 5 completes the byte, so the value lands in its low 5 bits.
                    bytes[idx] = (byte) (bytes[idx] | lookup);
                    idx++;
                    // Stops once the array is full; leftover characters and bits are ignored.
                    if (idx >= length)
                        break;
                } else {
                    // Shifted left so the 5 bits sit just below those already filled. From offset
                    // 0 the shift is 3.
                    bytes[idx] = (byte) (bytes[idx] | (lookup << 8 - offset));
                }
            } else {
                offset += 5;
                offset = offset % 8;
                // From offset 6 the new offset is 3: the top 2 bits close this byte and the low 3
                // start the next.
                bytes[idx] = (byte) (bytes[idx] | (lookup >>> offset));
                idx++;
                if (idx >= length)
                    break;
                // << binds looser than -, so the shift is 8 - offset. The byte cast drops bits
                // above the low 8.
                bytes[idx] = (byte) (bytes[idx] | (lookup << 8 - offset));
            }
        }
        return bytes;
    }

    /**
     * Encodes an array of bytes as a Base32 string without padding.
     *
     * @param rawBytes Bytes to be encoded.
     * @return Encoded string.
     */
    public static String encode(byte[] rawBytes) {
        // Capacity is only a hint. The result has ceil(8n/5) characters, so 1 byte gives 2.
        StringBuffer encoded = new StringBuffer(((rawBytes.length + 7) * 8) / 5);
        String base32Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        int i = 0;
        int offset = 0;
        while (i < rawBytes.length) {
            int x;
            if (rawBytes[i] >= 0) {
                x = rawBytes[i];
            } else {
                // Convert signed byte to unsigned, represented as a Java int
                x = rawBytes[i] + 256;
            }
            int index;
            // Fewer than 5 bits remain in this byte, so they are joined with the top bits of the
            // next one.
            if (offset > 3) {
                i++;
                // The next byte supplies the remaining bits; past the end it counts as zero
                int y = i < rawBytes.length ? (rawBytes[i] >= 0 ? (int) rawBytes[i] : rawBytes[i] + 256) : 0;
                // Keep the right-most (8 - offset) bits of x
                int high = x & 255 >> offset;
                // From offset 6, x gives 2 bits, offset becomes 3, and y >> 5 supplies the other
                // 3.
                offset = (offset + 5) % 8;
                index = high << offset | y >> 8 - offset;
            } else {
                offset += 5;
                // Shift binds tighter than &, so this is (x >> (8 - offset)) & 0x1F. From offset 0
                // it takes the top 5 bits.
                index = x >> 8 - offset & 0x1F;
                offset = offset % 8;
                // Only when exactly 8 bits are used, with offset back at 0, does the index move
                // on.
                if (offset == 0)
                    i++;
            }
            encoded.append(base32Chars.charAt(index));
        }
        return encoded.toString();
    }

}
