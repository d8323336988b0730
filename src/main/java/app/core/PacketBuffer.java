/*
 * Writes values as a list of byte chunks and reads them back from one flat packet. The no-argument
 * constructor is for writing: each write appends a chunk and adds 4 per int, 1 per boolean or the
 * string's byte length to size. copyBytes copies one chunk into a destination array at position
 * and advances it. The packet constructor is for reading, with position as the cursor that each
 * read advances; it leaves chunks null, so writes need the other constructor.
 */
package app.core;

import app.util.ByteUtils;

import java.util.Vector;

public class PacketBuffer {
   public Vector<byte[]> chunks;
   public byte[] data;
   public int position;
   public int size;

   public PacketBuffer() {
      chunks = new Vector<byte[]>();
   }
   
   public PacketBuffer(byte[] packet) {
      data = packet;
      position = 0;
   }

   public int[] readIntArray() {
      int count = readInt();
      int[] ret = new int[count];
      for (int i = 0; i < count; i++)
         ret[i] = readInt();
      return ret;
   }

   public boolean readBoolean() {
      // Only the byte value 1 reads as true; any other value reads as false.
      boolean ret = data[position] == 1;
      position += 1;
      return ret;
   }

   public int readInt() {
      int ret = ByteUtils.readInt(data, position);
      position += 4;
      return ret;
   }

   public String readString() {
      int length = readInt();
      String ret = new String(data, position, length);
      position += length;
      return ret;
   }

   public void writeIntArray(int[] integerArray) {
      int count = integerArray.length;
      writeInt(count);
      for (int i = 0; i < count; i++)
         writeInt(integerArray[i]);
   }

   public void writeBoolean(boolean value) {
      byte[] pack = new byte[] {0};
      if (value)
    	  pack[0] = 1;
      chunks.add(pack);
      size += 1;
   }

   public final void copyBytes(byte[] dest, byte[] src) {
      for (int i = 0; i < src.length; i++)
    	  dest[position++] = src[i];
   }

   public void writeInt(int value) {
      chunks.add(ByteUtils.intToBytes(value));
      size += 4;
   }

   public void writeString(String value) {
      // The length prefix counts encoded bytes, not characters; getBytes and the reading String
      // constructor both use the platform default charset.
      byte[] buf = value.getBytes();
      int length = buf.length;
      writeInt(length);
      chunks.add(buf);
      size += length;
   }
}
