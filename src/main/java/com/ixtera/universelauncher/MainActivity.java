/*
 * Runs a home-screen launcher. It lists every launcher activity in an all-apps grid that the
 * search box filters by label, sorts the same entries into four category grids by package-name
 * rules, and keeps six shortcut slots whose package names live in the "Adds" preferences. onCreate
 * works in a fixed order: it restores saved colours, wires the click and long-press handlers,
 * loads the slot icons, queries installed apps into the static lists, builds the category
 * adapters, then calls loadListView before addGridListeners because the latter needs the grid that
 * loadListView looks up. The fields add and addno carry add mode from a tap on an empty slot to
 * the next tap in the all-apps grid, which stores that app under "add" plus the slot number. Long
 * presses open a colour picker whose choice is applied and saved under "element" plus a number
 * from 1 to 10, and onCreate ends by starting the endless search-button colour cycle and a
 * background weather download for the current location.
 */
package com.ixtera.universelauncher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements the gesture listener so that the filter built in onCreate can report swipes and
 * double taps back to this activity through onSwipe and onDoubleTap.
 */
public class MainActivity extends Activity implements SimpleGestureFilter.SimpleGestureListener {
    /**
     * Current red, green and blue of the search-button colour cycle; changecolor raises them one
     * step per tick and reversechangecolor lowers them, both staying within 0 to 255.
     */
    public int r = 100;
    public int g = 100;
    public int b = 100;
    public static final String GOOGLE_URL = "https://play.google.com/store/apps/details?id=";
    /**
     * True while a shortcut slot waits to be filled, so the all-apps grid stores the tapped app
     * instead of launching it. The search button, the back key and a completed add all set it back
     * to false.
     */
    Boolean add = false;
    public Button btnAppsSearch;
    public static LinearLayout home;
    int CurrentPage = 0;
    public EditText appsSearch;
    GridView grdView, googleApps, toolsApps, socialApps, shoppingApps;
    /**
     * Static, so they outlive one activity instance; onCreate sets apps to null first so that
     * loadApps rebuilds all of them. The same AppInfo object can sit in several of these lists at
     * once.
     */
    public static List<AppInfo> apps, googleAppsList, toolAppsList, socialAppsList, shoppingAppsList;
    /**
     * Unfiltered copy of the all-apps list; filter rebuilds apps from it, so it has to keep every
     * entry loadApps found.
     */
    public static List<AppInfo> originalAppsList;
    public LinearLayout SearchLayout;
    LinearLayout weatherlay;
    /**
     * adapter backs the all-apps grid over apps; adapter1 to adapter4 back the Google, tools,
     * social and shopping grids in that order.
     */
    public static ArrayAdapter<AppInfo> adapter, adapter1, adapter2, adapter3, adapter4;
    /**
     * Name of the single preferences file, which holds both the slot package names "add1" to
     * "add6" and the colour ints "element1" to "element10".
     */
    public static final String MyPREFERENCES = "Adds";
    SharedPreferences sharedpreferences;
    PackageManager packageManager;
    /**
     * Slot waiting to be filled while add is true, from 1 to 6; 0 means no slot is waiting.
     */
    int addno = 0;
    /**
     * Package names of the six slots as read by loadSelectApps, with "" for an empty slot.
     */
    String add1value, add2value, add3value, add4value, add5value, add6value;

    ImageButton settings, add1, add2, add3, add4, add5, add6, phone;
    /**
     * Open state of each category grid. The header tap handlers flip these, while onKeyDown resets
     * only googleopen.
     */
    Boolean googleopen = false;
    Boolean toolopen = false;
    Boolean socialopen = false;
    Boolean shoppingopen = false;
    public static final String ERROR = "error";
    /**
     * Created near the end of onCreate; dispatchTouchEvent feeds it every touch, so it must exist
     * before the first touch is dispatched.
     */
    private SimpleGestureFilter detector;
    private GpsTracker gpsTracker;
    private AdView mAdView;
    /**
     * Filled by the weather download in getLocation: the temperature text and the condition icon.
     */
    TextView temperature;
    ImageView weatherIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts the ads SDK with a callback that does nothing; the banner request below is sent
        // without waiting for initialisation to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Loads one banner into the adView from the layout using a default request.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Restores ten saved background colours. Keys element1 to element10 map to the weather
        // panel, the clock, the six slots, the settings button and the wallpaper button, the same
        // numbers that OpenColorPickerDialog receives. A missing key yields 0, which is a fully
        // transparent colour.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        int colorelement1 = sharedpreferences.getInt("element" + String.valueOf(1), 0);
        View elem1 = findViewById(R.id.weatherlay);
        elem1.setBackgroundColor(colorelement1);
        int colorelement2 = sharedpreferences.getInt("element" + String.valueOf(2), 0);
        View elem2 = findViewById(R.id.time);
        elem2.setBackgroundColor(colorelement2);
        int colorelement3 = sharedpreferences.getInt("element" + String.valueOf(3), 0);
        View elem3 = findViewById(R.id.add_icon1);
        elem3.setBackgroundColor(colorelement3);
        int colorelement4 = sharedpreferences.getInt("element" + String.valueOf(4), 0);
        View elem4 = findViewById(R.id.add_icon2);
        elem4.setBackgroundColor(colorelement4);
        int colorelement5 = sharedpreferences.getInt("element" + String.valueOf(5), 0);
        View elem5 = findViewById(R.id.add_icon3);
        elem5.setBackgroundColor(colorelement5);
        int colorelement6 = sharedpreferences.getInt("element" + String.valueOf(6), 0);
        View elem6 = findViewById(R.id.add_icon4);
        elem6.setBackgroundColor(colorelement6);
        int colorelement7 = sharedpreferences.getInt("element" + String.valueOf(7), 0);
        View elem7 = findViewById(R.id.add_icon5);
        elem7.setBackgroundColor(colorelement7);
        int colorelement8 = sharedpreferences.getInt("element" + String.valueOf(8), 0);
        View elem8 = findViewById(R.id.add_icon6);
        elem8.setBackgroundColor(colorelement8);
        int colorelement9 = sharedpreferences.getInt("element" + String.valueOf(9), 0);
        View elem9 = findViewById(R.id.settings_app);
        elem9.setBackgroundColor(colorelement9);
        int colorelement10 = sharedpreferences.getInt("element" + String.valueOf(10), 0);
        View elem10 = findViewById(R.id.random1);
        elem10.setBackgroundColor(colorelement10);

        appsSearch = findViewById(R.id.appsSearch);
        btnAppsSearch = findViewById(R.id.btnSearch);
        SearchLayout = findViewById(R.id.AppSearchLayout);
        weatherIcon = findViewById(R.id.weather_icon);

        settings = findViewById(R.id.settings_app);
        add1 = findViewById(R.id.add_icon1);
        add2 = findViewById(R.id.add_icon2);
        add3 = findViewById(R.id.add_icon3);
        add4 = findViewById(R.id.add_icon4);
        add5 = findViewById(R.id.add_icon5);
        add6 = findViewById(R.id.add_icon6);
        phone = findViewById(R.id.phone);

        weatherlay = findViewById(R.id.weatherlay);
        home = findViewById(R.id.home);
        googleApps = findViewById(R.id.googleApp);
        // Each category grid starts hidden and moved 10000 px down, so the first header tap can
        // slide it up to 0.
        googleApps.setVisibility(View.GONE);
        googleApps.animate().translationY(10000);

        toolsApps = findViewById(R.id.toolsApp);
        toolsApps.setVisibility(View.GONE);
        toolsApps.animate().translationY(10000);

        socialApps = findViewById(R.id.socialApp);
        socialApps.setVisibility(View.GONE);
        socialApps.animate().translationY(10000);

        shoppingApps = findViewById(R.id.shoppingApp);
        shoppingApps.setVisibility(View.GONE);
        shoppingApps.animate().translationY(10000);
        // A header tap toggles its grid. The flag records whether the grid is open, so a second
        // tap hides it and slides it back down. The three headers below work the same way with
        // their own grid and flag.
        findViewById(R.id.google).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (googleopen == false) {
                    googleApps.setVisibility(View.VISIBLE);
                    googleApps.animate().translationY(0);
                    googleopen = true;
                } else if (googleopen == true) {
                    googleApps.setVisibility(View.GONE);
                    googleApps.animate().translationY(10000);
                    googleopen = false;
                }
            }
        });

        findViewById(R.id.tools).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (toolopen == false) {
                    toolsApps.setVisibility(View.VISIBLE);
                    toolsApps.animate().translationY(0);
                    toolopen = true;
                } else if (toolopen == true) {
                    toolsApps.animate().translationY(10000);
                    toolsApps.setVisibility(View.GONE);
                    toolopen = false;
                }
            }
        });

        findViewById(R.id.social).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (socialopen == false) {
                    socialApps.setVisibility(View.VISIBLE);
                    socialApps.animate().translationY(0);
                    socialopen = true;
                } else if (socialopen == true) {
                    socialApps.setVisibility(View.GONE);
                    socialApps.animate().translationY(10000);
                    socialopen = false;
                }
            }
        });

        findViewById(R.id.shopping).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shoppingopen == false) {
                    shoppingApps.setVisibility(View.VISIBLE);
                    shoppingApps.animate().translationY(0);
                    shoppingopen = true;
                } else if (shoppingopen == true) {
                    shoppingApps.setVisibility(View.GONE);
                    shoppingApps.animate().translationY(10000);
                    shoppingopen = false;
                }
            }
        });

        // Long presses on the weather panel and on the clock open the colour picker for elements 1
        // and 2.
        weatherlay.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                OpenColorPickerDialog(true, R.id.weatherlay, 1);
                return true;

            }
        });

        findViewById(R.id.time).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                OpenColorPickerDialog(true, R.id.time, 2);
                return true;

            }
        });

        // Tapping this button sets the bundled drawable wp as the wallpaper; an IOException is
        // only logged.
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
        findViewById(R.id.random1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    wallpaperManager.setResource(R.drawable.wp);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });

        // Launches a fixed camera package. The packageManager field is set by loadApps, which runs
        // later in onCreate but before any tap can arrive. If no launch intent exists, the tap
        // does nothing.
        findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent launch = packageManager.getLaunchIntentForPackage("com.android.camera");
                if (launch != null) startActivity(launch);
            }
        });

        temperature = findViewById(R.id.temp);
        // Opens the search panel for plain launching. Add mode is cleared, so a tap in the grid
        // starts the app rather than filling a slot.
        btnAppsSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchLayout.setVisibility(View.VISIBLE);
                SearchLayout.animate().translationY(0);
                btnAppsSearch.setVisibility(View.GONE);
                findViewById(R.id.shortcut).setVisibility(View.GONE);
                add = false;
                addno = 0;
            }
        });

        // Reads the six slots and sets their icons. It calls getPackageManager directly, so it can
        // run before loadApps sets the packageManager field.
        loadSelectApps();

        // Every slot's long press shows the same menu. Remove deletes the slot's "add" key and
        // reloads the slots, which leaves the slot empty with the add placeholder. Colour opens
        // the picker for an element number two above the slot number, so slot 1 is element 3 and
        // slot 6 is element 8.
        add1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, add1);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The branch is chosen by the visible item title, so the titles in
                        // popup_menu must read exactly "Remove" and "Colour".
                        if (item.getTitle().equals("Remove")) {
                            SharedPreferences.Editor rems = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            rems.remove("add" + 1);
                            // commit writes synchronously, so loadSelectApps below already sees
                            // the key gone and add1value becomes "".
                            rems.commit();
                            rems.clear();
                            loadSelectApps();
                        } else if (item.getTitle().equals("Colour")) {
                            OpenColorPickerDialog(true, R.id.add_icon1, 3);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            }
        });

        add2.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, add2);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals("Remove")) {
                            SharedPreferences.Editor rems = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            rems.remove("add" + 2);
                            rems.commit();
                            rems.clear();
                            loadSelectApps();
                        } else if (item.getTitle().equals("Colour")) {
                            OpenColorPickerDialog(true, R.id.add_icon2, 4);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            }
        });

        add3.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, add3);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals("Remove")) {
                            SharedPreferences.Editor rems = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            rems.remove("add" + 3);
                            rems.commit();
                            rems.clear();
                            loadSelectApps();
                        } else if (item.getTitle().equals("Colour")) {
                            OpenColorPickerDialog(true, R.id.add_icon3, 5);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            }
        });

        add4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, add4);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals("Remove")) {
                            SharedPreferences.Editor rems = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            rems.remove("add" + 4);
                            rems.commit();
                            rems.clear();
                            loadSelectApps();
                        } else if (item.getTitle().equals("Colour")) {
                            OpenColorPickerDialog(true, R.id.add_icon4, 6);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            }
        });

        add5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, add5);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals("Remove")) {
                            SharedPreferences.Editor rems = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            rems.remove("add" + 5);
                            rems.commit();
                            rems.clear();
                            loadSelectApps();
                        } else if (item.getTitle().equals("Colour")) {
                            OpenColorPickerDialog(true, R.id.add_icon5, 7);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            }
        });

        add6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, add6);
                popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals("Remove")) {
                            SharedPreferences.Editor rems = getSharedPreferences(MyPREFERENCES, MODE_PRIVATE).edit();
                            rems.remove("add" + 6);
                            rems.commit();
                            rems.clear();
                            loadSelectApps();
                        } else if (item.getTitle().equals("Colour")) {
                            OpenColorPickerDialog(true, R.id.add_icon6, 8);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            }
        });

        add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty slot, or one whose app can no longer be launched, starts add mode and
                // records which slot is waiting, and the next tap in the all-apps grid fills it. A
                // filled slot launches the stored package instead.
                if (add1value == "" || packageManager.getLaunchIntentForPackage(add1value) == null) {
                    add = true;
                    SearchLayout.setVisibility(View.VISIBLE);
                    SearchLayout.animate().translationY(0);
                    addno = 1;
                    btnAppsSearch.setVisibility(View.GONE);
                    findViewById(R.id.shortcut).setVisibility(View.GONE);

                } else {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(add1value);
                    startActivity(launchApp);
                }
            }
        });

        // Same as slot 1 but marks slot 2 as waiting; slots 3 to 6 below follow the pattern with
        // their own numbers.
        add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add2value == "" || packageManager.getLaunchIntentForPackage(add2value) == null) {
                    add = true;
                    SearchLayout.setVisibility(View.VISIBLE);
                    SearchLayout.animate().translationY(0);
                    addno = 2;
                    btnAppsSearch.setVisibility(View.GONE);
                    findViewById(R.id.shortcut).setVisibility(View.GONE);

                } else {
                    Log.i("dddddd", add1value);
                    Intent launchApp = packageManager.getLaunchIntentForPackage(add2value);

                    startActivity(launchApp);
                }
            }
        });

        add3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add3value == "" || packageManager.getLaunchIntentForPackage(add3value) == null) {
                    add = true;
                    SearchLayout.setVisibility(View.VISIBLE);
                    SearchLayout.animate().translationY(0);
                    addno = 3;
                    btnAppsSearch.setVisibility(View.GONE);
                    findViewById(R.id.shortcut).setVisibility(View.GONE);

                } else {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(add3value);
                    startActivity(launchApp);
                }
            }
        });

        add4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add4value == "" || packageManager.getLaunchIntentForPackage(add4value) == null) {
                    add = true;
                    SearchLayout.setVisibility(View.VISIBLE);
                    SearchLayout.animate().translationY(0);
                    addno = 4;
                    btnAppsSearch.setVisibility(View.GONE);
                    findViewById(R.id.shortcut).setVisibility(View.GONE);

                } else {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(add4value);
                    startActivity(launchApp);
                }
            }
        });

        add5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add5value == "" || packageManager.getLaunchIntentForPackage(add5value) == null) {
                    add = true;
                    SearchLayout.setVisibility(View.VISIBLE);
                    SearchLayout.animate().translationY(0);
                    addno = 5;
                    btnAppsSearch.setVisibility(View.GONE);
                    findViewById(R.id.shortcut).setVisibility(View.GONE);

                } else {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(add5value);
                    startActivity(launchApp);
                }
            }
        });

        add6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (add6value == "" || packageManager.getLaunchIntentForPackage(add6value) == null) {
                    add = true;
                    SearchLayout.setVisibility(View.VISIBLE);
                    SearchLayout.animate().translationY(0);
                    addno = 6;
                    btnAppsSearch.setVisibility(View.GONE);
                    findViewById(R.id.shortcut).setVisibility(View.GONE);

                } else {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(add6value);
                    startActivity(launchApp);
                }
            }
        });

        // Opens the dialer with a bare "tel:" URI, so no number is filled in.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dial = new Intent();
                dial.setAction(Intent.ACTION_DIAL);
                dial.setData(Uri.parse("tel:"));
                startActivity(dial);
            }
        });

        // Opens the system settings screen.
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 0);
            }
        });

        // The settings button's long press offers only Colour, from popup_menu1, and saves it as
        // element 9.
        settings.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, settings);
                popup.getMenuInflater().inflate(R.menu.popup_menu1, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals("Colour")) {
                            OpenColorPickerDialog(true, R.id.settings_app, 9);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            }
        });
        // Only the Google category grid gets nested scrolling enabled here.
        ViewCompat.setNestedScrollingEnabled(googleApps, true);

        // The wallpaper button's long press offers Colour and saves it as element 10.
        findViewById(R.id.random1).setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                PopupMenu popup = new PopupMenu(MainActivity.this, findViewById(R.id.random1));
                popup.getMenuInflater().inflate(R.menu.popup_menu1, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getTitle().equals("Colour")) {
                            OpenColorPickerDialog(true, R.id.random1, 10);
                        }
                        return true;
                    }
                });
                popup.show();
                return true;

            }
        });

        // Clearing the static list and adapters makes this instance reload the apps and build
        // fresh adapters bound to this activity, instead of reusing ones built with an earlier
        // instance as context.
        apps = null;
        adapter = null;
        adapter1 = null;
        adapter2 = null;
        adapter3 = null;
        adapter4 = null;

        // Fills apps, originalAppsList and the four category lists. The adapters built next wrap
        // those lists, so this call has to come first.
        loadApps();

        // Builds the Google grid's adapter with a view holder: a recycled cell reuses the holder
        // stored in its tag instead of looking up its three views again. getView reads
        // googleAppsList directly, the same list given to the constructor, so the row count and
        // the rows stay in step.
        try {
            if (adapter1 == null) {
                adapter1 = new ArrayAdapter<AppInfo>(this, R.layout.apps, googleAppsList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        ViewHolderItem viewHolder = null;
                        // check if the view already exists
                        // if so, no need to inflate and findViewById again!
                        if (convertView == null) {
                            // Inflate the custom row layout from your XML.
                            convertView = getLayoutInflater().inflate(R.layout.apps, parent, false);
                            // create a new "Holder" with subviews
                            viewHolder = new ViewHolderItem();
                            viewHolder.icon = convertView.findViewById(R.id.img_icon);
                            viewHolder.name = convertView.findViewById(R.id.txt_name);
                            viewHolder.label = convertView.findViewById(R.id.txt_label);

                            // hang onto this holder for future recyclage
                            convertView.setTag(viewHolder);
                        } else {
                            // skip all the expensive inflation/findViewById
                            // and just get the holder you already made
                            viewHolder = (ViewHolderItem) convertView.getTag();
                        }

                        // Get the current item from our data source
                        AppInfo currentItem = googleAppsList.get(position);

                        // Each cell shows the app icon, its label and its package name.
                        if (currentItem != null) {
                            viewHolder.icon.setImageDrawable(currentItem.icon);
                            viewHolder.label.setText(currentItem.label);
                            viewHolder.name.setText(currentItem.name);
                        }
                        // Return the view for Android OS
                        return convertView;
                    }


                    final class ViewHolderItem {

                        ImageView icon;
                        // TextViews are used for holding spans of text in your layout
                        TextView name;
                        TextView label;

                    }
                };
            }

            // Any failure while building or attaching the adapter is shown in a toast and logged,
            // and onCreate continues with the next grid.
            googleApps.setAdapter(adapter1);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " loadListView", Toast.LENGTH_LONG).show();
            Log.e("Error loadListView", e.getMessage().toString() + " loadListView");
        }

        //Creating Tool
        try {
            // Same adapter pattern as the Google grid, reading toolAppsList.
            if (adapter2 == null) {
                adapter2 = new ArrayAdapter<AppInfo>(this, R.layout.apps, toolAppsList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        ViewHolderItem viewHolder = null;
                        // check if the view already exists
                        // if so, no need to inflate and findViewById again!
                        if (convertView == null) {
                            // Inflate the custom row layout from your XML.
                            convertView = getLayoutInflater().inflate(R.layout.apps, parent, false);
                            // create a new "Holder" with subviews
                            viewHolder = new ViewHolderItem();
                            viewHolder.icon = convertView.findViewById(R.id.img_icon);
                            viewHolder.name = convertView.findViewById(R.id.txt_name);
                            viewHolder.label = convertView.findViewById(R.id.txt_label);

                            // hang onto this holder for future recyclage
                            convertView.setTag(viewHolder);
                        } else {
                            // skip all the expensive inflation/findViewById
                            // and just get the holder you already made
                            viewHolder = (ViewHolderItem) convertView.getTag();
                        }

                        // Get the current item from our data source
                        AppInfo currentItem = toolAppsList.get(position);

                        if (currentItem != null) {
                            viewHolder.icon.setImageDrawable(currentItem.icon);
                            viewHolder.label.setText(currentItem.label);
                            viewHolder.name.setText(currentItem.name);
                        }
                        // Return the view for Android OS
                        return convertView;
                    }


                    final class ViewHolderItem {

                        ImageView icon;
                        // TextViews are used for holding spans of text in your layout
                        TextView name;
                        TextView label;

                    }
                };
            }

            toolsApps.setAdapter(adapter2);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " loadListView", Toast.LENGTH_LONG).show();
            Log.e("Error loadListView", e.getMessage().toString() + " loadListView");
        }

        //Getting Social Media
        try {
            // Same adapter pattern, reading socialAppsList.
            if (adapter3 == null) {
                adapter3 = new ArrayAdapter<AppInfo>(this, R.layout.apps, socialAppsList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        ViewHolderItem viewHolder = null;
                        // check if the view already exists
                        // if so, no need to inflate and findViewById again!
                        if (convertView == null) {
                            // Inflate the custom row layout from your XML.
                            convertView = getLayoutInflater().inflate(R.layout.apps, parent, false);
                            // create a new "Holder" with subviews
                            viewHolder = new ViewHolderItem();
                            viewHolder.icon = convertView.findViewById(R.id.img_icon);
                            viewHolder.name = convertView.findViewById(R.id.txt_name);
                            viewHolder.label = convertView.findViewById(R.id.txt_label);

                            // hang onto this holder for future recyclage
                            convertView.setTag(viewHolder);
                        } else {
                            // skip all the expensive inflation/findViewById
                            // and just get the holder you already made
                            viewHolder = (ViewHolderItem) convertView.getTag();
                        }

                        // Get the current item from our data source
                        AppInfo currentItem = socialAppsList.get(position);

                        if (currentItem != null) {
                            viewHolder.icon.setImageDrawable(currentItem.icon);
                            viewHolder.label.setText(currentItem.label);
                            viewHolder.name.setText(currentItem.name);
                        }
                        // Return the view for Android OS
                        return convertView;
                    }


                    final class ViewHolderItem {

                        ImageView icon;
                        // TextViews are used for holding spans of text in your layout
                        TextView name;
                        TextView label;

                    }
                };
            }

            socialApps.setAdapter(adapter3);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " loadListView", Toast.LENGTH_LONG).show();
            Log.e("Error loadListView", e.getMessage().toString() + " loadListView");
        }

        //Getting shopping apps
        try {
            // Same adapter pattern, reading shoppingAppsList.
            if (adapter4 == null) {
                adapter4 = new ArrayAdapter<AppInfo>(this, R.layout.apps, shoppingAppsList) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        ViewHolderItem viewHolder = null;
                        // check if the view already exists
                        // if so, no need to inflate and findViewById again!
                        if (convertView == null) {
                            // Inflate the custom row layout from your XML.
                            convertView = getLayoutInflater().inflate(R.layout.apps, parent, false);
                            // create a new "Holder" with subviews
                            viewHolder = new ViewHolderItem();
                            viewHolder.icon = convertView.findViewById(R.id.img_icon);
                            viewHolder.name = convertView.findViewById(R.id.txt_name);
                            viewHolder.label = convertView.findViewById(R.id.txt_label);

                            // hang onto this holder for future recyclage
                            convertView.setTag(viewHolder);
                        } else {
                            // skip all the expensive inflation/findViewById
                            // and just get the holder you already made
                            viewHolder = (ViewHolderItem) convertView.getTag();
                        }

                        // Get the current item from our data source
                        AppInfo currentItem = shoppingAppsList.get(position);

                        if (currentItem != null) {
                            viewHolder.icon.setImageDrawable(currentItem.icon);
                            viewHolder.label.setText(currentItem.label);
                            viewHolder.name.setText(currentItem.name);
                        }
                        // Return the view for Android OS
                        return convertView;
                    }


                    final class ViewHolderItem {

                        ImageView icon;
                        // TextViews are used for holding spans of text in your layout
                        TextView name;
                        TextView label;

                    }
                };
            }

            shoppingApps.setAdapter(adapter4);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " loadListView", Toast.LENGTH_LONG).show();
            Log.e("Error loadListView", e.getMessage().toString() + " loadListView");
        }

        // loadListView looks up grdView and attaches the all-apps adapter. addGridListeners then
        // sets that grid's click listener and the search watcher, so the two calls cannot be
        // swapped.
        loadListView();
        addGridListeners();


        try {
            // A tap in a category grid launches the package at that position, and apps with no
            // launch intent are ignored. filter changes only apps, so the category lists keep
            // matching the rows shown.
            googleApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(googleAppsList.get(j).name.toString());
                    if (launchApp != null) startActivity(launchApp);
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " Grid", Toast.LENGTH_LONG).show();
            Log.e("Error Grid", e.getMessage().toString() + " Grid");
        }

        try {
            toolsApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(toolAppsList.get(j).name.toString());
                    if (launchApp != null) startActivity(launchApp);
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " Grid", Toast.LENGTH_LONG).show();
            Log.e("Error Grid", e.getMessage().toString() + " Grid");
        }

        try {
            socialApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(socialAppsList.get(j).name.toString());
                    if (launchApp != null) startActivity(launchApp);
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " Grid", Toast.LENGTH_LONG).show();
            Log.e("Error Grid", e.getMessage().toString() + " Grid");
        }

        try {
            shoppingApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    Intent launchApp = packageManager.getLaunchIntentForPackage(shoppingAppsList.get(j).name.toString());
                    if (launchApp != null) startActivity(launchApp);
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " Grid", Toast.LENGTH_LONG).show();
            Log.e("Error Grid", e.getMessage().toString() + " Grid");
        }

        // Starts the endless colour cycle of the search button and the search field.
        changecolor();
        // Gestures recognised by the filter are reported back to this activity through the
        // listener methods.
        detector = new SimpleGestureFilter(this, this);
        try {
            // Asks for fine location with request code 101 if it is not yet granted. The answer
            // arrives later, so the getLocation call below runs before the user has replied.
            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // if not, then...
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                }, 101);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fetches and shows the weather, or shows the tracker's settings prompt if no location is
        // available.
        getLocation();

        Log.i("APPSLIST", String.valueOf(apps));
    }

    /**
     * Every touch passes through the gesture filter before normal dispatch, so swipes and double
     * taps are seen even over child views that handle the touch themselves.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Call onTouchEvent of SimpleGestureFilter class
        this.detector.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Swipes are recognised but not acted on.
     */
    @Override
    public void onSwipe(int direction) {

    }

    /**
     * A double tap only shows a short toast.
     */
    @Override
    public void onDoubleTap() {
        Toast.makeText(this, "Double Tap", Toast.LENGTH_SHORT).show();
    }

    /**
     * Starts the download in the background and shows the weather when it arrives. If location is
     * not available, it shows the tracker's settings prompt instead.
     */
    public void getLocation() {

        // A new tracker is created on each call, and its canGetLocation decides between starting
        // the download and showing the prompt.
        gpsTracker = new GpsTracker(MainActivity.this);
        if (gpsTracker.canGetLocation()) {
            double latitude = gpsTracker.getLatitude();
            double longitude = gpsTracker.getLongitude();
            // The units=metric parameter makes "temp" come back in Celsius, which matches the "
            // °C" suffix added below.
            // The settings weather.api and weather.icons point the two addresses elsewhere.
            String url = System.getProperty("weather.api", "https://api.openweathermap.org") + "/data/2.5/weather?lat=" + latitude +
                    "&lon=" + longitude + "&units=metric&appid=YOUR_OPENWEATHERMAP_API_KEY";
            // The answer is handled on the main thread when the download ends, so onCreate does
            // not wait for the network.
            DownloadJSON task = new DownloadJSON() {
                @Override
                protected void onPostExecute(String result) {
                    // Glide refuses to load into an activity that was destroyed meanwhile.
                    if (isDestroyed()) return;
                    try {
                        // An empty result from a failed download makes this constructor throw
                        // JSONException, which is caught below, so the temperature and icon keep
                        // their previous content.
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject mainobj = jsonObject.getJSONObject("main");
                        // getInt truncates a decimal temperature, so a reading of 21.7 is shown as
                        // "21 °C".
                        String temp = String.valueOf(mainobj.getInt("temp"));
                        // The first element of the weather array is read back as JSON text and
                        // parsed a second time to reach its icon code.
                        String weather = jsonObject.getJSONArray("weather").getString(0);
                        JSONObject weatherjsonObject = new JSONObject(weather);
                        String iconURL = weatherjsonObject.getString("icon");
                        // The icon code is placed between the /img/wn/ path and the @4x.png
                        // suffix; the host comes from the weather.icons property when that is set.
                        Glide.with(MainActivity.this).load(System.getProperty("weather.icons", "https://openweathermap.org") + "/img/wn/" + iconURL + "@4x.png").into(weatherIcon);
                        temperature.setText(temp + " °C");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            };
            // Runs doInBackground off the main thread with the URL as its only argument.
            task.execute(url);
        } else {
            // With no location available, no download is started.
            gpsTracker.showSettingsAlert();
        }
    }

    /**
     * Downloads the body at the URL in data[0] as one string. Being static, it holds no reference
     * to an activity; the subclass in getLocation adds the handling of the result.
     */
    public static class DownloadJSON extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... data) {
            // Stays "" if the URL is malformed or the connection or read fails, and onPostExecute
            // then receives that empty string.
            String result = "";
            URL url;
            HttpURLConnection httpURLConnection;
            try {
                url = new URL(data[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                InputStream in = httpURLConnection.getInputStream();
                InputStreamReader reader = new InputStreamReader(in);
                // Reads one char at a time until -1 marks the end of the stream and appends each
                // char to result. The reader uses the platform default charset.
                int Data = reader.read();
                while (Data != -1) {
                    result += (char) Data;
                    Data = reader.read();
                }
                reader.close();
                return result;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * The empty body keeps the back key from finishing the launcher; onKeyDown does the panel
     * handling instead.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Shows the colour picker starting from the saved colour of element. OK paints the view with
     * id elementid and saves the colour under "element" plus the number, so onCreate restores it
     * on the next start. Cancel only shows a toast. Every caller passes true for AlphaSupport.
     */
    private void OpenColorPickerDialog(boolean AlphaSupport, final int elementid, final int element) {
        int initialcolor = sharedpreferences.getInt("element" + String.valueOf(element), 0);
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(MainActivity.this, initialcolor, AlphaSupport, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
                Toast.makeText(MainActivity.this, "Color Picker Closed", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // The colour is applied at once and then written with commit, which is a
                // synchronous write.
                View elem = findViewById(elementid);
                elem.setBackgroundColor(color);

                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putInt("element" + String.valueOf(element), color);
                editor.commit();
            }
        });
        dialog.show();
    }

    /**
     * The back key hides the search panel and only the first category grid, leaves add mode and
     * shows the search button and the shortcut row again. The other three grids keep their open
     * state.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The panel is only translated off screen and stays VISIBLE; the search button and the
            // slot taps slide it back to 0.
            SearchLayout.animate().translationY(10000);
            btnAppsSearch.setVisibility(View.VISIBLE);
            findViewById(R.id.shortcut).setVisibility(View.VISIBLE);
            googleApps.setVisibility(View.GONE);
            googleApps.animate().translationY(10000);
            googleopen = false;
            add = false;
            addno = 0;
        }
        // The key is still passed on, so the framework's own back handling runs too, and on key
        // release it reaches the empty onBackPressed.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the six slot package names and shows each installed app's icon in its slot. An empty
     * name or an uninstalled package makes getApplicationIcon throw NameNotFoundException, and
     * that slot shows the system add icon instead. Called at start, after a Remove and after a
     * slot is filled.
     */
    public void loadSelectApps() {

        add1value = sharedpreferences.getString("add1", "");
        add2value = sharedpreferences.getString("add2", "");
        add3value = sharedpreferences.getString("add3", "");
        add4value = sharedpreferences.getString("add4", "");
        add5value = sharedpreferences.getString("add5", "");
        add6value = sharedpreferences.getString("add6", "");

        try {
            // Glide loads the resolved Drawable into the slot's button.
            Drawable icon1 = getPackageManager().getApplicationIcon(add1value);
            Glide.with(MainActivity.this).load(icon1).into(add1);
        } catch (PackageManager.NameNotFoundException e) {
            add1.setImageResource(android.R.drawable.ic_menu_add);
            e.printStackTrace();
        }
        try {
            Drawable icon2 = getPackageManager().getApplicationIcon(add2value);
            Glide.with(MainActivity.this).load(icon2).into(add2);
        } catch (PackageManager.NameNotFoundException e) {
            add2.setImageResource(android.R.drawable.ic_menu_add);
            e.printStackTrace();
        }
        try {
            Drawable icon3 = getPackageManager().getApplicationIcon(add3value);
            Glide.with(MainActivity.this).load(icon3).into(add3);
        } catch (PackageManager.NameNotFoundException e) {
            add3.setImageResource(android.R.drawable.ic_menu_add);
            e.printStackTrace();
        }
        try {
            Drawable icon4 = getPackageManager().getApplicationIcon(add4value);
            Glide.with(MainActivity.this).load(icon4).into(add4);
        } catch (PackageManager.NameNotFoundException e) {
            add4.setImageResource(android.R.drawable.ic_menu_add);
            e.printStackTrace();
        }
        try {
            Drawable icon5 = getPackageManager().getApplicationIcon(add5value);
            Glide.with(MainActivity.this).load(icon5).into(add5);
        } catch (PackageManager.NameNotFoundException e) {
            add5.setImageResource(android.R.drawable.ic_menu_add);
            e.printStackTrace();
        }
        try {
            Drawable icon6 = getPackageManager().getApplicationIcon(add6value);
            Glide.with(MainActivity.this).load(icon6).into(add6);
        } catch (PackageManager.NameNotFoundException e) {
            add6.setImageResource(android.R.drawable.ic_menu_add);
            e.printStackTrace();
        }

    }

    /**
     * Runs one colour step every 10 ms and reschedules itself, so the search button's border and
     * text cycle until the activity is destroyed. The order of the branches matters: blue rises to
     * 255 first, then green, then red. From the starting values 100/100/100 that is 155 + 155 + 155
     * = 465 steps, about 4.65 s, before reversechangecolor takes over.
     */
    public void changecolor() {
        // A new Handler on the calling thread posts one step 10 ms later. Each step that changes a
        // channel calls changecolor again, which queues the next step.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the cycle once the activity is destroyed, so no later step touches its
                // views.
                if (isDestroyed()) return;
                ((GradientDrawable) btnAppsSearch.getBackground()).setStroke(convertDptoPx(2), Color.rgb(r, g, b));
                btnAppsSearch.setTextColor(Color.rgb(r, g, b));
                // Within one step, the button gets the colour from before the change and the
                // search field gets the colour after it, so the field runs one step ahead. For
                // example, at 100/100/100 the button becomes rgb(100,100,100) and the field
                // rgb(100,100,101).
                if (b < 255) {
                    b++;
                    ((GradientDrawable) appsSearch.getBackground()).setStroke(convertDptoPx(2), Color.rgb(r, g, b));
                    changecolor();
                } else if (g < 255) {
                    g++;
                    ((GradientDrawable) appsSearch.getBackground()).setStroke(convertDptoPx(2), Color.rgb(r, g, b));
                    changecolor();
                } else if (r < 255) {
                    r++;
                    ((GradientDrawable) appsSearch.getBackground()).setStroke(convertDptoPx(2), Color.rgb(r, g, b));
                    changecolor();
                } else {
                    // At 255/255/255 no channel can rise, so the cycle turns downward.
                    reversechangecolor();
                }
            }
        }, 10);
    }

    /**
     * Mirror of changecolor: red falls to 0 first, then green, then blue. From 255/255/255 that
     * takes 255 + 255 + 255 = 765 steps, about 7.65 s. changecolor then climbs from 0/0/0 for
     * another 765 steps, so after the first run each full cycle is 1530 steps.
     */
    public void reversechangecolor() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                ((GradientDrawable) btnAppsSearch.getBackground()).setStroke(convertDptoPx(2), Color.rgb(r, g, b));
                btnAppsSearch.setTextColor(Color.rgb(r, g, b));
                if (r > 0) {
                    r--;
                    ((GradientDrawable) appsSearch.getBackground()).setStroke(convertDptoPx(2), Color.rgb(r, g, b));
                    reversechangecolor();
                } else if (g > 0) {
                    g--;
                    ((GradientDrawable) appsSearch.getBackground()).setStroke(convertDptoPx(2), Color.rgb(r, g, b));
                    reversechangecolor();
                } else if (b > 0) {
                    b--;
                    ((GradientDrawable) appsSearch.getBackground()).setStroke(convertDptoPx(2), Color.rgb(r, g, b));
                    reversechangecolor();
                } else {
                    changecolor();
                }
            }
        }, 10);
    }

    /**
     * Scales dp by the system display density and truncates the result: 2 dp at density 2.75 gives
     * 5.5, returned as 5 px.
     */
    public int convertDptoPx(int dp) {
        float dpToPx = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * dpToPx);
    }

    /**
     * Sets up the search watcher and the all-apps grid click; grdView must already have been set
     * by loadListView.
     */
    public void addGridListeners() {
        //Listener for SearchBox
        appsSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text refilters the grid at once.
                filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Listener for All Apps display grid
        try {
            grdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int j, long l) {
                    // Outside add mode the tap launches the app; in add mode it fills the waiting
                    // slot. apps.get(j) reads the filtered list, which is the list the grid shows.
                    if (add == false) {
                        Intent launchApp = packageManager.getLaunchIntentForPackage(apps.get(j).name.toString());
                        if (launchApp != null) startActivity(launchApp);
                    } else {
                        Toast.makeText(MainActivity.this, addno + apps.get(j).name.toString(), Toast.LENGTH_SHORT).show();
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        // With addno 3 and a tapped package p, the key "add3" is set to p. commit
                        // finishes before loadSelectApps reads it back and shows p's icon in slot
                        // 3.
                        editor.putString("add" + addno, apps.get(j).name.toString());
                        editor.commit();
                        loadSelectApps();

                        // The search panel slides away and the plain home layout returns with add
                        // mode ended.
                        SearchLayout.animate().translationY(10000);
                        btnAppsSearch.setVisibility(View.VISIBLE);
                        findViewById(R.id.shortcut).setVisibility(View.VISIBLE);
                        add = false;
                        addno = 0;
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " Grid", Toast.LENGTH_LONG).show();
            Log.e("Error Grid", e.getMessage().toString() + " Grid");
        }


    }

    /**
     * Looks up the all-apps grid into grdView and attaches the adapter. The adapter is created
     * only if it is null, which onCreate ensures by clearing it first.
     */
    private void loadListView() {
        try {
            grdView = findViewById(R.id.grd_allApps);
            if (adapter == null) {
                // The adapter wraps the apps list object itself, so filter can change that list in
                // place and refresh the grid with notifyDataSetChanged.
                adapter = new ArrayAdapter<AppInfo>(this, R.layout.apps, apps) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {

                        ViewHolderItem viewHolder = null;
                        // check if the view already exists
                        // if so, no need to inflate and findViewById again!
                        if (convertView == null) {
                            // Inflate the custom row layout from your XML.
                            convertView = getLayoutInflater().inflate(R.layout.apps, parent, false);
                            // create a new "Holder" with subviews
                            viewHolder = new ViewHolderItem();
                            viewHolder.icon = convertView.findViewById(R.id.img_icon);
                            viewHolder.name = convertView.findViewById(R.id.txt_name);
                            viewHolder.label = convertView.findViewById(R.id.txt_label);

                            // hang onto this holder for future recyclage
                            convertView.setTag(viewHolder);
                        } else {
                            // skip all the expensive inflation/findViewById
                            // and just get the holder you already made
                            viewHolder = (ViewHolderItem) convertView.getTag();
                        }

                        // Get the current item from our data source
                        AppInfo currentItem = apps.get(position);

                        if (currentItem != null) {
                            viewHolder.icon.setImageDrawable(currentItem.icon);
                            viewHolder.label.setText(currentItem.label);
                            viewHolder.name.setText(currentItem.name);
                        }
                        // Return the view for Android OS
                        return convertView;
                    }


                    final class ViewHolderItem {

                        ImageView icon;
                        // TextViews are used for holding spans of text in your layout
                        TextView name;
                        TextView label;

                    }
                };
            }

            grdView.setAdapter(adapter);
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " loadListView", Toast.LENGTH_LONG).show();
            Log.e("Error loadListView", e.getMessage().toString() + " loadListView");
        }
    }

    /**
     * Sets the packageManager field that the click handlers use. Then, only if apps is null, it
     * queries all launcher activities and distributes them into the lists. An exception is shown
     * in a toast and logged, and the lists keep whatever was added before it.
     */
    private void loadApps() {
        try {
            packageManager = getPackageManager();

            // onCreate sets apps to null just before calling, so each onCreate rebuilds all six
            // lists from scratch.
            if (apps == null) {
                apps = new ArrayList<>();
                originalAppsList = new ArrayList<>();
                googleAppsList = new ArrayList<>();
                toolAppsList = new ArrayList<>();
                socialAppsList = new ArrayList<>();
                shoppingAppsList = new ArrayList<>();
                // ACTION_MAIN with CATEGORY_LAUNCHER matches the activities that appear in an app
                // drawer.
                Intent i = new Intent(Intent.ACTION_MAIN, null);
                i.addCategory(Intent.CATEGORY_LAUNCHER);

                List<ResolveInfo> availableActivities = packageManager.queryIntentActivities(i, 0);

                // One AppInfo is made per activity, so a package with two launcher activities
                // appears twice with the same package name.
                for (ResolveInfo ri : availableActivities) {

                    AppInfo app = new AppInfo();
                    app.label = ri.loadLabel(packageManager);
                    app.name = ri.activityInfo.packageName;
                    app.icon = ri.activityInfo.loadIcon(packageManager);

                    // The two substring tests are separate, so one package can land in both lists.
                    // For example, "com.google.android.abc" contains both ".google." and
                    // ".android." and goes into the Google and tools lists.
                    if (app.name.toString().toLowerCase().contains(".google.")) {
                        googleAppsList.add(app);
                        Log.i("GOOGLEAPPS", String.valueOf(app.name));

                    }
                    if (app.name.toString().toLowerCase().contains(".android.")) {
                        toolAppsList.add(app);
                        Log.i("GOOGLEAPPS", String.valueOf(app.name));
                    }

                    // Social and shopping entries come from two fixed lists of eight exact package
                    // names each. A name has to match one of them exactly, with no case folding.
                    if (app.name.toString().equals("com.instagram.android") || app.name.toString().equals("com.twitter.android")
                            || app.name.toString().equals("com.facebook.katana") || app.name.toString().equals("com.facebook.lite")
                            || app.name.toString().equals("com.whatsapp") || app.name.toString().equals("org.telegram.messenger")
                            || app.name.toString().equals("com.facebook.orca") || app.name.toString().equals("com.facebook.mlite")) {
                        socialAppsList.add(app);
                    }
                    if (app.name.toString().equals("in.amazon.mShop.android.shopping") || app.name.toString().equals("com.myntra.android")
                            || app.name.toString().equals("com.ril.ajio") || app.name.toString().equals("com.flipkart.android")
                            || app.name.toString().equals("com.bigbasket.mobileapp") || app.name.toString().equals("com.applications.max")
                            || app.name.toString().equals("com.banggood.client") || app.name.toString().equals("com.alibaba.aliexpresshd")) {
                        shoppingAppsList.add(app);
                    }
                    Log.i("apps", app.name.toString());
                    // Every entry goes into apps and originalAppsList, whatever categories it
                    // joined.
                    apps.add(app);
                    originalAppsList.add(app);
                }
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage().toString() + " loadApps", Toast.LENGTH_LONG).show();
            Log.e("Error loadApps", e.getMessage().toString() + " loadApps");
        }
    }

    /**
     * Rebuilds apps from originalAppsList, keeping the entries whose lower-cased label contains
     * the lower-cased query. For example, the query "Ca" keeps "Camera" and "Calculator" but not
     * "Clock". Package names are not searched.
     */
    public void filter(CharSequence charSequence) {
        String charText = charSequence.toString().toLowerCase();
        apps.clear();
        // An empty query restores every entry in its original order.
        if (charSequence.length() == 0) {
            apps.addAll(originalAppsList);
        } else {
            for (AppInfo app : originalAppsList) {
                if (app.label.toString().toLowerCase().contains(charText)) {
                    apps.add(app);
                }
            }
        }
        // The all-apps adapter wraps apps, so this redraws the grid with the filtered rows.
        adapter.notifyDataSetChanged();
    }

}
