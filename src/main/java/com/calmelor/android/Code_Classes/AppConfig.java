package com.calmelor.android.Code_Classes;

import android.content.SharedPreferences;

import app.matches.adapter.NameReplacement;
import app.matches.adapter.PackageItem;

import java.util.ArrayList;

/**
 * Shared state of the app: settings, server addresses and the lists the pages fill.
 */
public class AppConfig {

    public static final String PREFS_NAME = "calmelor";
    public static final String purchaseDataKey = "purchase_data";
    public static final String purchaseSignatureKey = "purchase_signature";

    /** The one setting every server address is built from: the backend on this machine. */
    public static String server = System.getProperty("calmelor.server", "http://localhost:8765/");
    public static String baseUrl = server + "api/language";
    public static String dataUrl = server + "api/data";
    public static String matchesUrl = server + "api/data";
    public static String purchaseUrl = server + "api/purchase";
    public static String verifyPurchaseUrl = server + "api/verify";
    public static String newDataUrl = server + "api/new-data";
    /** The app's store details page; UpdateChecker adds the package name. */
    public static String storeUrl = server + "store/apps/details?id=";
    /** Handed to the billing library as its licence key; none is kept in the source. */
    public static String fetchUrl = "";

    public static SharedPreferences preferences;
    public static String language;
    public static String username;
    public static String ivKey;
    public static String securityKey;
    public static int userCredit;
    public static Boolean rewardedPromotion;
    public static boolean updateShown;
    public static boolean alreadyProcessed;
    public static boolean isMainActive;

    public static int lastColorIndex = -1;
    public static int retryDelay = 5000;
    public static int adInterval = 5;
    public static int refreshDelaySeconds = 2;

    /** Rows of the match page (MatchFragment2) and of the coupon page (MatchFragment). */
    public static ArrayList<Object> matches;
    public static ArrayList<Object> couponItems;
    /** Ids of the listed matches, and the sub-match states of the listed coupons. */
    public static ArrayList<PurchasedCoupon> purchasedCoupons;
    public static ArrayList<PurchasedCoupon> matchStates;
    public static ArrayList<Object> cachedItems = new ArrayList<>();
    public static ArrayList<Object> cachedMatches = new ArrayList<>();
    public static ArrayList<NameReplacement> nameReplacements;
    public static ArrayList<PackageItem> packages;
    public static ArrayList<Integer> ignoredUpdateTypes = new ArrayList<>();
}
