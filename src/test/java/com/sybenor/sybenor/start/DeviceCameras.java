package com.sybenor.sybenor.start;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

/**
 * A phone has a back camera ("0") and a front camera ("1"); Robolectric's camera service has none, so the app's
 * camera screens (CameraX, JztCorrectActivity's front-camera check) found no camera. This gives the host the two, with
 * what CameraX reads to bind them (facing, hardware level, orientation, capabilities, output sizes). They give no
 * frames. robolectric.properties names it, so the start command and every test get it.
 */
@Implements(CameraManager.class)
public class DeviceCameras extends ShadowCameraManager {

    public DeviceCameras() {
        for (String id : new String[] {"0", "1"}) {
            CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics s = Shadow.extract(c);
            s.set(CameraCharacteristics.LENS_FACING, id.equals("0") ? CameraCharacteristics.LENS_FACING_BACK : CameraCharacteristics.LENS_FACING_FRONT);
            s.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
            s.set(CameraCharacteristics.SENSOR_ORIENTATION, id.equals("0") ? 90 : 270);
            s.set(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES,
                    new int[] {CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE});
            s.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, id.equals("0"));
            // the HAL formats of JPEG (BLOB), private (implementation defined) and YUV_420_888
            Size size = new Size(1920, 1080);
            s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                    .addOutputSize(0x21, size).addOutputSize(0x22, size).addOutputSize(0x23, size).build());
            addCamera(id, c);
        }
    }
}
