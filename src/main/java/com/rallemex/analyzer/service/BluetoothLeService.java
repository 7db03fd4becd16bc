/*
 * A bound Android service that owns one GATT connection to a scale. After binding, a client calls
 * initialize to fetch the adapter, then connect with the device address. The callback starts
 * service discovery once linked, turns on measurement notifications, and broadcasts connection
 * changes and each notified value. writeLlsAlertLevel sends user data over the same connection,
 * and unbinding closes it.
 */
package com.rallemex.analyzer.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.rallemex.analyzer.util.LogUtil;

import java.util.UUID;

/**
 * Connects to a Bluetooth LE scale and hands on what it measures: the scale's service holds a
 * characteristic that notifies each measurement and one that takes the user's data. Each
 * measurement goes out as "com.example.bluetooth.le.ACTION_DATA_AVAILABLE" with its bytes in hex.
 */
public class BluetoothLeService extends Service {

	public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	public static final UUID SCALE_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID MEASUREMENT = UUID.fromString("0000fff4-0000-1000-8000-00805f9b34fb");
	public static final UUID USER_INFO = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	private static final String TAG = "BluetoothLeService";

	/**
	 * Returned by onBind; LocalBinder.getService lets an in-process client call this service's
	 * methods directly.
	 */
	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
				// Discovery starts only once the link is up, and onServicesDiscovered continues
				// the setup.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// On failure nothing is broadcast and notifications stay off.
			if (status != BluetoothGatt.GATT_SUCCESS) {
				LogUtil.e(TAG, "services not discovered: " + status);
				return;
			}
			sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
			BluetoothGattService service = gatt.getService(SCALE_SERVICE);
			BluetoothGattCharacteristic measurement = service == null ? null : service.getCharacteristic(MEASUREMENT);
			if (measurement != null) {
				// Enabling notification locally is not enough: the scale sends values only after
				// its client configuration descriptor holds ENABLE_NOTIFICATION_VALUE, which is
				// written below. If the service, characteristic or descriptor is missing, setup
				// stops quietly after the discovered broadcast.
				gatt.setCharacteristicNotification(measurement, true);
				BluetoothGattDescriptor config = measurement.getDescriptor(CLIENT_CONFIG);
				if (config != null) {
					config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
					gatt.writeDescriptor(config);
				}
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			// Only the measurement characteristic is forwarded.
			if (!MEASUREMENT.equals(characteristic.getUuid())) {
				return;
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : characteristic.getValue()) {
				// Each byte becomes two upper-case hex digits and a space, and negative bytes
				// print unsigned: bytes 0x4A, 0xF0 give "4A F0" after trim, the form
				// CommonUtil.changeData splits on whitespace.
				hex.append(String.format("%02X ", b));
			}
			Intent intent = new Intent(ACTION_DATA_AVAILABLE);
			intent.putExtra(EXTRA_DATA, hex.toString().trim());
			sendBroadcast(intent);
		}
	};

	public boolean initialize() {
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		// Returns false when the device has no Bluetooth manager or adapter; connect refuses to
		// run until this has succeeded.
		mBluetoothAdapter = manager == null ? null : manager.getAdapter();
		return mBluetoothAdapter != null;
	}

	public boolean connect(String address) {
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}
		// Any earlier connection is closed first so only one GATT client is held.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
		}
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// With autoConnect false this is a direct attempt whose outcome arrives on mGattCallback;
		// true here only means the attempt started.
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
		return mBluetoothGatt != null;
	}

	/** writes the user's data to the scale, which it needs for its body analysis */
	public boolean writeLlsAlertLevel(int iAlertLevel, byte[] bb) {
		// Returns false with no connection or before the scale's service and user characteristic
		// are known; otherwise true only means the write was started.
		BluetoothGattService service = mBluetoothGatt == null ? null : mBluetoothGatt.getService(SCALE_SERVICE);
		BluetoothGattCharacteristic userInfo = service == null ? null : service.getCharacteristic(USER_INFO);
		if (userInfo == null) {
			return false;
		}
		userInfo.setValue(bb);
		return mBluetoothGatt.writeCharacteristic(userInfo);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Closing here frees the connection when the client unbinds; a later connect opens a new
		// one.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
		return super.onUnbind(intent);
	}
}
