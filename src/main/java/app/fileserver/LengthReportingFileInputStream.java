package app.fileserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

// Reports the length of the requested range as the number of available bytes
public class LengthReportingFileInputStream extends FileInputStream {

  public final long length;

  public LengthReportingFileInputStream(StaticFileHttpServer server, File file, long length) throws FileNotFoundException {
    super(file);
    this.length = length;
  }

  @Override
  public int available() {
    return (int) length;
  }

}
