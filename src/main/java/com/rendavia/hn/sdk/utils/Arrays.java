/*
 * Tests membership with equals and returns false for a null or empty array.
 */
package com.rendavia.hn.sdk.utils;

public class Arrays {
    
    public static boolean contain(Object[] array,Object element){
        if (array == null || array.length == 0) {
            return false;
        }
        for (Object ele : array) {
            // A null element in the array throws a NullPointerException at this call.
            if (ele.equals(element)) {
                return true;
            }
        }
        return false;
    }

}
