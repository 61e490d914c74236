/*
 * Base class for subtitle decoders that keeps a fixed pool of input and output buffers. Callers
 * take an input buffer, fill it and queue it. Queued inputs wait in a priority queue ordered by
 * time, with end-of-stream last. dequeueOutputBuffer drains only the inputs due at positionUs and
 * passes each one to the subclass's decodeInputBuffer. When isNewSubtitleAvailable reports a
 * result, it wraps createSubtitle's result in a free output buffer. Released buffers return to
 * their pools.
 */
package subtitle.decoder;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.decoder.OutputBuffer;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.util.Assertions;

/** 一个便利的 {@link SubtitleDecoder} 基类，它将 SubtitleInputBuffer 实例放入优先级队列中。 */
public abstract class QueuedSubtitleDecoder implements SubtitleDecoder {

  /**
   * 用 queueOrder 扩充 {@link DecoderInputBuffer} 以进行优先级排序。
   */
  public static final class SubtitleInputBuffer extends com.google.android.exoplayer2.text.SubtitleInputBuffer
      implements Comparable<SubtitleInputBuffer> {

    /**
     * Tie-breaker set from queueCounter, so inputs with the same timeUs keep the order in which
     * they were queued.
     */
    public long queueOrder;

    public SubtitleInputBuffer() {
      super();
    }

    @Override
    public int compareTo(SubtitleInputBuffer other) {
      // End-of-stream buffers always sort after data buffers. Otherwise the order is by timeUs and
      // then by queueOrder. For example, two buffers at 1000 with queueOrder 3 and 5 give -2,
      // mapped to -1, so the first one queued comes out first.
      if (this.isEndOfStream() != other.isEndOfStream()) {
        return this.isEndOfStream() ? 1 : -1;
      } else {
        long subRet = (timeUs - other.timeUs);
        if (subRet == 0) {
          subRet = queueOrder - other.queueOrder;
          if (subRet == 0) {
            return 0;
          }
        }
        return subRet > 0 ? 1 : -1;
      }
    }
  }

  /**
   * QueuedSubtitleDecoder 具体子类返回的 SubtitleOutputBuffer 实现。
   */
  public static final class SubtitleOutputBuffer extends com.google.android.exoplayer2.text.SubtitleOutputBuffer {

    /**
     * Receives the buffer on release(); the decoder passes its own releaseOutputBuffer here.
     */
    public OutputBuffer.Owner<SubtitleOutputBuffer> owner;

    public SubtitleOutputBuffer(OutputBuffer.Owner<SubtitleOutputBuffer> owner) {
      super();
      this.owner = owner;
    }

    @Override
    public final void release() {
      owner.releaseOutputBuffer(this);
    }

  }

  public final ArrayDeque<SubtitleInputBuffer> availableInputBuffers;
  public final ArrayDeque<com.google.android.exoplayer2.text.SubtitleOutputBuffer> availableOutputBuffers;
  /**
   * Every buffer is at any moment in exactly one place: the available pool, the queue,
   * pendingInput, or with the caller.
   */
  public final PriorityQueue<SubtitleInputBuffer> queuedInputBuffers;

  @Nullable
  public SubtitleInputBuffer pendingInput;
  public long queueCounter;

  public long positionUs;

  public QueuedSubtitleDecoder() {
    availableInputBuffers = new ArrayDeque<>();
    // The pools are fixed at 10 inputs and 2 outputs. When a pool is empty, the matching dequeue
    // method returns null rather than growing it.
    for (int i = 0; i < 10; i++) {
      availableInputBuffers.add(new SubtitleInputBuffer());
    }
    availableOutputBuffers = new ArrayDeque<>();
    for (int i = 0; i < 2; i++) {
      availableOutputBuffers.add(new SubtitleOutputBuffer(this::releaseOutputBuffer));
    }
    queuedInputBuffers = new PriorityQueue<>();
  }

  //****************** SubtitleDecoder 的实现（重写）

  @Override
  public void setPositionUs(long positionUs) {
    this.positionUs = positionUs;
  }

  @Override
  @Nullable
  public com.google.android.exoplayer2.text.SubtitleInputBuffer dequeueInputBuffer() {
    // A second dequeue before the last buffer has been queued fails this state check.
    Assertions.checkState(pendingInput == null);
    if (availableInputBuffers.isEmpty()) {
      return null;
    }
    pendingInput = availableInputBuffers.pollFirst();
    return pendingInput;
  }

  @Override
  public void queueInputBuffer(com.google.android.exoplayer2.text.SubtitleInputBuffer inputBuffer) {
    Assertions.checkArgument(inputBuffer == pendingInput);
    SubtitleInputBuffer subtitleInputBuffer = (SubtitleInputBuffer) inputBuffer;
    // Decode-only input goes straight back to the pool and is never decoded.
    if (subtitleInputBuffer.isDecodeOnly()) {
      releaseInputBuffer(subtitleInputBuffer);
    } else {
      subtitleInputBuffer.queueOrder = queueCounter++;
      queuedInputBuffers.add(subtitleInputBuffer);
    }
    pendingInput = null;
  }

  @Override
  @Nullable
  public com.google.android.exoplayer2.text.SubtitleOutputBuffer dequeueOutputBuffer() {
    // With no free output buffer, nothing is drained, so queued input waits even if it is due.
    if (availableOutputBuffers.isEmpty()) {
      return null;
    }
    // 只处理时间不晚于当前位置的输入
    while (!queuedInputBuffers.isEmpty()) {
      SubtitleInputBuffer head = queuedInputBuffers.peek();
      // The head is the earliest due buffer, so once it lies after positionUs every later one does
      // too.
      if (head.timeUs > positionUs) {
        break;
      }
      SubtitleInputBuffer next = queuedInputBuffers.poll();
      if (next.isEndOfStream()) {
        com.google.android.exoplayer2.text.SubtitleOutputBuffer subOut = availableOutputBuffers.pollFirst();
        // Flag 4 marks this output as end of stream.
        subOut.addFlag(4);  // 标记为流结束输出
        releaseInputBuffer(next);
        return subOut;
      }
      decodeInputBuffer(next);
      if (isNewSubtitleAvailable()) {
        Subtitle subtitle = createSubtitle();
        com.google.android.exoplayer2.text.SubtitleOutputBuffer outputBuffer = availableOutputBuffers.pollFirst();
        // The subtitle is stamped with the input's time, and Long.MAX_VALUE is passed as its
        // subsample offset.
        outputBuffer.setContent(next.timeUs, subtitle, Long.MAX_VALUE);
        releaseInputBuffer(next);
        return outputBuffer;
      }
      // Input that produced no new subtitle is still recycled, and the loop goes on with the next
      // due buffer.
      releaseInputBuffer(next);
    }
    return null;
  }

  @Override
  public void flush() {
    // Resetting the counter is safe only because the queue is emptied below. Output buffers still
    // held by the caller are not reclaimed here.
    queueCounter = 0;
    positionUs = 0;
    while (!queuedInputBuffers.isEmpty()) {
      releaseInputBuffer(queuedInputBuffers.poll());
    }
    if (pendingInput != null) {
      releaseInputBuffer(pendingInput);
      pendingInput = null;
    }
  }

  /**
   * Has no effect: the pooled buffers are simply left as they are.
   */
  @Override
  public void release() {
    // Do nothing.
  }

  //******************** 具体方法

  public final void releaseInputBuffer(SubtitleInputBuffer inputBuffer) {
    inputBuffer.clear();
    availableInputBuffers.add(inputBuffer);
  }

  /**
   * Clears the buffer and returns it to the output pool; reached through
   * SubtitleOutputBuffer.release().
   */
  private void releaseOutputBuffer(SubtitleOutputBuffer dataBlock) {
    dataBlock.clear();
    availableOutputBuffers.add(dataBlock);
  }

  //****************** 公开方法

  /** 检查是否有新的 Subtitle 可用。 */
  public abstract boolean isNewSubtitleAvailable();

  /**
   * 构造新字幕并返回。
   */
  public abstract Subtitle createSubtitle();

  /**
   * 解码输入缓冲区。
   *
   * @param inputBuffer 正在解码的 DecoderInputBuffer。
   */
  public abstract void decodeInputBuffer(com.google.android.exoplayer2.text.SubtitleInputBuffer inputBuffer);

}
