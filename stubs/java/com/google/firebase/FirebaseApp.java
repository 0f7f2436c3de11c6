// Stand-in for Firebase's FirebaseApp, which is not served here and cannot start under
// Robolectric: the other Firebase stand-ins need no set-up.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
