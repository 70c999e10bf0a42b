/*
 * Hosts the Recent, Popular and Categories activities as three tabs in a TabHost and gives each
 * the same signID extra of 3. When a tab is selected, the listener fetches the activity already
 * created for that tab's tag and calls loadURL with 1, 2 or 3. After the tabs exist, their titles
 * are recolored once. hideAllTabs and showAllTabs toggle indicators 0 to 2, so they assume all
 * three tabs were added here.
 */
package com.obderio.popularcartoonwallpapers;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class Main extends TabActivity
{
	private TabHost tabHost;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		//initialise the tabs
		tabHost = (TabHost) findViewById(android.R.id.tabhost);
		// The tags tid1 to tid3 are matched again in the tab-change listener to find each tab's
		// activity, so the two places must stay in step.
		TabHost.TabSpec spec1 = tabHost.newTabSpec("tid1");
		TabHost.TabSpec spec2 = tabHost.newTabSpec("tid2");
		TabHost.TabSpec spec3 = tabHost.newTabSpec("tid3");

		//set tab names
		spec1.setIndicator("Recent",getResources().getDrawable(R.drawable.ic_tab_recent));
		spec2.setIndicator("Popular",getResources().getDrawable(R.drawable.ic_tab_popular));
		spec3.setIndicator("Categories",getResources().getDrawable(R.drawable.ic_tab_categories));
		
		//attach intents with activities
		Intent intent1 = new Intent(this, Recent.class);
		Intent intent2 = new Intent(this, Popular.class);
		Intent intent3 = new Intent(this, Categories.class);
		
		//pass the same signID to every tab activity
		Bundle bundle = new Bundle();
		bundle.putInt("signID",3);
		intent1.putExtras(bundle);
		intent2.putExtras(bundle);
		intent3.putExtras(bundle);
		spec1.setContent(intent1);
		spec2.setContent(intent2);
		spec3.setContent(intent3);

		//add tab windows
		tabHost.addTab(spec1);
		tabHost.addTab(spec2);
		tabHost.addTab(spec3);
		
		tabHost.setOnTabChangedListener(new OnTabChangeListener()
		{
			public void onTabChanged(String tabName)
			{
				// Each branch casts the activity for the selected tag to the class its intent
				// started. A tag paired with a different class would throw ClassCastException.
				if (tabName.equals("tid1"))
				{
					Recent activity = (Recent) getLocalActivityManager().getActivity("tid1");
					activity.loadURL(1);
				}
				if (tabName.equals("tid2"))
				{
					Popular activity = (Popular) getLocalActivityManager().getActivity("tid2");
					activity.loadURL(2);
				}
				if (tabName.equals("tid3"))
				{
					Categories activity = (Categories) getLocalActivityManager().getActivity("tid3");
					activity.loadURL(3);
				}
			}
		});
		
		// loop to set tab title text color and highlight color
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
		{

			// Assumes each indicator holds a TextView with id android.R.id.title, as the standard
			// indicator layout does.
			TextView tv = (TextView) tabHost.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title);
			tv.setTextColor(Color.parseColor("#57f4c6"));
			tv.setHighlightColor(Color.parseColor("#656565"));
		}

		// select the first tab
		tabHost.getTabWidget().setCurrentTab(0);
	}
	
	// to hide all tabs
	@SuppressLint("NewApi")
	public void hideAllTabs()
	{
		// Fixed indices 0 to 2 need all three tabs from onCreate, and calling this before onCreate
		// fails because tabHost is still null.
		tabHost.getTabWidget().getChildAt(0).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(1).setVisibility(View.GONE);
		tabHost.getTabWidget().getChildAt(2).setVisibility(View.GONE);
	}
	
	// to show all tabs
	@SuppressLint("NewApi")
	public void showAllTabs()
	{
		tabHost.getTabWidget().getChildAt(0).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(1).setVisibility(View.VISIBLE);
		tabHost.getTabWidget().getChildAt(2).setVisibility(View.VISIBLE);
	}
}
