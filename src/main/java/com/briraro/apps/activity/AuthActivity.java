/*
 * Sign-in screen: onCreate binds the form views into a FormBinding and wires submit to signIn.
 * signIn locks the form and queues an immediate GET carrying the trimmed login and the raw
 * password. The answer returns through an AuthCallback aimed at AuthActivityTarget: failures call
 * showError, which unlocks the form and shows a red toast, while success replaces this screen with
 * MainActivity.
 */
package com.briraro.apps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.FormBinding;
import app.ui.util.ViewHelper;
import app.update.callbacks.AuthCallback;

import com.briraro.metroapps.R;

import net.request.GetRequestBuilder;
import net.request.NetworkRequest;
import net.request.Priority;
import net.request.RequestQueue;
import net.request.ResponseType;

/**
 * Sign in activity
 */
public class AuthActivity extends AppCompatActivity {

    public FormBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth);
        binding = new FormBinding(findViewById(R.id.scrollAuth), findViewById(R.id.imgAuthLogo),
                findViewById(R.id.authForm), findViewById(R.id.loginLayout), findViewById(R.id.passwordLayout),
                findViewById(R.id.submitBtn), findViewById(R.id.authProgress), findViewById(R.id.loginInput),
                findViewById(R.id.txtAuthTitle), findViewById(R.id.passwordInput));
        binding.submitButton.setOnClickListener(view -> signIn());
    }

    /**
     * Send the login and password; AuthCallback hands the answer to AuthActivityTarget
     */
    public void signIn() {
        // Locking the button first keeps a second tap from sending a duplicate request; showError
        // is what unlocks it again.
        binding.submitButton.setEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);
        GetRequestBuilder builder = new GetRequestBuilder<>("https://apps.example");
        builder.addQueryParameter("api", "v3");
        builder.addQueryParameter("m", "signIn");
        builder.addQueryParameter("login", String.valueOf(binding.firstInput.getText()).trim());
        builder.addQueryParameter("password", String.valueOf(binding.secondInput.getText()));
        builder.tag = "auth";
        builder.priority = Priority.IMMEDIATE;
        NetworkRequest request = new NetworkRequest<>(builder);
        request.responseType = ResponseType.JSON_OBJECT;
        // A new target per request ties the answer to this activity instance.
        request.responseCallback = new AuthCallback(new AuthActivityTarget(this));
        RequestQueue.getInstance().addRequest(request);
    }

    /**
     * @param message Why sign in failed; the form is given back
     */
    public void showError(int message) {
        // INVISIBLE rather than GONE keeps the bar's space, so the form does not shift.
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.submitButton.setEnabled(true);
        ViewHelper.showRedToast(this, message, Toast.LENGTH_LONG);
    }
}
