/*
 * Holds attribute id arrays, hex digit tables and empty array constants, plus static routines for
 * binary search, hex encoding and byte escaping. The searches report a miss as the bitwise
 * complement of the insertion point, so a negative result always means a miss. getValue returns
 * the repository's messages(), and apply flattens a list of lists and wraps any non-empty result
 * through mf.v_2.a.
 */
package app.util;

import de.fenmenia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import measurement.Repository;

public final class EncodingUtils implements ValueSupplier, n.a_2 {

    public static final int[] messageCenterAttrs = {R.attr.messageCenterDividerColor, R.attr.messageCenterEmptyMessageText,
            R.attr.messageCenterEmptyMessageTextAppearance, R.attr.messageCenterItemBackground,
            R.attr.messageCenterItemDateTextAppearance, R.attr.messageCenterItemIconEnabled,
            R.attr.messageCenterItemIconPlaceholder, R.attr.messageCenterItemTitleTextAppearance,
            R.attr.messageNotSelectedText, R.attr.messageNotSelectedTextAppearance};

    public static final char[] upperHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final char[] lowerHexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static final int[] emptyIntArray = new int[0];

    public static final Object[] emptyObjectArray = new Object[0];

    public static final int[] nameIdTagAttrs = {android.R.attr.name, android.R.attr.id, android.R.attr.tag};

    public static final int[] nameTagAttrs = {android.R.attr.name, android.R.attr.tag};

    public static final EncodingUtils instance = new EncodingUtils();

    /**
     * Searches the first size entries of arrayInt, which must be sorted ascending; with
     * duplicates, any matching index may come back. Example: [2, 4, 6] and value 5 end with low 2,
     * giving ~2 = -3, and ~(-3) recovers 2; size 0 gives -1.
     */
    public static int binarySearchInt(int size, int value, int[] arrayInt) {
        int low = 0;
        int high = size - 1;

        while (low <= high) {
            // The unsigned shift halves the sum as an unsigned value, so a sum past
            // Integer.MAX_VALUE still gives the right midpoint.
            int i = high + low >>> 1;
            int midVal = arrayInt[i];
            if (midVal < value) {
                low = i + 1;
            } else {
                if (midVal <= value) {
                    return i;
                }
                high = i - 1;
            }
        }
        return ~low;
    }

    /**
     * Same contract as binarySearchInt for long values, with the array first and size second in
     * the parameter list.
     */
    public static int binarySearchLong(long[] array, int size, long value) {
        int high = size - 1;
        int low = 0;
        while (true) {
            if (low <= high) {
                int mid = low + high >>> 1;
                long midVal = array[mid];
                if (midVal < value) {
                    low = mid + 1;
                    continue;
                } else if (midVal <= value) {
                    return mid;
                } else {
                    high = mid - 1;
                }
            } else {
                return ~low;
            }
        }
    }

    /**
     * Writes two uppercase digits per byte, high nibble first: byte -1 gives "FF", 10 gives "0A"
     * and an empty array gives "".
     */
    public static String toHexString(byte[] bytes) {
        int size = bytes.length;
        StringBuilder builder = new StringBuilder(size + size);
        int count = 0;
        while (count < size) {
            // Masking with 240 before the shift drops the sign extension of negative bytes, so the
            // index stays within 0..15.
            builder.append(upperHexDigits[(bytes[count] & 240) >>> 4]);
            builder.append(upperHexDigits[bytes[count] & 15]);
            count++;
        }
        return builder.toString();
    }

    /**
     * Escapes quotes, backslash and the named control characters with backslash sequences, keeps
     * printable ASCII 32..126 as is, and writes every other byte as three octal digits.
     */
    public static String escapeBytes(fc.c_2 bytes) {
        StringBuilder builder = new StringBuilder(bytes.size());

        for (int i = 0; i < bytes.size(); i++) {
            byte b = bytes.d(i);
            switch (b) {
                case 39:
                    builder.append("\\'");
                    break;
                case 34:
                    builder.append("\\\"");
                    break;
                case 12:
                    builder.append("\\f");
                    break;
                case 10:
                    builder.append("\\n");
                    break;
                case 13:
                    builder.append("\\r");
                    break;
                case 9:
                    builder.append("\\t");
                    break;

                case 11:
                    builder.append("\\v");
                    break;
                case 92:
                    builder.append("\\\\");
                    break;
                case 7:
                    builder.append("\\a");
                    break;
                case 8:
                    builder.append("\\b");
                    break;

                default:
                    // Bytes above 127 are negative in Java, so they fail this test and go to the
                    // octal branch.
                    if (b >= 32 && b <= 126) {
                        builder.append((char) b);
                    } else {
                        // Three-digit octal escape
                        builder.append('\\');
                        // Only the low 8 bits are used: byte -1 gives the digits 3, 7, 7, written
                        // as \377, and byte 0 gives \000.
                        builder.append((char) ((b >>> 6 & 3) + '0'));
                        builder.append((char) ((b >>> 3 & 7) + '0'));
                        builder.append((char) ((b & 7) + '0'));
                    }
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public Object getValue() {
        List allFlags = Flags.allFlags;
        return Repository.instance.get().messages();
    }

    /**
     * Concatenates the inner lists in order. When nothing is collected, the result is the
     * immutable Collections.emptyList(); otherwise it is a one-element list holding
     * mf.v_2.a(flatList).
     */
    @Override
    public Object apply(Object input) {
        List lists = (List) input;
        ArrayList flatList = new ArrayList();

        for (List list : (List<List>) lists) {
            flatList.addAll(list);
        }
        return flatList.isEmpty() ? Collections.emptyList() : Collections.singletonList(mf.v_2.a(flatList));
    }
}
