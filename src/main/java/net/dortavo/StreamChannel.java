/*
 * Adapts a plain input and output stream pair to DuplexChannel. read and write move bytes between
 * ByteBuffer2 and the streams; once a direction's shutdown flag is set they return -1, and when a
 * stream is null they return 0. A shutdown closes its own stream only if the other direction was
 * already shut down, while close closes both and nulls them so that isOpen turns false. Readiness
 * and connection checks always report true. Checked IOExceptions are rethrown unchecked.
 */
package net.dortavo;

import net.channel.ByteBuffer2;
import net.channel.DuplexChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;

public class StreamChannel implements DuplexChannel {
 public InputStream input;
 public boolean inputShutdown;
 public OutputStream output;
 public boolean outputShutdown;
 public int timeout;

 public StreamChannel(InputStream input, OutputStream output) {
  this.input = input;
  this.output = output;
 }

 @Override
 public void close() {
  try {
   InputStream inputStream = this.input;
   if (inputStream != null) {
    inputStream.close();
   }
   // Nulling the fields makes isOpen false and makes later reads and writes return 0.
   this.input = null;
   OutputStream outputStream = this.output;
   if (outputStream != null) {
    outputStream.close();
   }
   this.output = null;
  } catch (IOException e) {
   throw sneakyThrow(e);
  }
 }

 /**
  * Closes the stream but neither nulls it nor sets inputShutdown, so isOpen still reports true.
  */
 public void closeInput() throws IOException {
  InputStream inputStream = this.input;
  if (inputStream != null) {
   inputStream.close();
  }
 }

 @Override
 public Object getAttachment() {
  return null;
 }

 @Override
 public String getDescription() {
  return null;
 }

 @Override
 public int getLocalPort() {
  return 0;
 }

 @Override
 public String getLocalAddress() {
  return null;
 }

 @Override
 public String getRemoteAddress() {
  return null;
 }

 /**
  * @return the timeout set by {@link #setTimeout(int)}.
  */
 @Override
 public int getTimeout() {
  return this.timeout;
 }

 /**
  * Flush any buffered output.
  *
  * @throws IOException error when flushing an output
  * buffer.
  */
 @Override
 public void flush() throws IOException {
  OutputStream outputStream = this.output;
  if (outputStream != null) {
   outputStream.flush();
  }
 }

 @Override
 public boolean isConnected() {
  return true;
 }

 @Override
 public boolean waitForInput(long period) {
  return true;
 }

 @Override
 public void setTimeout(int timeout) throws SocketException {
  this.timeout = timeout;
 }

 @Override
 public boolean isInputShutdown() {
  return this.inputShutdown;
 }

 @Override
 public boolean isOpen() {
  return this.input != null;
 }

 @Override
 public boolean isOutputShutdown() {
  return this.outputShutdown;
 }

 @Override
 public boolean waitForOutput(long period) {
  return true;
 }

 @Override
 public int writeAll(ByteBuffer2 header, ByteBuffer2 buffer, ByteBuffer2 trailer) {

  int count = 0;

  // An empty header is skipped. A partial header write returns at once, so the body is never sent
  // after a truncated header.
  if (header != null) {
   int length = header.length();
   if (length > 0) {
    count = write(header);
    if (count < length) {
     return count;
    }
   }
  }

  if (buffer != null && buffer.length() > 0) {
   int size = write(buffer);
   if (size < 0) {
    // A failed body write still reports the header bytes already sent: with a 10-byte header
    // written and a -1 body write, the result is 10.
    return count <= 0 ? size : count;
   }
   count += size;
  }

  return count;
 }

 @Override
 public int read(ByteBuffer2 buffer) {
  try {
   if (this.inputShutdown) {
    return -1;
   }

   if (this.input == null) {
    return 0;
   }

   // A buffer with no space and no content cannot take any data, so it is an error. A full buffer
   // that has content returns 0, leaving the caller to drain it first.
   int capacity = buffer.space();
   if (capacity <= 0) {
    if (!buffer.hasContent()) {
     throw new IOException("FULL");
    }
    return 0;
   }

   try {
    int count = buffer.readFrom(this.input, capacity);
    // A negative count is end of stream; marking the input shut down makes later reads return -1
    // without touching the stream.
    if (count < 0) {
     shutdownInput();
    }
    return count;
   } catch (SocketTimeoutException e) {
    // A read timeout closes the input and reports end of stream.
    closeInput();
    return -1;
   }
  } catch (IOException e) {
   throw sneakyThrow(e);
  }
 }

 @Override
 public int write(ByteBuffer2 buffer) {
  if (this.outputShutdown) {
   return -1;
  }

  if (this.output == null) {
   return 0;
  }

  int length = buffer.length();
  if (length > 0)
   buffer.writeTo(this.output);

  // Immutable buffers keep their bytes so they can be written again; the returned length is taken
  // before clearing.
  if (!buffer.isImmutable())
   buffer.clear();

  return length;
 }

 @Override
 public void shutdownInput() {
  try {
   // The flag is set before any close, so reads return -1 even if closing the stream throws.
   this.inputShutdown = true;
   if (this.outputShutdown) {
    InputStream inputStream = this.input;
    if (inputStream != null) {
     inputStream.close();
    }
   }
  } catch (IOException e) {
   throw sneakyThrow(e);
  }
 }

 @Override
 public void shutdownOutput() {
  try {
   this.outputShutdown = true;
   if (this.inputShutdown) {
    OutputStream outputStream = this.output;
    if (outputStream != null) {
     outputStream.close();
    }
   }
  } catch (IOException e) {
   throw sneakyThrow(e);
  }
 }

 // Rethrows a checked exception without declaring it
 @SuppressWarnings("unchecked")
 private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
  throw (T) thrown;
 }
}
