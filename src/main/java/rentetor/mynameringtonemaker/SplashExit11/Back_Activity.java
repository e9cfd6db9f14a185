/*
 * Shows an exit screen that lists promoted apps in six scrolling rows and, on back press, a dialog
 * that either returns to FirstActivity or closes the app. onCreate binds the RecyclerViews, then
 * setAppInList decides whether to render the JSON cached in preferences or to fetch it again on a
 * worker thread. A successful fetch stores the JSON and a timestamp and re-enters setAppInList,
 * which then renders from that cache. showMoreApps slices the JSON array into static,
 * index-aligned icon, name and URL lists and hands each set to its row adapter on the UI thread.
 * The dialog also loads a Facebook native ad into its container when the device is online.
 */
package rentetor.mynameringtonemaker.SplashExit11;

import rentetor.mynameringtonemaker.FirstActivity;
import rentetor.mynameringtonemaker.Glob;
import rentetor.mynameringtonemaker.R;
import rentetor.mynameringtonemaker.SplashExit11.TokanData.CallAPI;
import rentetor.mynameringtonemaker.SplashExit11.TokanData.PreferencesUtils;
import rentetor.mynameringtonemaker.SplashExit11.adapter.AllappAdapter;
import rentetor.mynameringtonemaker.SplashExit11.adapter.EditorchoiceAdapter;
import rentetor.mynameringtonemaker.SplashExit11.adapter.MoreAppsAdapter;
import rentetor.mynameringtonemaker.SplashExit11.adapter.RecommandedsAdapter;
import rentetor.mynameringtonemaker.SplashExit11.adapter.TopchartsAdapter;
import rentetor.mynameringtonemaker.SplashExit11.adapter.ToptrendingAdapter;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Back_Activity extends AppCompatActivity implements View.OnClickListener {

    LinearLayout exit_dialog;
    private LinearLayout adViewLayout;
    /**
     * Five single-row horizontal strips plus one two-column vertical grid; bind gives each its
     * layout manager before any adapter is set.
     */
    RecyclerView popular,toptrending,recommanded,charts,editorchoice,allapp;
    public static ArrayList<String> mResults = new ArrayList<>();
    public static ArrayList<String> mResults1 = new ArrayList<>();
    public static ArrayList<String> mResults2 = new ArrayList<>();
    public static ArrayList<String> mResults3 = new ArrayList<>();
    public static ArrayList<String> mResults4 = new ArrayList<>();
    public static ArrayList<String> mResults5 = new ArrayList<>();
    public static ArrayList<String> listIcon = new ArrayList<>();
    public static ArrayList<String> listName = new ArrayList<>();
    /**
     * Each listIconN/listNameN/listUrlN triple holds one row's entries at matching indexes, and
     * the triple is passed as a whole to that row's adapter. They are static, so their contents
     * outlive an instance; showMoreApps clears all eighteen before refilling, which keeps a second
     * render from appending duplicates.
     */
    public static ArrayList<String> listUrl = new ArrayList<>();
    public static ArrayList<String> listIcon1 = new ArrayList<>();
    public static ArrayList<String> listName1 = new ArrayList<>();
    public static ArrayList<String> listUrl1 = new ArrayList<>();
    public static ArrayList<String> listIcon2 = new ArrayList<>();
    public static ArrayList<String> listName2 = new ArrayList<>();
    public static ArrayList<String> listUrl2 = new ArrayList<>();
    public static ArrayList<String> listIcon3 = new ArrayList<>();
    public static ArrayList<String> listName3 = new ArrayList<>();
    public static ArrayList<String> listUrl3 = new ArrayList<>();
    public static ArrayList<String> listIcon4 = new ArrayList<>();
    public static ArrayList<String> listName4 = new ArrayList<>();
    public static ArrayList<String> listUrl4 = new ArrayList<>();
    public static ArrayList<String> listIcon5 = new ArrayList<>();
    public static ArrayList<String> listName5 = new ArrayList<>();
    public static ArrayList<String> listUrl5 = new ArrayList<>();

    static int id;
    Dialog dialog2;
    /**
     * Difference between now and the stored fetch time; totalHours is that value truncated to
     * whole hours and drives the cache decision in setAppInList.
     */
    private long diffMills = 0;
    private int totalHours;
    private PreferencesUtils pref;
    /**
     * Set once a fetch succeeds; showMoreApps checks it before fetching again on an empty data
     * array, so a successful but empty response does not start another request from the callback
     * chain.
     */
    private boolean isAlreadyCall = false;
    private boolean dataAvailable = false;
    private SharedPreferences sp;
    private NativeAd nativeAd;
    LinearLayout nativeAdContainer;
    private String TAG = "sdswd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These static result lists are emptied on every creation so data from an earlier instance
        // does not carry over.
        mResults.clear();
        mResults1.clear();
        mResults2.clear();
        mResults3.clear();
        mResults4.clear();
        mResults5.clear();
        // pref must be set before setAppInList, which reads the stored time and the cached JSON
        // through it.
        pref = PreferencesUtils.getInstance(this);
        bind();
        setAppInList();
    }

    private void bind() {

        exit_dialog = (LinearLayout)findViewById(R.id.exit_dialog);
        popular=(RecyclerView)findViewById(R.id.popular);
        toptrending=(RecyclerView)findViewById(R.id.toptrending);
        recommanded=(RecyclerView)findViewById(R.id.recommanded);
        charts=(RecyclerView)findViewById(R.id.charts);
        editorchoice=(RecyclerView)findViewById(R.id.editorchoice);
        allapp=(RecyclerView)findViewById(R.id.allapp);

        // A GridLayoutManager with span 1 and HORIZONTAL orientation lays items out in one
        // horizontal line; it can be held as LinearLayoutManager because GridLayoutManager extends
        // it.
        LinearLayoutManager lnm = new GridLayoutManager(Back_Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        popular.setLayoutManager(lnm);

        LinearLayoutManager toptrend = new GridLayoutManager(Back_Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        toptrending.setLayoutManager(toptrend);

        LinearLayoutManager recmand = new GridLayoutManager(Back_Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        recommanded.setLayoutManager(recmand);

        LinearLayoutManager chart = new GridLayoutManager(Back_Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        charts.setLayoutManager(chart);

        LinearLayoutManager edictorchoice = new GridLayoutManager(Back_Activity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        editorchoice.setLayoutManager(edictorchoice);


        // Unlike the five strips above, the remaining apps fill a vertical grid two columns wide.
        LinearLayoutManager alla = new GridLayoutManager(Back_Activity.this, 2, LinearLayoutManager.VERTICAL, false);
        allapp.setLayoutManager(alla);

    }

    /**
     * Chooses between the cached list and a fresh download. Both timestamps use the same
     * dd-MM-yyyy HH:mm:ss pattern, so the string written by setTimeForApp parses back with this
     * formatter.
     */
    private void setAppInList() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = simpleDateFormat.format(c.getTime());
        String time_of_get_app_flash_icon = pref.getPrefString("time_of_get_app_splash");
        try {
            Date d1 = simpleDateFormat.parse(currentDateandTime);
            // If the stored string does not parse in this pattern, an exception is thrown and the
            // catch sets totalHours to 0, so the cached path is taken; showMoreApps then fetches
            // only when no cached JSON exists.
            Date d2 = simpleDateFormat.parse(time_of_get_app_flash_icon);
            diffMills = d1.getTime() - d2.getTime();
            // Integer division truncates. If the list was fetched at 10:00:00 and it is now
            // 15:59:59, the difference is 21599000 ms, so totalHours is 5 and the cache is used;
            // at 16:00:00 it becomes 6 and a refetch is attempted. A clock set back before the
            // stored time gives a negative value, which also falls through to the refetch check.
            totalHours = (int) (diffMills / (60 * 60 * 1000));

        } catch (Exception e) {
            e.printStackTrace();
            totalHours = 0;
        }

        // Cached list is reused for 6 hours before it is fetched again
        if (totalHours >= 0 && totalHours < 6) {
            showMoreApps();
            return;
        }
        // The cache is stale, so it downloads only when a network is connected or connecting.
        // Offline, showMoreApps renders whatever JSON is cached and still tries a fetch if nothing
        // is cached.
        if (isOnline()) {
            callApiForApplist();
        } else {
            showMoreApps();
        }
    }

    /**
     * Renders the six rows from the exit_json preference. An empty preference starts a fetch
     * instead; a non-empty one is parsed and, when its data array has entries, split by position
     * across the rows.
     */
    private void showMoreApps() {
        String response = pref.getPrefString("exit_json");
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optString yields an empty string for a missing key, so Glob.acc_link and
                // Glob.privacy_link are replaced only when the JSON supplies a non-empty value and
                // otherwise keep what they held.
                if (jsonObject.optString("ac_link") != null && !TextUtils.isEmpty(jsonObject.optString("ac_link"))) {
                    Glob.acc_link = jsonObject.optString("ac_link");
                }
                if (jsonObject.optString("privacy_link") != null && !TextUtils.isEmpty(jsonObject.optString("privacy_link"))) {
                    Glob.privacy_link = jsonObject.optString("privacy_link");
                }
                // getJSONArray throws JSONException when data is absent or not an array; the catch
                // at the end then only logs, leaving every row without an adapter.
                JSONArray array = jsonObject.getJSONArray("data");
                Log.e("---array", "" + array.toString());
                if (array.length() != 0) {
                    dataAvailable = true;
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    listIcon1.clear();
                    listName1.clear();
                    listUrl1.clear();
                    listIcon2.clear();
                    listName2.clear();
                    listUrl2.clear();
                    listIcon3.clear();
                    listName3.clear();
                    listUrl3.clear();
                    listIcon4.clear();
                    listName4.clear();
                    listUrl4.clear();
                    listIcon5.clear();
                    listName5.clear();
                    listUrl5.clear();

                    // Positions are fixed: entries 0-3 go to popular, 4-7 to toptrending, 8-11 to
                    // recommanded, 12-15 to charts, 16-19 to editorchoice, and 20 to the end to
                    // allapp. With fewer than 20 entries getJSONObject throws at the first missing
                    // index, so rows already posted keep their adapters and later rows get none.
                    // Each entry also needs application_name, application_link and icon, or
                    // getString throws.
                    for (int i = 0; i < 4; i++) {
                        JSONObject obj = array.getJSONObject(i);


                        String app_name = obj.getString("application_name");
                        String app_url = obj.getString("application_link");


                        String app_icon = obj.getString("icon");
                        // The icon field is a file name; the displayed URL is CallAPI.serverUrl()
                        // followed by images/ and that name.
                        listIcon.add(CallAPI.serverUrl() + "images/" + app_icon);
                        listName.add(app_name);
                        listUrl.add(app_url);


                    }
                    final MoreAppsAdapter popularAdapter = new MoreAppsAdapter(Back_Activity.this, listUrl, listIcon, listName);
                    // showMoreApps can run inside the callback of the request that
                    // callApiForApplist starts on a worker thread, so view updates are posted with
                    // runOnUiThread; on the UI thread the runnable runs at once.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            popular.setAdapter(popularAdapter);
                        }
                    });


                    for (int i = 4; i < 8; i++) {
                        JSONObject obj1 = array.getJSONObject(i);
                        String app_name1 = obj1.getString("application_name");
                        String app_url1 = obj1.getString("application_link");
                        String app_icon1 = obj1.getString("icon");
                        listIcon1.add(CallAPI.serverUrl() + "images/" + app_icon1);
                        listName1.add(app_name1);
                        listUrl1.add(app_url1);


                    }
                    final ToptrendingAdapter adapter = new ToptrendingAdapter(Back_Activity.this, listUrl1, listIcon1, listName1);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            toptrending.setAdapter(adapter);
                        }
                    });


                    for (int j = 8; j < 12; j++) {
                        JSONObject obj2 = array.getJSONObject(j);
                        String app_name2 = obj2.getString("application_name");
                        String app_url2 = obj2.getString("application_link");
                        String app_icon2 = obj2.getString("icon");
                        listIcon2.add(CallAPI.serverUrl() + "images/" + app_icon2);
                        listName2.add(app_name2);
                        listUrl2.add(app_url2);


                    }
                    final RecommandedsAdapter recommandedAdapter = new RecommandedsAdapter(Back_Activity.this, listUrl2, listIcon2, listName2);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            recommanded.setAdapter(recommandedAdapter);
                        }
                    });

                    for (int k = 12; k < 16; k++) {
                        JSONObject obj3 = array.getJSONObject(k);
                        String app_name3 = obj3.getString("application_name");
                        String app_url3 = obj3.getString("application_link");
                        String app_icon3 = obj3.getString("icon");
                        listIcon3.add(CallAPI.serverUrl() + "images/" + app_icon3);
                        listName3.add(app_name3);
                        listUrl3.add(app_url3);


                    }
                    final TopchartsAdapter chartsAdapter = new TopchartsAdapter(Back_Activity.this, listUrl3, listIcon3, listName3);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            charts.setAdapter(chartsAdapter);
                        }
                    });

                    for (int l = 16; l < 20; l++) {
                        JSONObject obj4 = array.getJSONObject(l);
                        String app_name4 = obj4.getString("application_name");
                        String app_url4 = obj4.getString("application_link");
                        String app_icon4 = obj4.getString("icon");
                        listIcon4.add(CallAPI.serverUrl() + "images/" + app_icon4);
                        listName4.add(app_name4);
                        listUrl4.add(app_url4);


                    }
                    final EditorchoiceAdapter editorchoiceAdapter = new EditorchoiceAdapter(Back_Activity.this, listUrl4, listIcon4, listName4);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            editorchoice.setAdapter(editorchoiceAdapter);
                        }
                    });

                    // Every entry past index 19 goes to allapp, so this row is empty when the
                    // array holds exactly 20 items.
                    for (int a = 20; a < array.length(); a++) {
                        JSONObject obj5 = array.getJSONObject(a);
                        String app_name5 = obj5.getString("application_name");
                        String app_url5 = obj5.getString("application_link");
                        String app_icon5 = obj5.getString("icon");
                        listIcon5.add(CallAPI.serverUrl() + "images/" + app_icon5);
                        listName5.add(app_name5);
                        listUrl5.add(app_url5);


                    }
                    final AllappAdapter allappAdapter = new AllappAdapter(Back_Activity.this, listUrl5, listIcon5, listName5);

                    runOnUiThread(new Runnable() {
                        public void run() {
                            allapp.setAdapter(allappAdapter);
                        }
                    });

                }else {
                    // A cached but empty data array triggers one more fetch unless a fetch has
                    // already succeeded in this instance.
                    if (!isAlreadyCall)
                        callApiForApplist();
                }
            } catch (JSONException e) {
                // Parse errors are only logged and no fetch is started from here, so malformed
                // cached JSON leaves the rows empty.
                e.printStackTrace();
            }
        } else {
            // Nothing is cached yet, so it fetches regardless of the time check or the network
            // state.
            callApiForApplist();
        }
    }

    /**
     * Runs the request on a new thread so the network call stays off the main thread. Only
     * onSuccess acts; failure and cancellation leave the screen as it was.
     */
    private void callApiForApplist() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CallAPI.callGet("", "exit_11/"+ Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int responseCode, String result) {
                        isAlreadyCall = true;
                        System.out.println("Response-" + result);
                        System.out.println("Code-" + responseCode);
                        // Order matters: the response is cached and timestamped first, so the
                        // re-entered setAppInList computes about zero hours and renders from this
                        // new cache instead of fetching again.
                        pref.setPrefString("exit_json", result);
                        setTimeForApp();
                        setAppInList();
                    }

                    @Override
                    public void onFailure(int responseCode, String result) {

                    }

                    @Override
                    public void onCancelled() {

                    }
                });


            }
        }).start();
    }

    /**
     * Stores the current time in the same pattern setAppInList parses, marking when exit_json was
     * last refreshed.
     */
    void setTimeForApp() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentDateandTime = simpleDateFormat.format(c.getTime());
        pref.setPrefString("time_of_get_app_splash", currentDateandTime);
    }

    /**
     * Counts a network as available when it is connected or still connecting; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    public void gotoStore() {
        Uri pkgUri = Uri.parse("market://details?id=" + this.getPackageName());



        Intent browserIntent = new Intent(Intent.ACTION_VIEW, pkgUri);

        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);



        try {

            startActivity(browserIntent);

        } catch (ActivityNotFoundException e) {

            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();

        }

    }
    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onBackPressed() {

        // Back never finishes the activity directly; each press builds and shows a new exit
        // dialog.
        rateDialog();

    }

    /**
     * Builds the exit dialog: an ad area shown only when online, and two buttons that either
     * continue to FirstActivity or close the app.
     */
    private void rateDialog() {
        dialog2 = new Dialog(this);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.exit_dialoge);
        // Not cancelable, so back or an outside touch cannot dismiss it; the user must pick one of
        // the two buttons.
        dialog2.setCancelable(false);
        dialog2.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));


        LinearLayout layout = (LinearLayout) dialog2.findViewById(R.id.adsize);
        // The adsize area and the native ad container are each shown or hidden by a separate
        // isOnline check.
        boolean newtork = isOnline();
        if (newtork) {
            layout.setVisibility(View.VISIBLE);

        } else {
            layout.setVisibility(View.GONE);

        }
        nativeAdContainer = dialog2.findViewById(R.id.native_ad_container);

        newtork = isOnline();
        if (newtork) {
            nativeAdContainer.setVisibility(View.VISIBLE);

            // Instantiate a NativeAd object.
            nativeAd = new NativeAd(Back_Activity.this, getResources().getString(R.string.native_fb));
            // Listener callbacks only log, except onAdLoaded, which builds the ad view; if loading
            // fails the container stays visible but empty.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                    Log.e(TAG, "Native ad finished downloading all assets.");
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Native ad failed to load
                    Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Native ad is loaded and ready to be displayed
                    Log.d(TAG, "Native ad is loaded and ready to be displayed!");
                    // Inflates ad_unit into the container, fills its text views from the loaded
                    // ad, and registers the view so the ad SDK handles clicks, with only the title
                    // and the call-to-action button as clickable views.
                    nativeAdContainer = dialog2.findViewById(R.id.native_ad_container);
                    // Inflate Native Ad into Container
                    LayoutInflater inflater = LayoutInflater.from(Back_Activity.this);
                    LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.ad_unit, nativeAdContainer, false);
                    nativeAdContainer.addView(adView);

                    // Add the AdChoicesView
                    LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
                    // The AdChoicesView is added at index 0 so it sits first in its container.
                    AdChoicesView adChoicesView = new AdChoicesView(Back_Activity.this, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);

                    // Create native UI using the ad metadata.
                    AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

                    // Set the Text.
                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // The call-to-action button is INVISIBLE rather than GONE when the ad has
                    // none, so it keeps its space in the layout.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                    // Create a list of clickable views
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);

                    // Register the Title and CTA button to listen for clicks.
                    nativeAd.registerViewForInteraction(
                            adView,
                            nativeAdMedia,
                            nativeAdIcon,
                            clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                    Log.d(TAG, "Native ad clicked!");
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                    Log.d(TAG, "Native ad impression logged!");
                }
            });

            // Request an ad
            nativeAd.loadAd();
        } else {
            // No internet, hide the native ad container
            nativeAdContainer.setVisibility(View.GONE);
        }


        Button button = (Button) dialog2.findViewById(R.id.cancle);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and opens FirstActivity without calling finish, so this
                // activity stays on the back stack beneath it.
                dialog2.dismiss();
                Intent allapps = new Intent(Back_Activity.this, FirstActivity.class);
                startActivity(allapps);
            }
        });

        Button button1 = (Button) dialog2.findViewById(R.id.exit);
        button1.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // RESULT_CANCELED goes to any activity that started this one for a result.
                // finishAffinity, available from API 16 as the annotation marks, then also
                // finishes the activities below this one in the task that share its affinity.
                setResult(RESULT_CANCELED);

                dialog2.dismiss();
                finish();
                finishAffinity();
            }
        });

        dialog2.show();

    }




    /**
     * Empty handler: clicks delivered to the activity here have no effect.
     */
    @Override
    public void onClick(View v) {


    }
}
