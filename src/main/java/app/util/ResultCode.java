/*
 * Fixed set of result constants, each pairing an int code with a message. Callers look a constant
 * up by number through fromCode.
 */
package app.util;

import obfuse.NPStringFog;

public final class ResultCode {
    public static final ResultCode SUCCESS = new ResultCode(1, NPStringFog.decode(""));
    public static final ResultCode PROCESSING = new ResultCode(2, NPStringFog.decode(""));
    public static final ResultCode FAILED = new ResultCode(-1, NPStringFog.decode(""));
    public static final ResultCode UNKNOWN = new ResultCode(0, NPStringFog.decode(""));
    public static final ResultCode CANCELLED = new ResultCode(-2, NPStringFog.decode(""));
    private final int code;
    private final String message;

    ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Maps -2 through 2 to the matching constant. Any other number, such as 7 or -5, returns
     * UNKNOWN, the same as 0, so fromCode never returns null.
     */
    public static ResultCode fromCode(int code) {
        switch (code) {
            case -2: return CANCELLED;
            case -1: return FAILED;
            case 0: return UNKNOWN;
            case 1: return SUCCESS;
            case 2: return PROCESSING;
            default: return UNKNOWN;
        }
    }

    public int getCode() {
        return code;
    }
}
