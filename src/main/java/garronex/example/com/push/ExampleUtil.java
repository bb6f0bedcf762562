/*
 * One static helper; because of trim, input such as three spaces counts as empty.
 */
package garronex.example.com.push;

public class ExampleUtil {

    // true for null or blank text
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
