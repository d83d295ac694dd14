package com.solberio.android.helper;

import com.solberio.android.SolberioApplication;

/**
 * Builds the server addresses: SolberioApplication.URL + "<model>_1_<version>/<method>/api/".
 */
public class URLHelper {

    public static final String ACCOUNT_MODEL = "account";
    public static final String FLIGHT_MODEL = "flight";
    public static final String HOTEL_MODEL = "hotel";
    public static final String TRAIN_MODEL = "train";

    /** The taxi partner's signing secret: the "solberio.taxi.secret" setting, never a value in the code. */
    public static String TAXI_SERCRET = System.getProperty("solberio.taxi.secret", "");

    /**
     * Where the splash screen reads the server certificate's version: the "solberio.ca.url" setting,
     * over HTTPS by default; the certificate it names is fetched over the same scheme.
     */
    public static String CA_VERSION_URL = System.getProperty("solberio.ca.url", "https://api.travel-app.example//caVersion.xml");

    private static final URLHelper instance = new URLHelper();

    public static URLHelper getInstance() {
        return instance;
    }

    public static String getUrlByMethodName(String methodName, String model) {
        return SolberioApplication.URL + model + "_1_1/" + methodName + "/api/";
    }

    public static String getUrlByMethodName3(String methodName, String model) {
        return SolberioApplication.URL + model + "_1_3/" + methodName + "/api/";
    }

    /** The app server's own taxi (DiDi) calls: URL + "taxi_1_1/<method>/api/". */
    public static String getUrlBySolbeRioTaxi(String methodName) {
        return SolberioApplication.URL + "taxi_1_1/" + methodName + "/api/";
    }

    /** The taxi partner's (Yihao) calls through the app server: URL + "yihao" + path, path like "/yhzc/estFee". */
    public String getUrlByTaxi(String path) {
        return SolberioApplication.URL + "yihao" + path;
    }
}
