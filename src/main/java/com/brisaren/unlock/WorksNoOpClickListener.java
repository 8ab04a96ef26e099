/*
 * Click listener with an empty body; attaching it makes a view clickable while each click does
 * nothing.
 */
package com.brisaren.unlock;

import android.view.View;

class WorksNoOpClickListener implements View.OnClickListener
{
	final WorksActivity activity;
	
	WorksNoOpClickListener(WorksActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
	}
}
