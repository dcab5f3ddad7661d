// Stand-in for the IronSource SDK (not served here), under the names the code calls: no ad work; a load answers ready (or failed when the test marks "ironsource" as failing), a show opens, rewards and closes.
package vendor;

public class SdkError {
    public final int code;
    public final String message;

    public SdkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
