/*
 * Stand-in for the app's native engine (its JNI library: the effect renderer, the ffmpeg encoder
 * and the sonic voice library), which no registry serves. It applies no effect and changes no
 * voice: it renders each camera frame (NV21) as it is, records the frames it is handed into a raw
 * file and "encodes" them into a video file made of a one-line text header (size, frame count,
 * the effect it started with, voice settings and watermark size when it is handed them) followed by
 * those frames, and logs that header. It records no sound and draws no watermark, so the voice
 * settings and the watermark it is handed only go into that header. Calls return OK or ERROR, as
 * the native ones do.
 */
package com.daltetro.nativeengine;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;

public class NativeEngine {

    public static final int OK = 0;
    public static final int ERROR = -1;

    private String videoEffect = "";
    private float touchX = 0.5f;
    private float touchY = 0.5f;
    private float[] voice;
    private Bitmap watermark;

    private Bitmap renderedFrame;

    private File recordingFile;
    private OutputStream recording;
    private String recordedEffect;
    private int recordedWidth;
    private int recordedHeight;
    private int recordedFrames;

    public int init() {
        return OK;
    }

    /**
     * The effect (and option) the next frames are rendered and recorded with.
     */
    public void setVideoEffect(String videoEffect) {
        this.videoEffect = videoEffect;
    }

    /**
     * Where the user touches the effect, from 0 to 1 across and down the frame.
     */
    public void setTouchPosition(float x, float y) {
        touchX = x;
        touchY = y;
    }

    /**
     * Renders a camera frame through the current effect, here unchanged: NV21 to RGB. The same
     * bitmap is reused (and returned) while the frame size stays the same.
     */
    public Bitmap renderFrame(byte[] nv21, int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int uv = width * height + (y >> 1) * width + (x & ~1);
                int luma = 1192 * Math.max((nv21[y * width + x] & 0xff) - 16, 0);
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                pixels[y * width + x] = 0xff000000 | channel(luma + 1634 * v) << 16
                        | channel(luma - 833 * v - 400 * u) << 8 | channel(luma + 2066 * u);
            }
        }
        if (renderedFrame == null || renderedFrame.getWidth() != width || renderedFrame.getHeight() != height) {
            renderedFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        renderedFrame.setPixels(pixels, 0, width, 0, 0, width, height);
        return renderedFrame;
    }

    private static int channel(int value) {
        return Math.min(Math.max(value >> 10, 0), 255);
    }

    /**
     * @return the last frame rendered, or null when none has been
     */
    public Bitmap getRenderedFrame() {
        return renderedFrame;
    }

    public int startRecording(File rawFile, int width, int height) {
        try {
            recording = new BufferedOutputStream(new FileOutputStream(rawFile));
        } catch (IOException e) {
            return ERROR;
        }
        recordingFile = rawFile;
        recordedEffect = videoEffect;
        recordedWidth = width;
        recordedHeight = height;
        recordedFrames = 0;
        voice = null;
        return OK;
    }

    public int addVideoFrame(byte[] nv21) {
        try {
            recording.write(nv21, 0, recordedWidth * recordedHeight * 3 / 2);
            recordedFrames++;
            return OK;
        } catch (IOException | IndexOutOfBoundsException e) {
            return ERROR;
        }
    }

    /**
     * @return the number of frames recorded, or ERROR
     */
    public int stopRecording() {
        try {
            recording.close();
            return recordedFrames;
        } catch (IOException e) {
            return ERROR;
        }
    }

    /**
     * Changes the voice of the recorded sound (sonic): here there is none, so the settings are
     * only kept for the video's header.
     */
    public int applyVoiceEffect(float speed, float pitch, float rate, float volume) {
        voice = new float[]{speed, pitch, rate, volume};
        return OK;
    }

    /**
     * The watermark the next videos are encoded with, or null for none.
     */
    public void setWatermark(Bitmap watermark) {
        this.watermark = watermark;
    }

    /**
     * Encodes the recorded frames into the video file.
     */
    public int encodeVideo(File outputFile) {
        String header = String.format(Locale.US,
                "HELIUM-ENGINE-STAND-IN width=%d height=%d frames=%d effect=%s touch=%.2f,%.2f",
                recordedWidth, recordedHeight, recordedFrames, recordedEffect, touchX, touchY)
                + (voice != null ? String.format(Locale.US, " voice=%.2f,%.2f,%.2f,%.2f", voice[0], voice[1], voice[2], voice[3]) : "")
                + (watermark != null ? " watermark=" + watermark.getWidth() + "x" + watermark.getHeight() : "") + "\n";
        Log.i("NativeEngine", "Encoding " + outputFile.getName() + ": " + header.trim());
        try (InputStream in = new FileInputStream(recordingFile);
             OutputStream out = new BufferedOutputStream(new FileOutputStream(outputFile))) {
            out.write(header.getBytes(StandardCharsets.US_ASCII));
            copy(in, out);
            return OK;
        } catch (IOException e) {
            return ERROR;
        }
    }

    /**
     * Changes the voice of the 16-bit samples given (sonic); here they come back unchanged.
     */
    public short[] changeVoice(short[] samples, float speed, float pitch, float rate, float volume) {
        return Arrays.copyOf(samples, samples.length);
    }

    /**
     * Writes the samples of a PCM WAV file, without its header, into the raw file.
     */
    public int wavToRaw(File wavFile, File rawFile) {
        try (DataInputStream in = new DataInputStream(new FileInputStream(wavFile));
             OutputStream out = new FileOutputStream(rawFile)) {
            byte[] id = new byte[4];
            in.readFully(id);
            in.skipBytes(4);
            byte[] format = new byte[4];
            in.readFully(format);
            if (!"RIFF".equals(new String(id, StandardCharsets.US_ASCII))
                    || !"WAVE".equals(new String(format, StandardCharsets.US_ASCII))) {
                return ERROR;
            }
            while (true) {
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                if ("data".equals(new String(id, StandardCharsets.US_ASCII))) {
                    byte[] data = new byte[size];
                    in.readFully(data);
                    out.write(data);
                    return OK;
                }
                in.skipBytes(size);
            }
        } catch (IOException e) {
            return ERROR;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
