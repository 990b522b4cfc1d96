package blufi.rxble

/**
 * Text forms of BLE payloads.
 */

/**
 * Upper-case hex, two digits a byte, no separators.
 */
fun ByteArray.toHex(): String = toHexString(false)

/**
 * Upper-case hex, two digits a byte; withSpace puts a space between the bytes.
 */
fun ByteArray.toHexString(withSpace: Boolean = false): String {
    val sb = StringBuilder()
    for ((i, b) in this.withIndex()) {
        if (withSpace && i > 0) sb.append(' ')
        sb.append(String.format("%02X", b.toInt() and 0xFF))
    }
    return sb.toString()
}

/**
 * The bytes read as ASCII characters.
 */
fun ByteArray.toAsciiString(): String = String(this, Charsets.US_ASCII)
