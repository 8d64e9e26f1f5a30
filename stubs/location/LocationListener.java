// Stand-in for the location SDK's listener (small replacement on android.location).
package location;

public interface LocationListener {
    void onLocationMessage(String message, int code);

    void onReceiveLocation(LocationInfo location);
}
