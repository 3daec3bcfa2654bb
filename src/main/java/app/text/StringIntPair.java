/*
 * Holds a text together with an int code; both fields are final.
 */
package app.text;

@Deprecated
public final class StringIntPair {
    public final String text;
    public final int code;

    public StringIntPair(String text, int code) {
        this.text = text;
        this.code = code;
    }
}
