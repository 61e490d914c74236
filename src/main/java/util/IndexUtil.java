package util;

/**
 * The codes of an int-coded set of constants: the codes run from 1 to count, in order
 * (ValueHelpers' JSON token names start at 1).
 */
public final class IndexUtil {

    private IndexUtil() {
    }

    public static int[] values(int count) {
        int[] codes = new int[count];
        for (int i = 0; i < count; i++) {
            codes[i] = i + 1;
        }
        return codes;
    }
}
