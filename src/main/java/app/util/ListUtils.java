/*
 * A null-safe emptiness test for lists, and a wrapper that turns a string array into a fixed-size
 * list backed by that array.
 */
package app.util;

import java.util.Arrays;
import java.util.List;

public class ListUtils {
    public static boolean isEmpty(List lst) {
        return lst == null || lst.size() <= 0;
    }

    public static List<String> arrayToList(String[] array){
        return Arrays.asList(array);
    }
}
