/*
 * Holds the state for reading EBML elements: a scratch byte buffer, a stack of open element
 * headers, a varint reader and the bounds of the current element. readBigEndianLong reads
 * byteCount bytes into the shared buffer and folds them into a long, most significant byte first.
 */
package extractor.ebml;

import extractor.ExtractorInput;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * 从输入流中读取 EBML 文档的 {@link ElementSource} 实现。
 */
public final class EbmlReader implements ElementSource {

  public final byte[] buffer = new byte[8];
  public final ArrayDeque<ElementHeader> elementStack = new ArrayDeque<>();
  public final VarintReader varintReader = new VarintReader();

  public ElementHandler handler;
  public int currentElementSizeBytes;
  public int currentElementHeaderBytes;
  public long currentElementEnd;

  /**
   * 以大端序读取字节作为一个整数。
   */
  public final long readBigEndianLong(ExtractorInput input, int byteCount) throws IOException {
    // byteCount can be at most 8, the buffer length. With byteCount 0 the loop does nothing and 0
    // is returned.
    input.readFully(buffer, 0, byteCount);
    long bytes = 0;
    for (int i = 0; i < byteCount; i++) {
      bytes <<= 8;
      // For example, bytes 0x01 0x02 give (0x01 << 8) | 0x02 = 258. Masking with 0xFF stops sign
      // extension of bytes at or above 0x80.
      bytes |= (buffer[i] & 0xFF);
    }
    return bytes;
  }

  /** 用于堆栈的 EBML 文档元素头。*/
  public static final class ElementHeader {
    public final long size;
    public final int id;

    public ElementHeader(int id, long size) {
      super();
      this.id = id;
      this.size = size;
    }
  }
}
