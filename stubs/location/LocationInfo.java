// Stand-in for the location SDK's fix: an android.location fix and the Geocoder's address parts ("" when unknown).
package location;

import android.location.Address;
import android.location.Location;

public class LocationInfo {
    private final Location location;
    private final Address address;

    LocationInfo(Location location, Address address) {
        this.location = location;
        this.address = address;
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public String getCountry() {
        return address == null || address.getCountryName() == null ? "" : address.getCountryName();
    }

    public String getProvince() {
        return address == null || address.getAdminArea() == null ? "" : address.getAdminArea();
    }

    public String getCity() {
        return address == null || address.getLocality() == null ? "" : address.getLocality();
    }

    public String getDistrict() {
        return address == null || address.getSubLocality() == null ? "" : address.getSubLocality();
    }

    public String getStreet() {
        return address == null || address.getThoroughfare() == null ? "" : address.getThoroughfare();
    }
}
