/*
 * Formats one- and two-dimensional arrays as text for debug output. dump1D returns a Pair of the
 * element count and a bracketed list, using ObjectDumper.toDebugString for object elements. dump2D
 * calls dump1D for each row and returns a Pair whose first value is a Pair of row and column
 * counts and whose second is the rows joined by newlines. Both test each primitive array type in
 * turn and fall back to casting to an object array.
 */
package com.ixtero.sdk.debug;

import android.util.Pair;

public final class ArrayDumper {

    /**
     * A null or non-array argument reaches the object-array cast, so null fails on its length and
     * other types fail the cast.
     */
    public static Pair dump2D(Object obj) {

        StringBuilder builder = new StringBuilder();
        int row = 0, col = 0;
        if (obj instanceof int[][]) {
            int[][] arr = (int[][]) obj;
            row = arr.length;
            // The column count is taken from the first row only and is 0 when there are no rows;
            // rows of other lengths are still printed in full.
            col = (row == 0 ? 0 : arr[0].length);

            for (int[] array : arr) {
                // Each row ends with a newline, so a 2x2 int array {{1,2},{3,4}} yields
                // "[1,\t2]\n[3,\t4]\n".
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        } else if (obj instanceof byte[][]) {
            byte[][] arr = (byte[][]) obj;
            row = arr.length;
            col = (row == 0 ? 0 : arr[0].length);

            for (byte[] array : arr) {
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        } else if (obj instanceof short[][]) {
            short[][] arr = (short[][]) obj;
            row = arr.length;
            col = (row == 0 ? 0 : arr[0].length);

            for (short[] array : arr) {
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        } else if (obj instanceof long[][]) {
            long[][] arr = (long[][]) obj;
            row = arr.length;
            col = (row == 0 ? 0 : arr[0].length);

            for (long[] array : arr) {
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        } else if (obj instanceof float[][]) {
            float[][] arr = (float[][]) obj;
            row = arr.length;
            col = (row == 0 ? 0 : arr[0].length);
            for (float[] array : arr) {
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        } else if (obj instanceof double[][]) {
            double[][] arr = (double[][]) obj;
            row = arr.length;
            col = (row == 0 ? 0 : arr[0].length);

            for (double[] array : arr) {
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        } else if (obj instanceof boolean[][]) {
            boolean[][] arr = (boolean[][]) obj;
            row = arr.length;
            col = (row == 0 ? 0 : arr[0].length);

            for (boolean[] array : arr) {
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        } else if (obj instanceof char[][]) {
            char[][] arr = (char[][]) obj;
            row = arr.length;
            col = (row == 0 ? 0 : arr[0].length);

            for (char[] array : arr) {
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        } else {
            // Object rows, such as Integer[][], go through dump1D's object branch.
            Object[][] arr = (Object[][]) obj;
            row = arr.length;
            col = (row == 0 ? 0 : arr[0].length);

            for (Object[] array : arr) {
                builder.append(String.valueOf(dump1D(array).second) + "\n");
            }
        }

        return Pair.create(Pair.create(row, col), builder.toString());
    }

    /**
     * Returns the element count together with the text; a non-array argument fails at the
     * object-array cast.
     */
    public static Pair dump1D(Object obj) {
        StringBuilder builder = new StringBuilder("[");
        int size = 0;
        if (obj instanceof int[]) {
            int[] arr = (int[]) obj;
            size = arr.length;

            for (int i : arr) {
                builder.append(i + ",\t");
            }
        } else if (obj instanceof byte[]) {
            byte[] arr = (byte[]) obj;
            size = arr.length;

            for (byte i : arr) {
                builder.append(i + ",\t");
            }
        } else if (obj instanceof short[]) {
            short[] arr = (short[]) obj;
            size = arr.length;

            for (short i : arr) {
                builder.append(i + ",\t");
            }
        } else if (obj instanceof long[]) {
            long[] arr = (long[]) obj;
            size = arr.length;

            for (long i : arr) {
                builder.append(i + ",\t");
            }
        } else if (obj instanceof float[]) {
            float[] arr = (float[]) obj;
            size = arr.length;

            for (float i : arr) {
                builder.append(i + ",\t");
            }
        } else if (obj instanceof double[]) {
            double[] arr = (double[]) obj;
            size = arr.length;

            for (double i : arr) {
                builder.append(i + ",\t");
            }
        } else if (obj instanceof boolean[]) {
            boolean[] arr = (boolean[]) obj;
            size = arr.length;

            for (boolean i : arr) {
                builder.append(i + ",\t");
            }
        } else if (obj instanceof char[]) {
            char[] arr = (char[]) obj;
            size = arr.length;

            for (char i : arr) {
                builder.append(i + ",\t");
            }
        } else {
            Object[] arr = (Object[]) obj;
            size = arr.length;

            for (Object i : arr) {
                // Elements of object arrays are rendered with ObjectDumper, which expands objects
                // that lack their own toString.
                builder.append(ObjectDumper.toDebugString(i) + ",\t");
            }
        }

        // Every element is followed by ",\t", and the last two characters are replaced by "]":
        // {1,2} builds "[1,\t2,\t" and becomes "[1,\t2]". For an empty array the builder is just
        // "[", Math.max keeps the start at 1, and the result is "[]".
        return Pair.create(size, builder.replace(Math.max(1, builder.length() - 2), builder.length(), "]").toString());
    }
}
