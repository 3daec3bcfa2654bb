/*
 * Mixes a string's hashCode with a seed and a multiplier; int arithmetic wraps on overflow.
 */
package app.login.ui;

public abstract class HashUtils {
    public static int computeHash(String str, int initial, int multiplier) {
        int hashCode = str.hashCode();
        return (hashCode + initial) * multiplier;
    }
}
