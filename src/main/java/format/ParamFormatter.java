package format;

/** Names of the OAuth enum values stored as ints (ordinal + 1; 0 stands for null). */
public final class ParamFormatter {
    private ParamFormatter() {
    }

    public static String formatTokenAccessType(int value) {
        switch (value) {
            case 1:
                return "ONLINE";
            case 2:
                return "OFFLINE";
            default:
                return "null";
        }
    }

    public static String formatIncludeGrantedScopes(int value) {
        switch (value) {
            case 1:
                return "USER";
            case 2:
                return "TEAM";
            default:
                return "null";
        }
    }
}
