/*
 * Inflates the about layout and wires its OK button to finish, so the screen that started it shows
 * again.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caldavik.powermanager.R;

/**
 * Shows the about layout. OK only closes it.
 */
public class AboutActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        // findViewById searches the layout set just above, so it has to run after setContentView
        // or it finds nothing.
        Button ok = (Button) findViewById(R.id.aboutOk);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }
}
