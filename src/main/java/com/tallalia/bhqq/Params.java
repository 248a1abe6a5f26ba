/*
 * Holds the ad settings as public static fields that the rest of the app reads directly.
 * requestParams runs fetch on a new thread and waits up to 3 s for the answer. It parses the
 * answer as a JSON object and copies each key that names a public field into that field by
 * reflection. Keys with no field are ignored, and fields with no key keep their current values.
 */
package com.tallalia.bhqq;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

public class Params {

    // the params server: the stub server of stubs/server on this machine
    static String ServerUrl = "http://127.0.0.1:8000/params.json";

    public static boolean IsAdActive = true;
    public static boolean IsCsjActive = true;
    public static boolean IsYlhActive = true;
    public static boolean IsUnityActive = true;
    public static boolean IsGoogleActive = true;
    public static boolean IsMobActive = true;

    // 0 static plaque, 1 interstitial video, 2 video then static plaque, 3 video or static by PlaqueVideoProbability
    public static int PlaqueType = 0;
    public static int PlaqueShowProbability = 100;
    public static int PlaqueVideoProbability = 50;
    public static int StaticPlaqueProbability = 100;
    public static int BannerShowProbability = 100;

    // cumulative thresholds out of 100, index 0 csj, 1 ylh, 2 unity, 3 google, 4 mob
    public static int[] PlaquePTProbability = {40, 80, 80, 100, 100};
    /**
     * Equal neighbours give a network no share. Here csj gets 50, ylh 0, unity 30, google 0 and
     * mob 20. In PlaquePTProbability above, csj and ylh get 40 each, google 20, and unity and mob
     * 0.
     */
    public static int[] IvideoPTProbability = {50, 50, 80, 80, 100};
    public static int[] RvideoPTProbability = {20, 40, 60, 80, 100};

    public static String PlaqueOrder = "csj;ylh;google";
    public static String IVideoOrder = "csj;unity;mob";
    public static String RvideoOrder = "csj;ylh;unity;google;mob";

    public static String newVersionUrl = "";

    // asks the params server off the main thread and waits a short while; a failed or late answer keeps the fields
    public static void requestParams(String versionName) {
        FutureTask<String> request = new FutureTask<>(() -> fetch(ServerUrl + "?version=" + URLEncoder.encode(versionName, "UTF-8")));
        // Android throws NetworkOnMainThreadException for network use on the main thread, so fetch
        // runs on its own thread while this one blocks on get.
        new Thread(request).start();
        try {
            // A timeout, a failed fetch (wrapped in ExecutionException) and a body that is not a
            // JSON object all end in the catch below; fetch's own 2 s connect and 2 s read
            // timeouts can add up to more than this 3 s wait.
            JSONObject answer = new JSONObject(request.get(3, TimeUnit.SECONDS));
            // getFields lists only public fields, so ServerUrl, being package-private, cannot be
            // changed by the answer.
            for (Field field : Params.class.getFields()) {
                String name = field.getName();
                if (!answer.has(name)) {
                    continue;
                }
                // A JSON array comes back as a JSONArray, which Field.set cannot store in an
                // int[], so it is copied element by element.
                if (field.getType() == int[].class) {
                    JSONArray array = answer.getJSONArray(name);
                    int[] values = new int[array.length()];
                    for (int i = 0; i < values.length; ++i) {
                        values[i] = array.getInt(i);
                    }
                    field.set(null, values);
                } else {
                    // Booleans, ints and strings fit their fields, unboxed by Field.set. A value
                    // of another JSON type, or a number beyond int range (which org.json gives as
                    // a Long), throws IllegalArgumentException. Fields set before that keep their
                    // new values.
                    field.set(null, answer.get(name));
                }
            }
            Log.d("dsManager", "params applied: " + answer);
        } catch (Exception e) {
            // After the 3 s timeout the fetch may still be running; cancel(true) interrupts its
            // thread.
            request.cancel(true);
            Log.e("dsManager", "params request failed, defaults stay: " + e);
        }
    }

    private static String fetch(String address) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        conn.setConnectTimeout(2000);
        conn.setReadTimeout(2000);
        try (InputStream is = conn.getInputStream(); Scanner scanner = new Scanner(is, "UTF-8")) {
            // \A matches only at the start of the input, so next() returns the whole body as one
            // token. An empty body throws NoSuchElementException, which requestParams counts as a
            // failure.
            return scanner.useDelimiter("\\A").next();
        } finally {
            conn.disconnect();
        }
    }
}
