/*
 * Reads and writes raw bytes in an app-private file through Context, wrapping each stream in
 * buffered data streams. A caller opens with openForReading or openForWriting, then calls
 * readBytes or writeBytes any number of times, then closeInput or closeOutput. The streams are
 * fields, so the read, write and close methods throw NullPointerException if called before a
 * successful open. I/O failures are printed and swallowed, never thrown.
 */
package app.core;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataStore
{
  /**
   * Each DataStore reads its own file; openForReading replaces this store's stream.
   */
  public DataInputStream inputStream = null;
  File file;
  /**
   * Bytes the stream reported as readable right after opening; readBytes does not lower it, and
   * closeInput sets it to 0.
   */
  public int available;
  public DataOutputStream outputStream;
  /**
   * Only ever set to 0 here; writeBytes does not add to it.
   */
  public int bytesWritten;

  public DataStore()
  {
    this.file = null;
    this.available = 0;
    this.outputStream = null;
    this.bytesWritten = 0;
  }

  public void closeInput()
  {
    this.available = 0;
    try
    {
      inputStream.close();
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public void readBytes(byte[] data)
  {
    try
    {
      // readFully blocks until data is full; if the file ends first, the EOFException is printed
      // and the array keeps whatever was read.
      inputStream.readFully(data);
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public boolean openForReading(Context context, String fileName)
  {
    try
    {
      FileInputStream localFileInputStream = context.openFileInput(fileName);
      inputStream = new DataInputStream(new
                                        BufferedInputStream(localFileInputStream));
      this.available = inputStream.available();
      return true;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
      return false;
    }
    catch (IOException localIOException)
    {
      // Only a missing file returns false; an IOException from available() is printed and the
      // method still returns true with the stream open.
      localIOException.printStackTrace();
    }
    return true;
  }

  public void closeOutput()
  {
    this.bytesWritten = 0;
    try
    {
      // Closing the buffered stream flushes it, so bytes from writeBytes may not reach the file
      // until this runs.
      this.outputStream.close();
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public void writeBytes(byte[] data)
  {
    try
    {
      this.outputStream.write(data);
      return;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
  }

  public boolean openForWriting(Context context, String fileName)
  {
    try
    {
      // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
      FileOutputStream localFileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
      BufferedOutputStream localBufferedOutputStream = new
                                                       BufferedOutputStream(localFileOutputStream);
      this.outputStream = new
                          DataOutputStream(localBufferedOutputStream);
      return true;
    }
    catch (FileNotFoundException localFileNotFoundException)
    {
      localFileNotFoundException.printStackTrace();
    }
    return false;
  }
}
