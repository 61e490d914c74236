package extractor.ebml;

import com.google.android.exoplayer2.util.ParsableByteArray;

import com.google.android.exoplayer2.extractor.ExtractorInput;

import java.io.IOException;

public final class VarLengthReader {
  public final ParsableByteArray buffer;
  public int bytesRead;

  public VarLengthReader() {
    buffer = new ParsableByteArray(8);
  }

  /**
   * 从 {@link ExtractorInput} 读取一个 VarInt。
   */
  public long readVarInt(ExtractorInput input) throws IOException {
    input.peekFully(buffer.getData(), 0, 1);
    int firstByte = buffer.getData()[0] & 0xFF;
    if (firstByte == 0) {
      // The length of the VarInt is 9 or more bytes, which the java long presumably can not hold.
      return Long.MIN_VALUE;
    }
    // Parse the number of bytes in the VarInt from its first byte.
    int mask = 0x80;
    // The number of leading zero bits equals the number of bytes after the first. Example: a first
    // byte of 0x40 stops at mask 0x40, so varIntLength is 1 and one more byte is read.
    int varIntLength = 0;
    while ((firstByte & mask) == 0) {
      mask >>= 1;
      varIntLength++;
    }
    // Mask out the length descriptor from the first byte of the VarInt.
    firstByte &= ~mask;
    // Read the remaining bytes.
    input.peekFully(buffer.getData(), 1, varIntLength);
    for (int i = 0; i < varIntLength; i++) {
      firstByte <<= 8;
      firstByte += buffer.getData()[i + 1] & 0xFF;
    }
    // bytesRead grows by the whole VarInt, descriptor byte included, and is never reset in this
    // class.
    bytesRead += varIntLength + 1;
    return firstByte;
  }

}
