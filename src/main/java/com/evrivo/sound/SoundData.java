package com.evrivo.sound;

import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * One sound: 16-bit little-endian mono PCM (data) at freq samples a second.
 */
public class SoundData {
    public int freq;
    public byte[] data;

    public SoundData(int freq, byte[] data) {
        this.freq = freq;
        this.data = data;
    }

    /** Writes the sound as a WAV file: a 44-byte header, then data. */
    public final void writeWav(String path) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(path));
        try {
            // DataOutputStream writes big-endian, so every number passes through reverseBytes to
            // give the little-endian WAV layout.
            out.writeBytes("RIFF");
            // Counts all bytes after this field: the 36 header bytes still to come plus data, e.g.
            // 4800 data bytes give 4836.
            out.writeInt(Integer.reverseBytes(36 + data.length));
            out.writeBytes("WAVEfmt ");
            // The fmt chunk is 16 bytes long for plain PCM.
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1)); // PCM
            out.writeShort(Short.reverseBytes((short) 1)); // mono
            out.writeInt(Integer.reverseBytes(freq));
            out.writeInt(Integer.reverseBytes(freq * 2)); // bytes a second
            out.writeShort(Short.reverseBytes((short) 2)); // bytes a sample
            // Bits a sample.
            out.writeShort(Short.reverseBytes((short) 16));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(data.length));
            out.write(data);
        } finally {
            // Closes the file even when a write throws.
            out.close();
        }
    }
}
