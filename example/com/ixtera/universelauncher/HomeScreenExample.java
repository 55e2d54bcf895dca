package com.ixtera.universelauncher;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import weather.WeatherServer;

/**
 * The start: does the host's part (a few installed apps, a location, the weather stand-in on
 * 127.0.0.1), starts MainActivity under Robolectric and prints what the home screen shows.
 * Run by the README's start command; it is not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    /** Installs a package with one launchable activity and an icon, as the device's package manager sees it. */
    public static void installApp(String packageName, String label) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = packageName;
        activity.applicationInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = activity.applicationInfo;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(0xFF000000 | label.hashCode()));
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName(packageName, activity.name), launcher);
    }

    /** Grants the location permission and gives the GPS provider a last known location. */
    public static void giveLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
    }

    /** Runs what is due on the main looper a few times, so that Glide's results reach their views. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void start() throws Exception {
        installApp("com.google.android.youtube", "YouTube");
        installApp("com.android.calculator2", "Calculator");
        installApp("com.whatsapp", "WhatsApp");
        installApp("com.flipkart.android", "Flipkart");
        installApp("org.example.notes", "Notes");
        giveLocation(48.85, 2.35);
        WeatherServer server = new WeatherServer();
        System.setProperty("weather.api", server.address());
        System.setProperty("weather.icons", server.address());
        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            settle();
            System.out.println("== Home screen");
            System.out.println("Ad banner: " + ((TextView) home.findViewById(R.id.adView)).getText());
            System.out.println("Weather at 48.85, 2.35: " + ((TextView) home.findViewById(R.id.temp)).getText());
            print("All apps", home.findViewById(R.id.grd_allApps));
            print("Google", home.findViewById(R.id.googleApp));
            print("Tools", home.findViewById(R.id.toolsApp));
            print("Social", home.findViewById(R.id.socialApp));
            print("Shopping", home.findViewById(R.id.shoppingApp));
            int[] slots = {R.id.add_icon1, R.id.add_icon2, R.id.add_icon3, R.id.add_icon4, R.id.add_icon5, R.id.add_icon6};
            for (int i = 0; i < slots.length; i++) {
                String saved = home.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE).getString("add" + (i + 1), "");
                System.out.println("Shortcut " + (i + 1) + ": " + (saved.isEmpty() ? "empty (add icon)" : saved));
            }
        } finally {
            server.stop();
        }
    }

    private static void print(String title, GridView grid) {
        StringBuilder line = new StringBuilder(title + " grid:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AppInfo app = (AppInfo) grid.getAdapter().getItem(i);
            line.append(i == 0 ? " " : ", ").append(app.label).append(" (").append(app.name).append(")");
        }
        System.out.println(line);
    }
}
