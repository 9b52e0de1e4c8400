/*
 * Activity that lets the superclass restore saved state, then shows the activity_main layout as
 * its content.
 */
package com.example.cashmanagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivityJava extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView; Android throws if an activity's onCreate skips the
        // superclass call.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
