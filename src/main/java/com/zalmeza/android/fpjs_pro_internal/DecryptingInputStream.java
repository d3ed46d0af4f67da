/*
 * Decrypts a source made of whole 16-byte blocks and serves the plain bytes through the usual
 * InputStream reads. Every read path goes through fillBuffer. Once the current block is used up,
 * fillBuffer reads the next 16 bytes, runs decryptBlock on them and peeks one byte ahead. That
 * peek tells it whether this is the final block, whose last decrypted byte sets how many trailing
 * bytes are dropped. Mark and reset do nothing.
 */
package com.zalmeza.android.fpjs_pro_internal;

import java.io.BufferedInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {
    /**
     * Four 32-bit words holding the block between rounds; the same array is reused for every
     * block.
     */
    private final int[] state;
    private int blockCounter;
    /**
     * One byte read ahead of the current block: Integer.MAX_VALUE means none has been read yet,
     * and -1 means the source is exhausted.
     */
    private int nextByte;
    private final int[] roundKeys;
    private final byte[] inputBlock;
    private final byte[] outputBlock;
    /**
     * bufferPos and bufferLimit bound the unread part of outputBlock; starting both at 16 makes
     * the first read fetch a block.
     */
    private int bufferPos;
    private int bufferLimit;
    private static final byte[] invSbox;
    /**
     * Inverses of the given permutations; decryptBlock uses the first four to choose which state
     * word feeds each byte position.
     */
    private final byte[][] invTables;
    private static final int[] encTable0;
    private static final int[] encTable1;
    private static final int[] encTable2;
    private static final int[] encTable3;
    private final int resetInterval;
    private final int rounds;
    private final int maxResetCount;

    /**
     * roundKeys must hold at least 4*(rounds+1) words, because decryptBlock reads up to index
     * 4*rounds+3; for rounds 10 that is 44 words.
     */
    private DecryptingInputStream(InputStream inputStream, int rounds, byte[] key, byte[][] permutations, byte marker) {
        super(new BufferedInputStream(inputStream, 4096));
        this.rounds = rounds;
        this.state = new int[4];
        this.blockCounter = 1;
        this.nextByte = Integer.MAX_VALUE;
        this.inputBlock = new byte[16];
        this.outputBlock = new byte[16];
        this.bufferPos = 16;
        this.bufferLimit = 16;
        this.roundKeys = AesTables.expandKey(key, rounds);
        this.resetInterval = 100;
        this.maxResetCount = 100;
        // Store the inverse of each permutation.
        this.invTables = new byte[permutations.length][];
        int tableIndex = 0;
        while (tableIndex < permutations.length) {
            this.invTables[tableIndex] = new byte[permutations[tableIndex].length];
            for (int i = 0; i < permutations[tableIndex].length; ++i) {
                // If permutations[t][i] is p, then inv[p] is i, so {1,2,3,0} becomes {3,0,1,2}. A
                // repeated value leaves some entry 0, and a value outside the array's length
                // throws.
                this.invTables[tableIndex][permutations[tableIndex][i]] = (byte)i;
            }
            ++tableIndex;
        }
    }

    /**
     * decryptBlock uses entries 0..3 of the first four inverse tables as state-word indexes, so
     * each of those permutations must be a permutation of 0..3.
     */
    public DecryptingInputStream(InputStream inputStream, int rounds, byte[] key, byte[][] permutations) {
        this(inputStream, rounds, key, permutations, (byte)0);
    }

    @Override
    public final int read() throws IOException {
        // fillBuffer throws IllegalStateException on an empty or truncated source rather than
        // returning -1.
        this.fillBuffer();
        int n = this.bufferPos;
        if (n >= this.bufferLimit) {
            return -1;
        }
        byte[] buffer = this.outputBlock;
        this.bufferPos = n + 1;
        return buffer[n] & 255;
    }

    @Override
    public final int read(byte[] array) throws IOException {
        return this.read(array, 0, array.length);
    }

    @Override
    public final int read(byte[] array, int offset, int length) throws IOException {
        // Copies one byte per pass and refills at block boundaries; a length of 0 returns 0
        // without touching the source.
        for (int i = offset; i < offset + length; ++i) {
            this.fillBuffer();
            int n = this.bufferPos;
            if (n >= this.bufferLimit) {
                if (i == offset) {
                    return -1;
                }
                // Equals i - offset, the count copied so far: with offset 2, length 10 and the
                // data ending at i 7, it returns 5.
                return length - (offset + length - i);
            }
            byte[] buffer = this.outputBlock;
            this.bufferPos = n + 1;
            array[i] = buffer[n];
        }
        return length;
    }

    @Override
    public final long skip(long n) throws IOException {
        long skipped;
        // Skipping decrypts and discards one byte at a time, so every skipped block is still read
        // and decrypted.
        for (skipped = 0L; skipped < n && this.read() != -1; ++skipped) {
        }
        return skipped;
    }

    @Override
    public final int available() throws IOException {
        this.fillBuffer();
        return this.bufferLimit - this.bufferPos;
    }

    @Override
    public final void close() throws IOException {
        super.close();
    }

    @Override
    public final synchronized void mark(int n) {
    }

    @Override
    public final synchronized void reset() throws IOException {
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    private int fillBuffer() throws IOException {
        if (this.nextByte == Integer.MAX_VALUE) {
            this.nextByte = this.in.read();
        }
        // A block is fetched only after all 16 bytes of the current one are handed out; after a
        // short final block bufferPos stops below 16, so no further fetch happens.
        if (this.bufferPos == 16) {
            this.inputBlock[0] = (byte)this.nextByte;
            // -1 here means the source ended exactly on a block boundary, which is reported as a
            // bad block size.
            if (this.nextByte < 0) {
                throw new IllegalStateException("unexpected block size");
            }
            int filled = 1;
            // The source may return fewer bytes than asked for, so this loops until the block is
            // full or the source reports end.
            do {
                int read = this.in.read(this.inputBlock, filled, 16 - filled);
                if (read <= 0) {
                    break;
                }
                filled += read;
            } while (filled < 16);
            if (filled < 16) {
                throw new IllegalStateException("unexpected block size");
            }
            // Both fields are set to 100 in the constructor, so every block is decrypted here; the
            // other path would copy blocks unchanged once blockCounter passes resetInterval.
            if (this.resetInterval == this.maxResetCount) {
                this.decryptBlock(this.inputBlock, this.outputBlock);
            } else {
                if (this.blockCounter <= this.resetInterval) {
                    this.decryptBlock(this.inputBlock, this.outputBlock);
                } else {
                    byte[] block = this.inputBlock;
                    System.arraycopy(block, 0, this.outputBlock, 0, block.length);
                }
                this.blockCounter = this.blockCounter < this.maxResetCount ? this.blockCounter + 1 : 1;
            }
            // The peeked byte decides below whether padding applies; for example, a final
            // decrypted byte of 4 leaves 12 bytes to read.
            int n = this.in.read();
            this.nextByte = n;
            this.bufferPos = 0;
            // On the last block, its final byte gives the padding length.
            this.bufferLimit = n < 0 ? 16 - (this.outputBlock[15] & 255) : 16;
        }
        return this.bufferLimit;
    }

    private void decryptBlock(byte[] input, byte[] output) {
        // Each 4 input bytes form one big-endian word, XORed with the first four round-key words;
        // & 255 stops the bytes from sign-extending.
        this.state[0] = ((input[0] & 255) << 24 | (input[1] & 255) << 16 | (input[2] & 255) << 8 | input[3] & 255) ^ this.roundKeys[0];
        this.state[1] = ((input[4] & 255) << 24 | (input[5] & 255) << 16 | (input[6] & 255) << 8 | input[7] & 255) ^ this.roundKeys[1];
        this.state[2] = ((input[8] & 255) << 24 | (input[9] & 255) << 16 | (input[10] & 255) << 8 | input[11] & 255) ^ this.roundKeys[2];
        this.state[3] = ((input[12] & 255) << 24 | (input[13] & 255) << 16 | (input[14] & 255) << 8 | input[15] & 255) ^ this.roundKeys[3];
        int[] words = this.state;
        int keyIndex = 4;
        for (int round = 1; round < this.rounds; ++round) {
            byte[] order0 = this.invTables[0];
            byte[] order1 = this.invTables[1];
            byte[] order2 = this.invTables[2];
            byte[] order3 = this.invTables[3];
            // New word j takes its top byte from word invTables[0][j], its next byte from
            // invTables[1][j], and so on, each looked up in its own table; >>> 24 needs no mask.
            int s0 = encTable0[words[order0[0]] >>> 24] ^ encTable1[words[order1[0]] >>> 16 & 255] ^ encTable2[words[order2[0]] >>> 8 & 255] ^ encTable3[words[order3[0]] & 255] ^ this.roundKeys[keyIndex];
            int s1 = encTable0[words[order0[1]] >>> 24] ^ encTable1[words[order1[1]] >>> 16 & 255] ^ encTable2[words[order2[1]] >>> 8 & 255] ^ encTable3[words[order3[1]] & 255] ^ this.roundKeys[keyIndex + 1];
            int s2 = encTable0[words[order0[2]] >>> 24] ^ encTable1[words[order1[2]] >>> 16 & 255] ^ encTable2[words[order2[2]] >>> 8 & 255] ^ encTable3[words[order3[2]] & 255] ^ this.roundKeys[keyIndex + 2];
            int s3 = encTable0[words[order0[3]] >>> 24] ^ encTable1[words[order1[3]] >>> 16 & 255] ^ encTable2[words[order2[3]] >>> 8 & 255] ^ encTable3[words[order3[3]] & 255] ^ this.roundKeys[keyIndex + 3];
            // The words are written back only after all four are computed, because each
            // computation reads the old words.
            words[0] = s0;
            words[1] = s1;
            words[2] = s2;
            words[3] = s3;
            keyIndex += 4;
        }
        // The last round looks up single bytes in invSbox instead of the word tables and XORs each
        // with the matching byte of the final four key words; the byte cast drops the higher key
        // bits.
        int key = this.roundKeys[keyIndex];
        byte[] order0 = this.invTables[0];
        byte[] order1 = this.invTables[1];
        byte[] order2 = this.invTables[2];
        byte[] order3 = this.invTables[3];
        output[0] = (byte)(invSbox[words[order0[0]] >>> 24] ^ key >>> 24);
        output[1] = (byte)(invSbox[words[order1[0]] >>> 16 & 255] ^ key >>> 16);
        output[2] = (byte)(invSbox[words[order2[0]] >>> 8 & 255] ^ key >>> 8);
        output[3] = (byte)(invSbox[words[order3[0]] & 255] ^ key);
        key = this.roundKeys[keyIndex + 1];
        output[4] = (byte)(invSbox[words[order0[1]] >>> 24] ^ key >>> 24);
        output[5] = (byte)(invSbox[words[order1[1]] >>> 16 & 255] ^ key >>> 16);
        output[6] = (byte)(invSbox[words[order2[1]] >>> 8 & 255] ^ key >>> 8);
        output[7] = (byte)(invSbox[words[order3[1]] & 255] ^ key);
        key = this.roundKeys[keyIndex + 2];
        output[8] = (byte)(invSbox[words[order0[2]] >>> 24] ^ key >>> 24);
        output[9] = (byte)(invSbox[words[order1[2]] >>> 16 & 255] ^ key >>> 16);
        output[10] = (byte)(invSbox[words[order2[2]] >>> 8 & 255] ^ key >>> 8);
        output[11] = (byte)(invSbox[words[order3[2]] & 255] ^ key);
        key = this.roundKeys[keyIndex + 3];
        output[12] = (byte)(invSbox[words[order0[3]] >>> 24] ^ key >>> 24);
        output[13] = (byte)(invSbox[words[order1[3]] >>> 16 & 255] ^ key >>> 16);
        output[14] = (byte)(invSbox[words[order2[3]] >>> 8 & 255] ^ key >>> 8);
        output[15] = (byte)(invSbox[words[order3[3]] & 255] ^ key);
    }

    static {
        invSbox = AesTables.invSbox;
        encTable0 = AesTables.encTable0;
        encTable1 = AesTables.encTable1;
        encTable2 = AesTables.encTable2;
        encTable3 = AesTables.encTable3;
    }
}
