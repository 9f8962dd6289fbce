package de.rendavia.mticket.di.product.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import de.rendavia.mticket.di.product.MainComponentLocator;

/**
 * Base of the shop's activities: hands itself to the shop's component before it is created.
 */
public abstract class MobileShopActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainComponentLocator.getMainComponent(this).inject(this);
        super.onCreate(savedInstanceState);
    }
}
