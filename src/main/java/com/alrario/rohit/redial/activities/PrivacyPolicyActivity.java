/*
 * Shows the bundled privacy policy in a WebView under a toolbar with an up arrow. onCreate reads
 * the raw resource into a string and loads it as HTML. Both the up arrow's listener and
 * onSupportNavigateUp send the user to MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.alrario.rohit.redial.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.alrario.rohit.redial.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PrivacyPolicyActivity extends AppCompatActivity {

    /***
     * A method to read raw text file.
     */
    private String readRawResource(int id){
        // Reads one byte at a time until read returns -1, then decodes all bytes at once with the
        // platform default charset in toString. On an IOException the stack trace is printed and
        // the bytes read so far are returned, so a failed read yields partial or empty text rather
        // than an error.
        InputStream inputStream = getResources().openRawResource(id);
        ByteArrayOutputStream byteArrayOutputStream= new ByteArrayOutputStream();
        int i;
        try {
            i = inputStream.read();
            while (i != -1) {
                byteArrayOutputStream.write(i);
                i = inputStream.read();
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArrayOutputStream.toString();
    }

    @Override
    public boolean onSupportNavigateUp() {
        goToMainActivity();
        // Returning true tells AppCompat the up navigation was handled.
        return true;
    }

    public void goToMainActivity(){
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        WebView myWebView = findViewById(R.id.webViewForPrivacy);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setSaveFormData(true);
        String summary = readRawResource(R.raw.privacypolicy);
        // The page text goes in as data, with a text/html MIME type and utf-8 encoding declared.
        myWebView.loadData(summary, "text/html", "utf-8");


        Toolbar myToolbar = findViewById(R.id.toolbar);
        myToolbar.setTitle("Auto Redial");
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //make full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Installed after setSupportActionBar so it replaces the toolbar's default navigation
        // handling.
        myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToMainActivity();
            }
        });
    }
}
