package com.rallemex.analyzer.aoyoumei;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

/**
 * The phone's Bluetooth and the classic scale last found.
 */
public class BluetoolUtil {

	public static BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	public static BluetoothDevice lastDevice;
}
