/*
 * Describes a device found during scanning, holding its identity, product details, channel and
 * connection types, and an optional BLE mesh or Wi-Fi device object, and lets it pass between
 * Android components as a Parcelable. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR builds instances through that constructor. Equality and
 * hashing depend only on the MAC, compared without regard to case.
 */
package com.mimemex.iot.data.entity

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.mimemex.iot.bean.ViotWifiDevice
import com.mimemex.iot.data.enums.ChannelType
import com.mimemex.iot.data.enums.ConnectType

import iot.espressif.esp32.model.device.ble.MeshBleDevice

@Keep
open class
ScanCommonDevice(
    var did: String,
    val model: String,
    var mac: String,
    val pid: Int,
    var productName: String,
    val icon: String,
    val channelType: ChannelType,
    val connectType: ConnectType,
    val needWifiInfo: Boolean,
    var meshBleDevice: MeshBleDevice?,
    var vIoTWifiDevice: ViotWifiDevice?,
    val isSupport5G: Boolean = false,
    val version: Int = 0
) : Parcelable {

    // Missing strings become empty, and missing channel or connection types fall back to VIOT_NEW
    // and WIFI_BLE; any change to the read order here must be matched in writeToParcel.
    constructor(parcel: Parcel) : this(
        did = parcel.readString() ?: "",
        model = parcel.readString() ?: "",
        mac = parcel.readString() ?: "",
        pid = parcel.readInt(),
        productName = parcel.readString() ?: "",
        icon = parcel.readString() ?: "",
        channelType = parcel.readParcelable(ChannelType::class.java.classLoader) ?: ChannelType.VIOT_NEW,
        connectType = parcel.readParcelable(ConnectType::class.java.classLoader) ?: ConnectType.WIFI_BLE,
        needWifiInfo = parcel.readByte() != 0.toByte(),
        meshBleDevice = parcel.readParcelable<MeshBleDevice>(MeshBleDevice::class.java.classLoader),
        vIoTWifiDevice = parcel.readParcelable<ViotWifiDevice>(ViotWifiDevice::class.java.classLoader),
        isSupport5G = parcel.readByte() != 0.toByte(),
        version = parcel.readInt()
    )

    // Devices are identified by their MAC address, ignoring case
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Any other type yields a null MAC, so the result is false; "AA:BB" and "aa:bb" are equal.
        return mac.equals((other as? ScanCommonDevice)?.mac, true)
    }

    override fun hashCode(): Int {
        // Lowercasing keeps the hash consistent with the case-insensitive equals, so "AA:BB" and
        // "aa:bb" hash alike.
        return mac.lowercase().hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(did)
        parcel.writeString(model)
        parcel.writeString(mac)
        parcel.writeInt(pid)
        parcel.writeString(productName)
        parcel.writeString(icon)
        parcel.writeParcelable(channelType, flags)
        parcel.writeParcelable(connectType, flags)
        // Booleans are stored as one byte, 1 or 0, which the constructor reads back as true when
        // nonzero.
        parcel.writeByte(if (needWifiInfo) 1 else 0)
        parcel.writeParcelable(meshBleDevice, flags)
        parcel.writeParcelable(vIoTWifiDevice, flags)
        parcel.writeByte(if (isSupport5G) 1 else 0)
        parcel.writeInt(version)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ScanCommonDevice> {
        override fun createFromParcel(parcel: Parcel): ScanCommonDevice {
            return ScanCommonDevice(parcel)
        }

        override fun newArray(size: Int): Array<ScanCommonDevice?> {
            return arrayOfNulls(size)
        }
    }
}
