package extractor.ebml;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

/**
 * Reads EBML variable length integers (varints) from an {@link ExtractorInput}.
 * 从 {@link ExtractorInput} 中读取 EBML 可变长度整数（varint）。
 */
public final class VarintReader {

  /**
   * 按 VINT 长度排列的首字节长度标记位
   */
  public static final long[] VARINT_MASKS = {
    0x80,
    0x40,
    0x20,
    0x10,
    0x08,
    0x04,
    0x02,
    0x01,
  };

  public final byte[] scratch;

  // 0：等待读取首字节；1：已读取首字节
  public int state;
  public int length;

  public VarintReader() {
    scratch = new byte[8];
  }

  /**
   * 根据首字节中的长度标记位计算 VINT 的长度，未找到标记位时返回 -1。
   */
  public static int findLengthMask(int first) {
    // Index i holds the marker for length i + 1. Example: 0x1A first matches 0x10 at index 3,
    // giving length 4. A zero byte matches nothing.
    for (int i = 0; i < VARINT_MASKS.length; i++) {
      if ((first & VARINT_MASKS[i]) != 0) {
        return i + 1;
      }
    }
    return -1;
  }

  /**
   * 从一个 {@link ExtractorInput} 读取一个 EBML variable-length integer (VINT)。
   *
   * @param input 从中读取 VINT 的 {@link ExtractorInput}。
   * @param allowEndOfInput 读取首字节时是否允许遇到输入末尾。
   * @param removeLengthMask 是否移除从 VINT 中读取的长度掩码。
   * @param maximumLength VINT 允许的最大长度。
   * @return 读取到的值；输入已结束时返回 -1；长度超过 maximumLength 时返回 -2。
   */
  public long readVarint(ExtractorInput input, boolean allowEndOfInput,
      boolean removeLengthMask, int maximumLength) throws IOException {
    // state survives between calls. If reading the remaining bytes throws, the next call skips the
    // already consumed first byte and reuses length.
    if (state == 0) {
      //读取 VINT 的第一个字节
      if (!input.readFully(scratch, 0, 1, allowEndOfInput)) {
        return -1;
      }
      length = findLengthMask(scratch[0] & 0xFF); //由首字节的标记位得到长度
      if (length == -1) {  //并未找到时，校验不合法
        throw new IllegalStateException("No valid varint length mask found");
      }
      state = 1;
    }
    // When -2 is returned, the first byte has been consumed and the remaining bytes have not.
    if (length > maximumLength) {
      state = 0;
      return -2;
    }
    if (length != 1) {
      input.readFully(scratch, 1, length - 1);
    }
    state = 0;
    return assembleVarint(scratch, length, removeLengthMask);
  }

  /**
   * 从 VINT 的字节中计算值。
   * @param varintBytes 包含 VINT 原始字节的数组。
   * @param length EBML VINT 的长度.
   * @param removeLengthMask 是否移除从 VINT 中读取的长度掩码。
   * @return 来自 VINT 字节的对应整数。
   */
  public static long assembleVarint(byte[] varintBytes, int length,
      boolean removeLengthMask) {
    // Example: bytes 0x40 0x02 with length 2 give 2 with the mask removed, and 16386 (0x4002)
    // without it.
    long varint = varintBytes[0] & 0xFF;
    if (removeLengthMask) {
      varint &= ~VARINT_MASKS[length - 1];
    }
    for (int i = 1; i < length; i++) {
      varint <<= 8;
      varint |= varintBytes[i] & 0xFF;
    }
    return varint;
  }

}
