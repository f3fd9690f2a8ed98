/*
 * Shows the not-rooted message and closes when its OK button is pressed; it does nothing else.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.caldavik.powermanager.R;

public class NotRootedActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_rooted);

        Button ok = (Button) findViewById(R.id.no_root_Ok);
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
