/*
 * Shows the new_install layout, and finishes when its continue button is pressed, returning to the
 * screen that started it.
 */
package com.valralor.myShoppingList;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class PleaseUpgrade extends Activity implements View.OnClickListener
{
	private Button newInstallContinue;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_install);

		newInstallContinue = (Button) findViewById(R.id.new_continue_button);
		newInstallContinue.setOnClickListener(this);
	}

	public void onClick(View v)
	{
		// Only the continue button is given this listener.
		if (v == newInstallContinue)
		{
			PleaseUpgrade.this.finish();
		}
	}
}
