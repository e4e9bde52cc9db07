package com.ixtero.sdk.bitarray;

import java.util.Arrays;

/**
 * 位数组类，用于存储和操作二进制数据
 * 
 * <p>内部使用 int 数组存储位数据，每个 int 存储 32 个位。</p>
 * 
 * <p>该类实现了 Cloneable 接口，支持深拷贝操作。</p>
 */
public final class BitArray implements Cloneable {

    /**
     * 位数组的实际大小（位数）
     */
    public int size;
    
    /**
     * 存储位数据的整型数组
     * 每个 int 元素存储 32 个位，使用 LSB 0（最低有效位在最右边）编号
     */
    public int[] bits;

    /**
     * 创建一个空的位数组
     */
    public BitArray() {
        this.size = 0;
        this.bits = new int[1];
    }

    /**
     * 将位数组大小扩展到至少 `desiredSize`。
     * 
     * <p>如果当前容量不足，将创建新的更大的数组并复制原有数据。</p>
     * 
     * @param desiredSize 期望的容量大小（位数）
     */
    public final void ensureCapacity(int desiredSize) {
        // Capacity is counted in bits, so bits.length << 5 is the word count times 32. Growth is
        // exactly to the requested size, with no spare room.
        if (desiredSize > (bits.length << 5)) {
            // For example, asking for 33 bits with one word allocates (33 + 31) / 32 = 2 words;
            // the old words are copied to the front.
            int[] newBits = makeArray(desiredSize);
            System.arraycopy(bits, 0, newBits, 0, bits.length);
            this.bits = newBits;
        }
    }

    /** 
     * @return 位数组的实际大小（位数）
     */
    public int getSize() {
        return size;
    }

    /**
     * @return 位数组的大小（字节数，向上取整到最近的整数字节）
     */
    public int getSizeInBytes() {
        // Rounds up to whole bytes: 9 bits give (9 + 7) / 8 = 2 bytes, and 0 bits give 0.
        return (size + 7) / 8;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BitArray)) {
            return false;
        }
        BitArray other = (BitArray) o;
        // Equality compares the whole backing array, so two arrays with equal size but different
        // capacity, or with stray bits past size, are not equal.
        return size == other.size && Arrays.equals(bits, other.bits);
    }

    @Override
    public int hashCode() {
        return 31 * size + Arrays.hashCode(bits);
    }

    @Override
    public String toString() {
        // Capacity allows one bit character per bit plus a space before every group of 8, so the
        // result always starts with a space when size is above zero.
        StringBuilder result = new StringBuilder(size + (size / 8) + 1);
        for (int i = 0; i < size; i++) {
            if ((i & 0x07) == 0) {
                result.append(' ');
            }
            result.append(getBit(i) ? 'X' : '.');
        }
        return result.toString();
    }

    /**
     * 根据给定的大小创建一个整型数组
     * 
     * <p>计算所需的整型数组长度，每个整型可以存储 32 个位。</p>
     * 
     * @param size 需要的位数
     * @return 创建的整型数组
     */
    public static int[] makeArray(int size) {
        // Rounds up to whole ints: 1..32 bits need 1 int, 33 bits need 2, and 0 bits give an empty
        // array.
        return new int[(size + 31) / 32];
    }

    /**
     * 获取指定索引处的位值
     * 
     * @param i 位的索引
     * @return 位的值（true 表示 1，false 表示 0）
     * 
     * <p>使用位运算从整型数组中提取指定的位。</p>
     */
    public boolean getBit(int i) {
        // Bit i lives in word i / 32 at position i mod 32, counted from the low end. There is no
        // check against size, only against the array length; a negative i throws.
        return (bits[i / 32] & (1 << (i & 0x1F))) != 0;
    }

    /**
     * 与另一个位数组进行异或运算
     * 
     * <p>将当前位数组与指定的位数组进行按位异或运算。</p>
     * 
     * @param other 另一个位数组
     * @throws IllegalArgumentException 如果两个位数组的大小不匹配
     */
    public void xor(BitArray other) {
        // Only size is compared; the loop assumes other.bits is at least as long as this.bits, and
        // otherwise throws an index exception.
        if (size != other.size) {
            throw new IllegalArgumentException("Sizes don't match");
        }
        for (int i = 0; i < bits.length; i++) {
            bits[i] ^= other.bits[i];
        }
    }

    /**
     * 用给定的位数据和大小创建位数组
     * 
     * @param bits 位数组
     * @param size 位数组的大小
     */
    public BitArray(int[] bits, int size) {
        // The array is stored as given, not copied, so later writes through either reference are
        // shared.
        this.bits = bits;
        this.size = size;
    }

    /**
     * 将位附加到位数组的末尾
     * 
     * @param bit 要附加的位值（true 表示 1，false 表示 0）
     */
    public void appendBit(boolean bit) {
        ensureCapacity(size + 1);
        if (bit) {
            // New bits start as zero, so only a 1 needs writing. This relies on bits past size
            // being clear.
            bits[size / 32] |= 1 << (size & 0x1F);
        }
        size++;
    }

    /**
     * 将整数的指定位附加到位数组的末尾
     * 
     * <p>按照最高有效位 (most-significant bit first) 的顺序追加位。</p>
     * 
     * @param value 包含位的整数值
     * @param numBits 要追加的位数（范围：0-32）
     * @throws IllegalArgumentException 如果 numBits 不在 0-32 范围内
     */
    public void appendBits(int value, int numBits) {
        if (numBits < 0 || numBits > 32) {
            throw new IllegalArgumentException("Num bits must be between 0 and 32");
        }
        // Reserving space once up front keeps the per-bit appends below from growing the array
        // repeatedly.
        ensureCapacity(size + numBits);
        for (int numBitsLeft = numBits; numBitsLeft > 0; numBitsLeft--) {
            // Bits are taken from the highest requested bit downward: value 5 with numBits 3
            // appends 1, 0, 1.
            appendBit(((value >> (numBitsLeft - 1)) & 0x01) == 1);
        }
    }

    /**
     * 将另一个位数组追加到当前位数组的末尾
     * 
     * @param other 要追加的位数组
     */
    public void appendBitArray(BitArray other) {
        int otherSize = other.size;
        // Size is read once before the loop, so appending an array to itself copies only its
        // original bits.
        ensureCapacity(size + otherSize);
        for (int i = 0; i < otherSize; i++) {
            appendBit(other.getBit(i));
        }
    }

    /**
     * 从指定位置开始将位转换为字节数组
     * 
     * <p>写入 numBytes 个字节，每个字节由 8 个连续的位组成。
     * 第一个字节的 MSB（最高有效位）是 bitOffset 处的位，
     * 下一个位是 (bitOffset+1)，依此类推。</p>
     * 
     * @param bitOffset 开始读取的位位置
     * @param array 要写入字节的数组
     * @param offset 开始写入字节到数组的偏移量
     * @param numBytes 要写入的字节数
     */
    public void toBytes(int bitOffset, byte[] array, int offset, int numBytes) {
        for (int i = 0; i < numBytes; i++) {
            int theByte = 0;
            for (int j = 0; j < 8; j++) {
                if (getBit(bitOffset)) {
                    // The first bit read becomes the top bit of the byte: bits 1,0,0,0,0,0,0,1
                    // give 0x81.
                    theByte |= 1 << (7 - j);
                }
                bitOffset++;
            }
            array[offset + i] = (byte) theByte;
        }
    }

    @Override
    public BitArray clone() {
        // The backing array is cloned so the copy and the original do not share bit storage.
        return new BitArray(bits.clone(), size);
    }
}
