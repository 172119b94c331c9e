package a.a.a.a.a;

/**
 * Stand-in for the in-app billing helper's result: a response code (0 = success, as the billing
 * service answers) and a message. b() is true for success.
 */
public class m {
    public static final int OK = 0;
    public static final int ITEM_UNAVAILABLE = 4;
    public static final int ITEM_NOT_OWNED = 8;

    final int response;
    final String message;

    public m(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean b() {
        return response == OK;
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
