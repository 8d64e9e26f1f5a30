// Stand-in for the location SDK's client, a small replacement on android.location: LocationManager
// gives the fix, Geocoder its address; the fix reaches the listeners on the main looper, after
// requestLocation has returned.
package location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient implements android.location.LocationListener {
    private final Context context;
    private final LocationManager locationManager;
    private final List<LocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(LocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(this);
    }

    public void requestLocation() {
        String provider = option.openGps ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationManager.requestLocationUpdates(provider, 0L, 0f, this, Looper.getMainLooper());
    }

    @Override
    public void onLocationChanged(Location location) {
        Address address = null;
        if (option.needAddress) {
            try {
                List<Address> found = new Geocoder(context, Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    address = found.get(0);
                }
            } catch (IOException e) {
                for (LocationListener listener : new ArrayList<>(listeners)) {
                    listener.onLocationMessage(e.toString(), -1);
                }
            }
        }
        LocationInfo info = new LocationInfo(location, address);
        for (LocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(info);
        }
    }
}
