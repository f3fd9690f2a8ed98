/*
 * Shows an editable text field and opens its contents as a URI with ACTION_VIEW when OK is
 * pressed; Cancel finishes the screen. The activity stays open after OK, so the user comes back
 * here from the viewer.
 */
package com.caldavik.powermanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.caldavik.powermanager.R;

public class PurchaseActivity extends Activity
{
	private final String HTTP_PREFIX = "http://";
	
	private EditText editText;
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase);
        editText = (EditText) findViewById(R.id.purchaseEdit);
        Button purchaseCancelButton = (Button) findViewById(R.id.purchaseCancelButton);
        purchaseCancelButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
        Button purchaseOkButton = (Button) findViewById(R.id.purchaseOkButton);
        purchaseOkButton.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                purchase();
            }
        });        
    }
    
    private void purchase()
    {
    	// Parses the text exactly as typed; if no activity handles the resulting URI,
    	// startActivity throws ActivityNotFoundException.
    	Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(editText.getText().toString()));
    	startActivity(myIntent);
    }
}
