/*
 * Builds the launcher screen: inflates activity_main, makes its toolbar the support action bar
 * and, on a first start only, adds a new OrderListFragment into the container view.
 */
package com.galbeno.amartdelivery.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galbeno.amartdelivery.Fragment.OrderListFragment;
import com.galbeno.amartdelivery.R;

/**
 * The launcher: a Toolbar as the action bar, above OrderListFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        // After recreation the fragment manager restores the old fragment itself, so adding here
        // again would stack a second list.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new OrderListFragment())
                    .commit();
        }
    }
}
