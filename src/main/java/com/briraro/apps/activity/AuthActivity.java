package com.briraro.apps.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.binding.FormBinding;
import app.ui.util.ViewHelper;
import app.update.callbacks.AuthCallback;

import com.briraro.metroapps.R;

import e.a.a.b.g;
import e.a.a.b.h;
import e.a.a.b.l;
import e.a.a.b.m;
import e.a.a.f.c_2;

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
     * Send the login and password; AuthCallback hands the answer to AuthActivity$a
     */
    public void signIn() {
        binding.submitButton.setEnabled(false);
        binding.progressBar.setVisibility(View.VISIBLE);
        g builder = new g<>("https://apps.example");
        builder.a("api", "v3");
        builder.a("m", "signIn");
        builder.a("login", String.valueOf(binding.firstInput.getText()).trim());
        builder.a("password", String.valueOf(binding.secondInput.getText()));
        builder.d = "auth";
        builder.a = l.IMMEDIATE;
        h request = new h<>(builder);
        request.g = m.JSON_OBJECT;
        request.w = new AuthCallback(new AuthActivity$a(this));
        c_2.b().a(request);
    }

    /**
     * @param message Why sign in failed; the form is given back
     */
    public void showError(int message) {
        binding.progressBar.setVisibility(View.INVISIBLE);
        binding.submitButton.setEnabled(true);
        ViewHelper.showRedToast(this, message, Toast.LENGTH_LONG);
    }
}
