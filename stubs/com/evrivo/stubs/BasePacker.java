// Stands in for the publisher's base compiler: packs the sample base text (stubs/base) into the PRC files the app
// downloads (german_greek.prc, sound_de.prc, sound_el.prc, morpho_de.prc), in the format sldDecoder describes.
package com.evrivo.stubs;

import com.evrivo.engine.sldStr;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Text files: de_el.txt and el_de.txt (lines "@key=value" = info, "@sound.key=value" = the sound base's info,
 * "=headword|sound|referenced headwords" = a new entry, any other line = a run of that entry's article),
 * info.txt (the info page's runs), morpho_de.txt ("@key=value" info, "form|base|form name" lines).
 * Sounds are generated: sound n is a 0.3 s sine at 8000 Hz of (330 + 55 n) Hz.
 */
public final class BasePacker {
    private static final int RATE = 8000;

    public static void packAll(File textDir, File outDir) throws IOException {
        outDir.mkdirs();
        Map<String, byte[]> dict = new TreeMap<String, byte[]>();
        String[] soundFiles = { "sound_de", "sound_el" };
        String[] directions = { "de_el", "el_de" };
        for (int d = 0; d < 2; d++) {
            Map<String, byte[]> sound = new TreeMap<String, byte[]>();
            packDirection(lines(new File(textDir, directions[d] + ".txt")), d, dict, sound);
            write(new File(outDir, soundFiles[d] + ".prc"), sound);
        }
        put(dict, "PAGE", 0, String.join("\n", lines(new File(textDir, "info.txt"))));
        put(dict, "IMG ", 1, png());
        write(new File(outDir, "german_greek.prc"), dict);

        Map<String, byte[]> morpho = new TreeMap<String, byte[]>();
        StringBuilder info = new StringBuilder(), forms = new StringBuilder();
        int count = 0;
        for (String line : lines(new File(textDir, "morpho_de.txt"))) {
            if (line.startsWith("@"))
                info.append(line.substring(1)).append('\n');
            else {
                forms.append(line).append('\n');
                count++;
            }
        }
        put(morpho, "INFO", 0, info + "words=" + count + "\n");
        put(morpho, "FORM", 0, forms.toString());
        write(new File(outDir, "morpho_de.prc"), morpho);
    }

    /** Sorts the entries in sldStr order and writes INFO d, WORD d, ARTd i; the sounds go to the sound base. */
    private static void packDirection(List<String> lines, int d, Map<String, byte[]> dict, Map<String, byte[]> sound)
            throws IOException {
        StringBuilder info = new StringBuilder(), soundInfo = new StringBuilder();
        final List<String[]> entries = new ArrayList<String[]>(); // headword, sound, references, article
        for (String line : lines) {
            if (line.startsWith("@sound."))
                soundInfo.append(line.substring(7)).append('\n');
            else if (line.startsWith("@"))
                info.append(line.substring(1)).append('\n');
            else if (line.startsWith("="))
                entries.add((line.substring(1) + "|||").split("\\|", -1));
            else
                entries.get(entries.size() - 1)[3] += line + "\n";
        }
        final sldStr str = new sldStr();
        entries.sort((a, b) -> str.compare(a[0], b[0]));
        List<String> words = new ArrayList<String>();
        for (String[] entry : entries)
            words.add(entry[0]);
        StringBuilder list = new StringBuilder();
        int sounds = 0;
        for (int i = 0; i < entries.size(); i++) {
            String[] entry = entries.get(i);
            StringBuilder refs = new StringBuilder();
            for (String ref : entry[2].isEmpty() ? new String[0] : entry[2].split(",")) {
                if (!words.contains(ref))
                    throw new IOException("no entry " + ref);
                refs.append(refs.length() > 0 ? "," : "").append(words.indexOf(ref));
            }
            int soundIndex = entry[1].isEmpty() ? -1 : Integer.parseInt(entry[1]);
            list.append(entry[0]).append('|').append(soundIndex).append('|').append(refs).append('\n');
            if (!entry[3].isEmpty())
                put(dict, "ART" + d, i, entry[3]);
            if (soundIndex >= 0) {
                put(sound, "SND ", soundIndex, tone(330 + 55 * soundIndex));
                sounds++;
            }
        }
        put(dict, "INFO", d, info + "words=" + entries.size() + "\n");
        put(dict, "WORD", d, list.toString());
        put(sound, "INFO", 0, soundInfo + "words=" + sounds + "\nrate=" + RATE + "\n");
    }

    private static List<String> lines(File file) throws IOException {
        List<String> lines = new ArrayList<String>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        lines.removeIf(String::isEmpty);
        return lines;
    }

    private static void put(Map<String, byte[]> prc, String type, int id, String text) {
        put(prc, type, id, text.getBytes(StandardCharsets.UTF_8));
    }

    /** Keys sort by type, then id, so the entries of one type stay together as sldPRCFile needs. */
    private static void put(Map<String, byte[]> prc, String type, int id, byte[] data) {
        prc.put(type + String.format("%04X", id), data);
    }

    /** 76 header bytes, the entry count at 76, 10-byte entries (type, id, absolute offset), then the data. */
    private static void write(File file, Map<String, byte[]> prc) throws IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
        try {
            byte[] header = new byte[76];
            byte[] name = file.getName().getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(name, 0, header, 0, Math.min(name.length, 31));
            out.write(header);
            out.writeShort(prc.size());
            int offset = 78 + 10 * prc.size();
            for (Map.Entry<String, byte[]> entry : prc.entrySet()) {
                out.writeBytes(entry.getKey().substring(0, 4));
                out.writeShort(Integer.parseInt(entry.getKey().substring(4), 16));
                out.writeInt(offset);
                offset += entry.getValue().length;
            }
            for (byte[] data : prc.values())
                out.write(data);
        } finally {
            out.close();
        }
    }

    /** 0.3 s of a sine at hz, 16-bit little-endian mono PCM. */
    private static byte[] tone(int hz) {
        byte[] pcm = new byte[RATE * 3 / 10 * 2];
        for (int i = 0; i < pcm.length / 2; i++) {
            int sample = (int) (8000 * Math.sin(2 * Math.PI * hz * i / RATE));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return pcm;
    }

    /** A 16x16 grey PNG, the placeholder picture. */
    private static byte[] png() throws IOException {
        byte[] raw = new byte[16 * (1 + 16)]; // each row: filter byte 0, then 16 grey pixels
        for (int i = 0; i < raw.length; i++)
            raw[i] = (byte) (i % 17 == 0 ? 0 : 0xa0);
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        byte[] packed = new byte[512];
        packed = java.util.Arrays.copyOf(packed, deflater.deflate(packed));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
        chunk(out, "IHDR", new byte[] { 0, 0, 0, 16, 0, 0, 0, 16, 8, 0, 0, 0, 0 }); // 8-bit greyscale
        chunk(out, "IDAT", packed);
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeInt(data.length);
        out.writeBytes(type);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
