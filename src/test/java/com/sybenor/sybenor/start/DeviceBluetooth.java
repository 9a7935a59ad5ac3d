package com.sybenor.sybenor.start;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import static org.robolectric.Shadows.shadowOf;

/**
 * The test host's Bluetooth, on Robolectric's Bluetooth shadows, as on a device: Bluetooth and location on, and
 * devices nearby that advertise their name and maker data (a scan finds them) and take a GATT connection with their
 * services. The start command has the seed's devices nearby: the child's pen and stand, a pen of no child, and two
 * robots, whose firmware answers the app's provisioning (its Wi-Fi networks; joining the one whose credentials it got).
 */
public final class DeviceBluetooth {
    /** Maker ids in the advertising data: the pens', the pen stands', the robot's. */
    public static final int PEN = 0xB9A, STAND = 0x23, ROBOT = 0x05F0;

    private DeviceBluetooth() {
    }

    /** Bluetooth and location switched on. */
    public static BluetoothAdapter on() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /** The start command's neighbourhood. */
    public static void nearby() {
        advertise("D0:3E:7D:20:00:09", "TD810-2009", PEN);
        advertise("D0:3E:7D:20:00:01", "TD810-2001", PEN);
        accept(advertise("C8:47:8C:30:00:01", "IBS-3001", STAND), standService(), null);
        robot(advertise("A4:C1:38:10:00:01", "托比-TB0001", ROBOT));
        robot(advertise("A4:C1:38:10:00:02", "托比-TB0002", ROBOT));
    }

    /** The pen stand's service: commands written, answers notified. */
    public static BluetoothGattService standService() {
        return service("23001000-ff6d-98b4-0f45-6e7237c853ad", "23001002-FF6D-98B4-0F45-6E7237C853AD",
                "23001001-FF6D-98B4-0F45-6E7237C853AD");
    }

    /** A service with one notifying characteristic and characteristics written to. */
    public static BluetoothGattService service(String uuid, String notify, String... writes) {
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic n = new BluetoothGattCharacteristic(UUID.fromString(notify), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        n.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(n);
        for (String w : writes) {
            service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(w), BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        return service;
    }

    /** What a device's firmware does with a value the app wrote: the value to notify back, or null. */
    public interface Firmware {
        byte[] onWrite(UUID characteristic, byte[] value);
    }

    /**
     * The device takes the app's GATT connections: it offers the service, lets the app subscribe to its notifying
     * characteristics and connects; the firmware answers what the app writes on the notifying characteristic.
     */
    public static void accept(BluetoothDevice device, BluetoothGattService service, Firmware firmware) {
        Handler main = new Handler(Looper.getMainLooper());
        shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            shadow.addDiscoverableService(service);
            BluetoothGattCharacteristic notify = null;
            for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                    shadow.allowCharacteristicNotification(c);
                    notify = c;
                }
            }
            BluetoothGattCharacteristic answers = notify;
            BluetoothGattCallback app = shadow.getGattCallback();
            if (firmware != null && app != null && answers != null) {
                shadow.setGattCallback(new Relay(app) {
                    @Override
                    public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                        // the write's result comes after the write call returns, as over the air
                        main.post(() -> super.onCharacteristicWrite(g, c, status));
                        byte[] answer = firmware.onWrite(c.getUuid(), c.getValue());
                        if (answer != null) {
                            main.postDelayed(() -> {
                                answers.setValue(answer);
                                app.onCharacteristicChanged(g, answers);
                            }, 200);
                        }
                    }
                });
            }
            main.post(() -> shadow.notifyConnection(device.getAddress()));
        });
    }

    /**
     * The robot's provisioning firmware: opcode 24 lists its Wi-Fi networks (a JSON array of names), opcode 1 joins
     * the network whose name and password it was sent (status 0 and its address; status 1 without them). Packets
     * written: opcode (2 bytes), payload length (2 bytes), payload; notified: opcode, status, length, payload.
     */
    public static void robot(BluetoothDevice device) {
        String[] credentials = new String[2];
        accept(device, service("0000fa00-0000-1000-8000-00805f9b34fb", "0000ea01-0000-1000-8000-00805f9b34fb",
                "0000ea02-0000-1000-8000-00805f9b34fb", "0000ea05-0000-1000-8000-00805f9b34fb",
                "0000ea06-0000-1000-8000-00805f9b34fb"), (uuid, value) -> {
            String id = uuid.toString().substring(4, 8);
            if (id.equals("ea05")) credentials[0] = new String(value, StandardCharsets.UTF_8);
            if (id.equals("ea06")) credentials[1] = new String(value, StandardCharsets.UTF_8);
            if (!id.equals("ea02") || value == null || value.length < 2) return null;
            int opcode = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8);
            if (opcode == 24) return packet(24, 0, "[\"Home-2.4G\",\"Study-Room\"]");
            if (opcode == 1) {
                boolean joined = credentials[0] != null && !credentials[0].isEmpty() && credentials[1] != null && !credentials[1].isEmpty();
                return packet(1, joined ? 0 : 1, joined ? "192.168.1.20" : "");
            }
            return null;
        });
    }

    private static byte[] packet(int opcode, int status, String payload) {
        byte[] p = payload.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[5 + p.length];
        out[0] = (byte) opcode;
        out[1] = (byte) (opcode >> 8);
        out[2] = (byte) status;
        out[3] = (byte) p.length;
        out[4] = (byte) (p.length >> 8);
        System.arraycopy(p, 0, out, 5, p.length);
        return out;
    }

    /** Hands every callback on to the app's. */
    private static class Relay extends BluetoothGattCallback {
        final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int state) {
            app.onConnectionStateChange(g, status, state);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            app.onCharacteristicChanged(g, c);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }

    /** A device advertising its name and maker-specific data under the maker id. */
    public static BluetoothDevice advertise(String mac, String name, int maker) {
        BluetoothAdapter adapter = on();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        byte[] n = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        b.write(2);
        b.write(1);
        b.write(6);
        b.write(n.length + 1);
        b.write(9);
        b.write(n, 0, n.length);
        b.write(6);
        b.write(0xFF);
        b.write(maker & 0xFF);
        b.write((maker >> 8) & 0xFF);
        b.write(1);
        b.write(2);
        b.write(3);
        try {
            Method parse = ScanRecord.class.getDeclaredMethod("parseFromBytes", byte[].class);
            parse.setAccessible(true);
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                    new ScanResult(device, (ScanRecord) parse.invoke(null, (Object) b.toByteArray()), -50, 0));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return device;
    }
}
