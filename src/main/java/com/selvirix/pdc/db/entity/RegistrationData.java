/*
 * Collects the data sent on registration: user name, chosen country with its flag asset name and
 * geo scope, an optional last location, and installation details. createFrom fills a new instance
 * from app resources, the package manager, SystemUtil and LocationData. The Parcelable methods let
 * it pass between Android components. writeToParcel and the Parcel constructor must handle the
 * same fields in the same order, since a Parcel carries no field names.
 */
package com.selvirix.pdc.db.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.R;
import com.selvirix.pdc.session.LocationData;
import com.selvirix.pdc.util.SystemUtil;
import com.google.android.gms.maps.model.LatLng;

/**
 * Datos del usuario que se envían al registrarse.
 */
public class RegistrationData implements Parcelable{

    public String userName;
    public String country;
    public String countryAssetName;
    public int countryGeoScope;

    /*
     * Indica si se obtuvo la última ubicación del dispositivo.
     */
    public boolean isLocated =false;
    /**
     * Only meaningful when isLocated is true; otherwise createFrom leaves both coordinates at 0.
     */
    public double latitude;
    public double longitude;


    // Datos de instalación.
    public String installationUuid;
    /**
     * Milliseconds since the epoch, taken by createFrom from System.currentTimeMillis.
     */
    public long installationDateInClient;
    public int androidOsBuildVersion;
    public int appVersionNumber;
    public String market;
    public String packageName;

    public RegistrationData(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; isLocated travels as a byte,
     * true only when it is 1.
     */
    private RegistrationData(Parcel in){
        userName = in.readString();
        country = in.readString();
        countryAssetName = in.readString();
        countryGeoScope = in.readInt();
        isLocated = in.readByte() == 1;
        latitude = in.readDouble();
        longitude = in.readDouble();

        installationUuid = in.readString();
        installationDateInClient = in.readLong();
        androidOsBuildVersion = in.readInt();
        appVersionNumber = in.readInt();
        market = in.readString();
        packageName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(userName);
        out.writeString(country);
        out.writeString(countryAssetName);
        out.writeInt(countryGeoScope);
        out.writeByte((byte) (isLocated ? 1 : 0));
        out.writeDouble(latitude);
        out.writeDouble(longitude);

        out.writeString(installationUuid);
        out.writeLong(installationDateInClient);
        out.writeInt(androidOsBuildVersion);
        out.writeInt(appVersionNumber);
        out.writeString(market);
        out.writeString(packageName);
    }

    public static final Parcelable.Creator<RegistrationData> CREATOR
            = new Creator<RegistrationData>() {
        @Override
        public RegistrationData createFromParcel(Parcel in) {
            return new RegistrationData(in);
        }

        @Override
        public RegistrationData[] newArray(int size) {
            return new RegistrationData[size];
        }
    };

    /**
     * userUuid becomes installationUuid. If country is not found among the resource countries,
     * countryAssetName stays null and countryGeoScope stays 0.
     */
    public static RegistrationData createFrom(String userName, String userUuid, String country) {
        Context context = AppSelviRix.getAppContext();
        RegistrationData registrationData = new RegistrationData();
        registrationData.userName = userName;
        registrationData.installationUuid = userUuid;
        registrationData.country = country;

        // Establece información relacionada al país seleccionado.
        Resources res = context.getResources();

        String[] countries = res.getStringArray(R.array.countries);
        String[] countryFlagAssetNames = res.getStringArray(R.array.countries_flag_asset_names);
        int[] countryGeoScopes = res.getIntArray(R.array.countries_geo_scope);

        // Se omite el primer elemento de la lista.
        for(int i=1; i< countries.length; i++){

            // country must be non-null here because equals is called on it.
            if(registrationData.country.equals(countries[i])) {

                registrationData.countryAssetName = countryFlagAssetNames[i];
                registrationData.countryGeoScope = countryGeoScopes[i];
                break;
            }
        }

        /*
         * Carga los datos de instalación.
         */
        registrationData.installationDateInClient = System.currentTimeMillis();
        registrationData.androidOsBuildVersion = Build.VERSION.SDK_INT;

        // If the package lookup throws NameNotFoundException, appVersionNumber falls back to 0.
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            registrationData.appVersionNumber = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            registrationData.appVersionNumber = 0;
        }
        registrationData.market = SystemUtil.getMarketStore(context);
        registrationData.packageName = SystemUtil.getPackageName(context);

        // A null last location leaves latitude and longitude at 0 with isLocated false.
        LatLng location = LocationData.getLastLocation();

        if (location != null) {
            registrationData.isLocated = true;
            registrationData.latitude = location.latitude;
            registrationData.longitude = location.longitude;
        } else {
            registrationData.isLocated = false;
        }

        return registrationData;
    }
}
