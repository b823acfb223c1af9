package com.VelmeTec;

public final class StringUtils {
    public static StringBuffer sharedBuffer;

    /**
     * The first pass counts pieces, the second cuts them. Both passes start at index 0 and skip
     * the whole delimiter, so they find the same delimiters. Returns null if substring throws.
     */
    public static String[] split(String str, String delimiter) {
        int searchIndex = -delimiter.length();
        int length = 0;

        do {
            searchIndex = str.indexOf(delimiter, searchIndex + delimiter.length());
            length++;
        } while (searchIndex != -1);

        String[] result = new String[length];

        int i = 0;
        int lastIndex = 0;
        while (i < length) {
            searchIndex = str.indexOf(delimiter, lastIndex);
            if (searchIndex == -1) {
                result[i] = str.substring(lastIndex);
            } else {
                try {
                    result[i] = str.substring(lastIndex, searchIndex);
                } catch (Exception e) {
                    return null;
                }
                // Skips the whole delimiter, so delimiters longer than one character work.
                lastIndex = searchIndex + delimiter.length();
            }
            i++;
        }

        return result;
    }
}
