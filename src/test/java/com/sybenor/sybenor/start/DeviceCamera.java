/*
 * Gives Robolectric's CameraManager shadow a back camera "0" and a front camera "1" that carry
 * enough characteristics for camera2 clients to list and configure them. The constructor adds both
 * cameras only when no camera is listed yet. camera() fills one characteristics object, and
 * streams() builds the stream map both cameras share. No frames are ever produced.
 */
package com.sybenor.sybenor.start;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.HighSpeedVideoConfiguration;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Rational;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * A phone has a back camera ("0") and a front one ("1"); the host has none. This lists the two with the
 * characteristics CameraX's camera2 back end reads (facing, orientation, hardware level, stream sizes). They give no
 * frames. robolectric.properties names it, so the start command and every test get it.
 */
@Implements(CameraManager.class)
public class DeviceCamera extends ShadowCameraManager {

    public DeviceCamera() {
        try {
            // If any camera is already listed, or the listing throws, the constructor adds
            // nothing, so ids "0" and "1" are never added a second time.
            if (getCameraIdList().length > 0) return;
        } catch (Exception e) {
            return;
        }
        // The back sensor is mounted at 90 degrees and the front one at 270, so the two mirror
        // each other on a portrait phone.
        addCamera("0", camera(CameraMetadata.LENS_FACING_BACK, 90));
        addCamera("1", camera(CameraMetadata.LENS_FACING_FRONT, 270));
    }

    private static CameraCharacteristics camera(int facing, int orientation) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, orientation);
        s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                new int[] {CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
        // The active array of 1920x1080 matches the largest stream size offered below.
        s.set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 1920, 1080));
        // Two frame-rate ranges are offered: a variable 15–30 and a fixed 30.
        s.set(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new Range[] {new Range<>(15, 30), new Range<>(30, 30)});
        // A range of 0..0 with a step of 1, a maximum zoom of 1 and no flash mean that exposure
        // compensation, zoom and flash are all unavailable.
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(0, 0));
        s.set(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP, new Rational(1, 1));
        s.set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 1f);
        s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, streams());
        return c;
    }

    /** JPEG (the HAL's BLOB), YUV and the preview's private format at three sizes, 30 frames a second. */
    private static StreamConfigurationMap streams() {
        List<StreamConfiguration> out = new ArrayList<>();
        List<StreamConfigurationDuration> frame = new ArrayList<>();
        List<StreamConfigurationDuration> stall = new ArrayList<>();
        int blob = 0x21, yuv = ImageFormat.YUV_420_888, implementationDefined = 0x22;   // the HAL's formats
        // Three formats at three sizes give nine output configurations.
        for (int format : new int[] {blob, yuv, implementationDefined}) {
            for (int[] size : new int[][] {{1920, 1080}, {1280, 720}, {640, 480}}) {
                // The false marks each configuration as an output rather than an input stream.
                out.add(new StreamConfiguration(format, size[0], size[1], false));
                // 33,333,333 ns per frame is 1/30 s, which matches the 30 frames a second of the
                // fixed range.
                frame.add(new StreamConfigurationDuration(format, size[0], size[1], 33_333_333L));
                // Only the blob (JPEG) format has a stall, one frame long; YUV and the preview
                // format have none.
                stall.add(new StreamConfigurationDuration(format, size[0], size[1], format == blob ? 33_333_333L : 0));
            }
        }
        StreamConfiguration[] none = new StreamConfiguration[0];
        StreamConfigurationDuration[] noDurations = new StreamConfigurationDuration[0];
        // Only the first three arrays carry the nine configurations and their durations. Every
        // later group of configuration, frame-duration and stall arrays is empty, and no
        // high-speed video configuration is offered.
        return new StreamConfigurationMap(out.toArray(none), frame.toArray(noDurations), stall.toArray(noDurations),
                none, noDurations, noDurations, none, noDurations, noDurations, none, noDurations, noDurations,
                none, noDurations, noDurations, new HighSpeedVideoConfiguration[0], null, true);
    }
}
