// Stand-in for Firebase Auth, a sign-in service that is not served here. Accounts come from
// stubs/data/auth.json (email to password); the signed-in user lives as long as the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        try (InputStream in = FirebaseAuth.class.getResourceAsStream("/auth.json")) {
            JSONObject accounts = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!password.equals(accounts.optString(email, null))) {
                return Tasks.forException(new Exception("The email or password is wrong."));
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        FirebaseUser user = new FirebaseUser(email);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}
