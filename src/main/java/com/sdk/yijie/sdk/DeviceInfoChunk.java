/*
 * Builds a device information chunk. Its body starts with a 32-bit property count, followed by
 * id-tagged properties: app and channel keys, build fields, phone identifiers, traffic counters
 * and per-SIM telephony data. The constructor writes a zero count at offset 0. buildDeviceInfo
 * appends properties through the add methods, each of which raises propertyCount, and at the end
 * overwrites offset 0 with that count. Mode 1 leaves out a set of key and build fields. deviceInfo
 * is static, so keys fetched once are reused by every instance.
 */
package com.sdk.yijie.sdk;

import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Device information chunk
 * 
 */
public class DeviceInfoChunk extends MessageWithUnknownFields {
	
	/**
	 * Running total of the properties appended to this instance; it is written over the
	 * placeholder at offset 0 when building ends.
	 */
	private int propertyCount = 0;
	/**
	 * Fetched on the first build when still null and then shared by all instances; nothing here
	 * assigns it again.
	 */
	private static DeviceKeys deviceInfo;

	private static final int chunkType = Codes.Code77;

	public DeviceInfoChunk() {
		super(chunkType);
		getUnknownFields().writeFixed32(0); // initially property count is 0
	}

	/**
	 * Uses mode 0, so every property group is included.
	 */
	public void endChunk() {
		buildDeviceInfo(0);
	}

	// mode 1 leaves out part of the device properties
	public void buildDeviceInfo(int mode) {
		// The writer is kept only to patch the count at the end; each add method fetches it on its
		// own.
		ByteWriter writer = getUnknownFields();
		addString(2, SfiProviderLoader.queryProviderValue(DebugLog.getContext()));
		addString(3, "ANDROID");
		if(deviceInfo == null){
			deviceInfo=DebugLog.getDeviceKeys();
		}
		if (mode != 1) {
			addString(4, deviceInfo.publisherKey);
			addString(5, deviceInfo.deviceKey);
		}
		addString(6, DebugLog.getProductKey());
		addString(7, DebugLog.getMerchants());
		addString(9, SdkUtils.getChannelId());
		addString(1, "");
		addString(8, DebugLog.getImeiV2());
		TextTriple imei2Info = DebugLog.getImei2Info();
		if (imei2Info != null) {
			addString(16, imei2Info.name);
			addString(17, imei2Info.extra);
			addString(18, imei2Info.value);
		}
		if (mode != 1) {
			addString(32, Build.BOARD);
			addString(33, Build.BOOTLOADER);
			addString(34, Build.BRAND);
		}
		addString(35, Build.CPU_ABI);
		addString(36, Build.CPU_ABI2);
		addString(37, Build.DEVICE);
		addString(38, Build.DISPLAY);
		if (mode != 1) {
			addString(39, Build.FINGERPRINT);
		}
		addString(40, Build.HARDWARE);
		if (mode != 1) {
			addString(41, Build.HOST);
		}
		addString(42, Build.ID);
		addString(43, Build.MANUFACTURER);
		addString(44, Build.MODEL);
		addString(45, Build.PRODUCT);
		// SERIAL, TAGS, TYPE and USER are read through DebugLog.getFieldValue and cast to String.
		// A null result is still written, as an empty string, by addString.
		addString(47, (String) DebugLog.getFieldValue(Build.class, null, "SERIAL"));
		if (mode != 1) {
			addString(48, (String) DebugLog.getFieldValue(Build.class, null, "TAGS"));
		}
		addString(49, (String) DebugLog.getFieldValue(Build.class, null, "TYPE"));
		if (mode != 1) {
			addString(50, (String) DebugLog.getFieldValue(Build.class, null, "USER"));
		}
		addString(51, Build.VERSION.RELEASE);

		addString(52, DebugLog.getPseudoImei());

		// Properties 53 to 55 are added only when a record is returned. Property 55 holds tx bytes
		// first, then rx bytes.
		TrafficStats stats = RecordFactory.createRecord();
		if (stats != null) {
            addInt(53, stats.rxCount);
            addInt(54, stats.txCount);
            addLongArray(55, new long[]{stats.txBytes,stats.rxBytes});
		}
		// Id 56 is written in every build with the value 0.
		addInt(56, 0);
		if (mode != 1) {
			// getRadioVersion is looked up by reflection. Any failure is swallowed, and property
			// 46 is then left out without affecting the others.
			try {
				Method method = Build.class.getMethod("getRadioVersion");
				String radioVersion = (String) method.invoke(null);
				addString(46, radioVersion);
			} catch (Exception e) {
			}
		}

		// Handles slots 0 and 1. Slot 1 ids get 0x1000 ORed in, so 0x50 becomes 0x1050. Slots
		// whose SIM is not ready add nothing.
		for (int i = 0; i < 2; i++) {
			int prefix = 0;
			if (i > 0) {
				prefix = 0x1000;
			}
			DebugLog.print("UserInfoChunkBuilder endAddProperty  i = " + i + " ready = "
					+ (DebugLog.getSimState(i) == TelephonyManager.SIM_STATE_READY));

			if (DebugLog.getSimState(i) == TelephonyManager.SIM_STATE_READY) {
				String uimid = DebugLog.getUimId(i);
				String scAddr = ScAddrResolver.getScAddr(DebugLog.getContext(), i);
				if (scAddr == null) {
					DebugLog.print("--------------SERVICE-CENTER---------ERROR-----------");
				} else {
					DebugLog.print("--------------SERVICE-CENTER--------------------");
					DebugLog.print(scAddr);
				}

				
				DebugLog.print("UserInfoChunkBuilder endAddProperty  plmn = "
						+ DebugLog.getPlmn(i));

				addString(prefix | 0x50, DebugLog.getImei(i));
				addString(prefix | 0x51, DebugLog.getPlmn(i));
				addString(prefix | 0x58, DebugLog.getImsi(i));
				DebugLog.print("IMSI=" + DebugLog.getImsi(i));
				DebugLog.print("IMEI=" + DebugLog.getImei(i));
				addInt(prefix | 0x52, DebugLog.getSimIndex(i));
				addString(prefix | 0x53, uimid);
				addString(prefix | 0x54, scAddr);
				addIntArray(prefix | 0x55, new int[]{DebugLog.isRoaming(i) ? 1 : 0});
				addInt(prefix | 0x57, DebugLog.getPhoneType(i));
				if (null != scAddr) {
					addInt(prefix | 0x59, ScAddrResolver.scAddrSource);
				}
				
			}
		}

		// Property order in the body does not follow id order (46 comes after 56), so only the
		// count at offset 0 is patched. The ids are left where they were written.
		writer.writeIntAt(propertyCount, 0);
	}

	/**
	 * Writes the id, a length field of 2, then the value, each as a 16-bit field.
	 */
	public void addInt(int id, int value) {
		propertyCount++;
		ByteWriter writer = getUnknownFields();
		writer.writeFixed16(id);
		writer.writeFixed16(2);
		writer.writeFixed16(value);
	}

	/**
	 * A null value is written as an empty string, so the id is still written and counted.
	 */
	public void addString(int id, String value) {
		propertyCount++;
		ByteWriter writer = getUnknownFields();
		writer.writeFixed16(id);
		if(value == null)
			value = "";
		writer.writeString(value);
	}

	/**
	 * The length field is four times the element count, so two longs give 8, and each element goes
	 * through writeLongValue. A null array writes nothing and leaves the count unchanged.
	 */
	public void addLongArray(int id, long[] valueArray) {
		if (valueArray != null) {
			propertyCount++;
			ByteWriter writer = getUnknownFields();
			writer.writeFixed16(id);
			final int length = valueArray.length;
			writer.writeFixed16(length * 4);
			for (int i = 0; i < length; i++) {
				writer.writeLongValue(valueArray[i]);
			}
		}
	}

	/**
	 * The length field is 4 bytes per element, and each element is written as a fixed 32-bit
	 * value. The one-element roaming array gives a length of 4. A null array writes nothing.
	 */
	public void addIntArray(int id, int[] valueArray) {
		if (valueArray != null) {
			propertyCount++;
			ByteWriter writer = getUnknownFields();
			writer.writeFixed16(id);
			final int length = valueArray.length;
			writer.writeFixed16(length * 4);
			for (int i = 0; i < length; i++) {
				writer.writeFixed32(valueArray[i]);
			}
		}
	}
}
