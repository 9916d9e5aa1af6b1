/*
 * Part of the news server stand-in: the media its content points to, made on the fly (the real server
 * serves photos, audio and the APK file): /img/<n>.png a solid-colour picture, /media/<name>.wav a short tone,
 * the APK a small archive.
 */
package newsserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    static final int AUDIO_SECONDS = 20;
    private static final int RATE = 8000;
    private static final int[] COLOURS = {0x4E79A7, 0xF28E2B, 0xE15759, 0x76B7B2, 0x59A14F, 0xEDC948, 0xB07AA1, 0xFF9DA7, 0x9C755F};

    private Media() {
    }

    /** A solid-colour PNG; the colour follows the name. */
    static byte[] png(String name) {
        return png(COLOURS[Math.abs(name.hashCode()) % COLOURS.length], 480, 270);
    }

    static byte[] png(int rgb, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, width, height);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A mono 8-bit WAV tone of AUDIO_SECONDS; the pitch follows the name. */
    static byte[] wav(String name) {
        int samples = RATE * AUDIO_SECONDS;
        double hz = 220 + Math.abs(name.hashCode()) % 440;
        byte[] out = new byte[44 + samples];
        put(out, 0, "RIFF");
        le(out, 4, 36 + samples, 4);
        put(out, 8, "WAVEfmt ");
        le(out, 16, 16, 4);
        le(out, 20, 1, 2);
        le(out, 22, 1, 2);
        le(out, 24, RATE, 4);
        le(out, 28, RATE, 4);
        le(out, 32, 1, 2);
        le(out, 34, 8, 2);
        put(out, 36, "data");
        le(out, 40, samples, 4);
        for (int i = 0; i < samples; i++) {
            out[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / RATE));
        }
        return out;
    }

    static int wavSize() {
        return 44 + RATE * AUDIO_SECONDS;
    }

    /** The APK file of that version: an archive holding its package name and version. */
    static byte[] apk(String apkName, int ver) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("META-INF/version.txt"));
            zip.write(("package=" + apkName + "\nversionCode=" + ver + "\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.setLevel(0);
            zip.putNextEntry(new ZipEntry("res/raw/padding.bin"));
            zip.write(new byte[256 * 1024]);
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void put(byte[] out, int at, String ascii) {
        System.arraycopy(ascii.getBytes(StandardCharsets.US_ASCII), 0, out, at, ascii.length());
    }

    private static void le(byte[] out, int at, int value, int size) {
        for (int i = 0; i < size; i++) {
            out[at + i] = (byte) (value >> (8 * i));
        }
    }
}
