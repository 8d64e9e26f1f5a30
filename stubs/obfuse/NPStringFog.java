// Stand-in for the string obfuscator the build ran over this code: the hidden strings are not
// recovered here, so decode returns its argument as given and decodes nothing.
package obfuse;

public class NPStringFog {
    public static String decode(String value) {
        return value;
    }
}
