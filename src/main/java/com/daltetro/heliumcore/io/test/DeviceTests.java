/*
 * Runs small native-engine checks against files it writes into the cache directory and turns each
 * outcome into OK or FAIL. isSonicUnavailable always runs the voice check. Until the sent flag is
 * saved, it also runs the WAV and video checks and builds, prints and sends a report of all three.
 * tone supplies the same sample buffer to the voice check and the WAV check.
 */
package com.daltetro.heliumcore.io.test;

import android.content.Context;

import com.daltetro.heliumcore.model.VoiceEffect;
import com.daltetro.heliumcore.util.SharedPreferencesHelper;
import com.daltetro.nativeengine.NativeEngine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Checks on this device the parts of the native engine the app needs: reading a WAV file, encoding
 * a video and changing a voice. The report of all the checks goes out once per install.
 */
public class DeviceTests {

    private static final String REPORT_SENT_KEY = "device_tests_report_sent";
    /**
     * 441 samples at 44,100 Hz last 0.01 s; each sample is 16-bit, so the raw output must be 882
     * bytes.
     */
    private static final int TEST_SAMPLES = 441;

    /**
     * @return true when the voice library does not work on this device
     */
    public static boolean isSonicUnavailable(Context context) {
        NativeEngine engine = new NativeEngine();
        TestResult sonic = testSonic(engine);
        if (!SharedPreferencesHelper.getBooleanValue(context, REPORT_SENT_KEY)) {
            HashMap<Test, TestResult> results = new HashMap<>();
            results.put(Test.WAV_TO_RAW, testWavToRaw(context, engine));
            results.put(Test.FFMPEG, testFfmpeg(context, engine));
            results.put(Test.SONIC, sonic);
            TestReport report = new TestReport(context, results);
            report.printReport();
            report.sendReport();
            // Set after sending, so a run that fails before this point repeats the full report
            // next time.
            SharedPreferencesHelper.saveBooleanValue(context, REPORT_SENT_KEY, true);
        }
        // The answer depends only on the voice check; the other results reach only the report.
        return sonic != TestResult.OK;
    }

    private static TestResult testSonic(NativeEngine engine) {
        VoiceEffect voice = VoiceEffect.HELIUM;
        // Passes as soon as any samples come back; their values are not compared.
        short[] changed = engine.changeVoice(tone(), voice.getSpeed(), voice.getPitch(), voice.getRate(), voice.getVolume());
        return result(changed != null && changed.length > 0);
    }

    private static TestResult testWavToRaw(Context context, NativeEngine engine) {
        File wav = new File(context.getCacheDir(), "device_test.wav");
        File raw = new File(context.getCacheDir(), "device_test.raw");
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(wav))) {
            short[] samples = tone();
            int dataSize = samples.length * 2;
            out.writeBytes("RIFF");
            // DataOutputStream writes big-endian while WAV fields are little-endian, hence each
            // reverseBytes. The chunk size covers the 36 header bytes after this field plus the
            // data: 36 + 882 = 918.
            out.writeInt(Integer.reverseBytes(36 + dataSize));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) 1));         // PCM
            out.writeShort(Short.reverseBytes((short) 1));         // mono
            out.writeInt(Integer.reverseBytes(44100));             // sample rate
            out.writeInt(Integer.reverseBytes(44100 * 2));         // byte rate
            out.writeShort(Short.reverseBytes((short) 2));         // block align
            out.writeShort(Short.reverseBytes((short) 16));        // bits per sample
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(dataSize));
            for (short sample : samples) {
                out.writeShort(Short.reverseBytes(sample));
            }
        } catch (IOException e) {
            Timber.e(e, "Could not write the test WAV file");
            return TestResult.FAIL;
        }
        // Only the length is checked: wavToRaw must return OK and leave exactly the 882 data
        // bytes.
        boolean ok = engine.wavToRaw(wav, raw) == NativeEngine.OK && raw.length() == TEST_SAMPLES * 2;
        // Both files are deleted whether the check passed or not.
        wav.delete();
        raw.delete();
        return result(ok);
    }

    private static TestResult testFfmpeg(Context context, NativeEngine engine) {
        File raw = new File(context.getCacheDir(), "device_test_video.raw");
        File video = new File(context.getCacheDir(), "device_test_video.mp4");
        // && stops at the first failing step, so later steps never run after a failure; the files
        // are deleted either way.
        boolean ok = engine.startRecording(raw, 2, 2) == NativeEngine.OK
                && engine.addVideoFrame(new byte[6]) == NativeEngine.OK
                && engine.stopRecording() == 1
                && engine.encodeVideo(video) == NativeEngine.OK
                && video.length() > 0;
        raw.delete();
        video.delete();
        return result(ok);
    }

    /**
     * A hundredth of a second of a 441 Hz tone at 44.1 kHz.
     */
    private static short[] tone() {
        short[] samples = new short[TEST_SAMPLES];
        for (int i = 0; i < samples.length; i++) {
            // sin(2πi/100) repeats every 100 samples. The amplitude is 32767 / 2 = 16383 by
            // integer division, well inside the short range.
            samples[i] = (short) (Short.MAX_VALUE / 2 * Math.sin(2 * Math.PI * i / 100));
        }
        return samples;
    }

    private static TestResult result(boolean ok) {
        return ok ? TestResult.OK : TestResult.FAIL;
    }
}
