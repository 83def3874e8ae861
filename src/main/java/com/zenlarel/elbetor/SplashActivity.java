package com.zenlarel.elbetor;

import a.a.k.l;

import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends l {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        // Goes straight to MainActivity. finish() removes the splash, so going back from
        // MainActivity does not return here.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
