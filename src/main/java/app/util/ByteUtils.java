/*
 * Byte and collection helpers: big-endian int packing for the request frames, request construction
 * and subset enumeration.
 */
package app.util;

import app.net.Request;

import java.util.Vector;

public class ByteUtils {

    /** Big-endian, as readInt reads it back. */
    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static int readInt(byte[] bytes, int pos) {
        // The & 0xFF masks stop sign extension; without them, byte -1 would fill all 32 bits.
        return (bytes[pos] & 0xFF) << 24 | (bytes[pos + 1] & 0xFF) << 16 | (bytes[pos + 2] & 0xFF) << 8 | (bytes[pos + 3] & 0xFF);
    }

    /** A request of this type in the mode that its payload needs. */
    public static Request createRequest(int type) {
        // Indexed by type, so types 0 to 6 work and any other throws; for example type 3 gets mode
        // 2.
        int[] modes = {0, 1, 0, 2, 3, 4, 0};
        return new Request(type, modes[type]);
    }

    public static int[] toIntArray(Vector<Integer> values) {
        int[] ret = new int[values.size()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = values.get(i);
        }
        return ret;
    }

    /** Every k-element subset of values, each in the values' order. */
    public static Vector<int[]> combinations(Vector<Integer> values, int k) {
        Vector<int[]> ret = new Vector<int[]>();
        addCombinations(values, k, 0, new int[k], 0, ret);
        return ret;
    }

    public static void addCombinations(Vector<Integer> values, int k, int from, int[] picked, int count, Vector<int[]> ret) {
        if (count == k) {
            // picked is reused by every call, so each finished subset is stored as a copy.
            ret.add(picked.clone());
            return;
        }
        // Starting at i + 1 keeps picks in order and without repeats; 4 values with k 2 give 6
        // subsets.
        for (int i = from; i < values.size(); i++) {
            picked[count] = values.get(i);
            addCombinations(values, k, i + 1, picked, count + 1, ret);
        }
    }
}
