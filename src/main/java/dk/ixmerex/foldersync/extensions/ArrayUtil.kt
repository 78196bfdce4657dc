/*
 * Converts between bytes and bit flags, taking the least significant bit of each byte first, so
 * toByteArray reverses toBooleanArray.
 */
package dk.ixmerex.foldersync.extensions

object ArrayUtil {
    fun toBooleanArray(byteArray: ByteArray): BooleanArray {
        val bits = BooleanArray(byteArray.size * 8)
        var i = 0
        for (byte in byteArray) {
            // Least significant bit first
            for (j in 0..7)
                bits[i + j] = getBit(byte, j)
            i += 8
        }

        return bits;
    }

    private fun getBit(value: Byte, position: Int): Boolean {
        return value.toInt() and (1 shl position) != 0
    }

    fun toByteArray(bits: BooleanArray): ByteArray {
        // Rounds up: 10 bits need (10 + 7) / 8 = 2 bytes, and the unused high bits of the last
        // byte stay zero.
        var byteArray = ByteArray((bits.size + 7) / 8)
        var bit = 0
        var index = 0
        bits.onEach {
            if (it) {
                byteArray[index] = (byteArray[index].toInt() or (1 shl bit)).toByte()
            }
            // Moves to the next byte after every eighth flag.
            if (++bit == 8) {
                bit = 0
                index++
            }
        }
        return byteArray
    }
}
