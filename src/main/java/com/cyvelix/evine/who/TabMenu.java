/*
 * Shows a screen of four tabs. Each tab has its own inflated header view and hosts one activity,
 * TSN0002 to TSN0005 in order. onCreate builds and adds the tabs, stores the instance in a static
 * field, colours the first tab's label, and then registers itself as the tab-change listener.
 * onTabChanged recolours all four labels on every switch. It matches the tags "Tab1" to "Tab4" and
 * uses child indices 0 to 3, which follow the order in which the tabs were added.
 */
package com.cyvelix.evine.who;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * TabActivity is deprecated in the Android SDK, so the warning is suppressed for the whole class.
 */
@SuppressWarnings("deprecation")
public class TabMenu extends TabActivity implements TabHost.OnTabChangeListener  {

	/**
	 * Assigned in onCreate and read by onTabChanged, so it must be set before any tab-change
	 * callback runs.
	 */
	private TabHost m_tabHost = null;
	
	/**
	 * Set to the current instance in onCreate and never cleared in this class.
	 */
	public static TabActivity TABMENU_ACTIVITY;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before findViewById, and it must contain a TabHost with the id
		// android.R.id.tabhost.
		setContentView(R.layout.tabmenu);
		TABMENU_ACTIVITY = this;
		
		m_tabHost = (TabHost)findViewById(android.R.id.tabhost);

		// These tag strings are the exact ids that onTabChanged compares against.
		TabHost.TabSpec tab1_TabSpec = m_tabHost.newTabSpec("Tab1");
		TabHost.TabSpec tab2_TabSpec = m_tabHost.newTabSpec("Tab2");
		TabHost.TabSpec tab3_TabSpec = m_tabHost.newTabSpec("Tab3");
		TabHost.TabSpec tab4_TabSpec = m_tabHost.newTabSpec("Tab4");

	    LayoutInflater layoutInflater1 = 
	    		(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    LayoutInflater layoutInflater2 = 
	    		(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    LayoutInflater layoutInflater3 = 
	    		(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    LayoutInflater layoutInflater4 = 
	    		(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	    // Each header is inflated with a null parent, so it is a standalone view that can serve as
	    // a tab indicator.
	    View view1 = layoutInflater1.inflate(R.layout.tabhead1, null);
	    View view2 = layoutInflater2.inflate(R.layout.tabhead2, null);
	    View view3 = layoutInflater3.inflate(R.layout.tabhead3, null);
	    View view4 = layoutInflater4.inflate(R.layout.tabhead4, null);

	    LinearLayout tab1_Head = (LinearLayout)view1.findViewById(R.id.tabhead1);
	    LinearLayout tab2_Head = (LinearLayout)view2.findViewById(R.id.tabhead2);
	    LinearLayout tab3_Head = (LinearLayout)view3.findViewById(R.id.tabhead3);
	    LinearLayout tab4_Head = (LinearLayout)view4.findViewById(R.id.tabhead4);

	    tab1_Head.setBackgroundResource(R.drawable.tab_bg);
	    tab2_Head.setBackgroundResource(R.drawable.tab_bg);
	    tab3_Head.setBackgroundResource(R.drawable.tab_bg);
	    tab4_Head.setBackgroundResource(R.drawable.tab_bg);

	    tab1_TabSpec.setIndicator(view1);
	    // Giving an Intent as content makes the TabHost launch that activity inside the tab,
	    // rather than showing a plain view.
	    Intent intent1 = new Intent(this, TSN0002.class);
	    tab1_TabSpec.setContent(intent1);

	    tab2_TabSpec.setIndicator(view2);
	    Intent intent2 = new Intent(this, TSN0003.class);
	    tab2_TabSpec.setContent(intent2);

	    tab3_TabSpec.setIndicator(view3);
	    Intent intent3 = new Intent(this, TSN0004.class);
	    tab3_TabSpec.setContent(intent3);

	    tab4_TabSpec.setIndicator(view4);
	    Intent intent4 = new Intent(this, TSN0005.class);
	    tab4_TabSpec.setContent(intent4);
	    
	    // The order of addTab calls sets each header's child index in the TabWidget: Tab1 is 0 and
	    // Tab4 is 3. onTabChanged depends on this mapping.
	    m_tabHost.addTab(tab1_TabSpec);
		m_tabHost.addTab(tab2_TabSpec);		
		m_tabHost.addTab(tab3_TabSpec);
		m_tabHost.addTab(tab4_TabSpec);
		
		// The first tab's label is coloured by hand here because the listener is registered only
		// afterwards, so no callback colours it. The other labels keep the colour from their
		// layout.
		m_tabHost.getTabWidget().setCurrentTab(0);
		TextView tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textTab));
		tabLabel.setTextColor(Color.parseColor("#FFFFFF"));
		
		m_tabHost.setOnTabChangedListener(this);	
	}
	
	/**
	 * This and the next three lifecycle overrides only delegate to the superclass.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	// Highlights the selected tab's label and dims the others.
	public void onTabChanged(String tabId)
	{
		// Unselected labels get #A77007 and the selected one gets #FFFFFF. For example, switching
		// to "Tab3" gives indices 0, 1 and 3 #A77007 and index 2 #FFFFFF.
		int mainTxtColor = Color.parseColor("#A77007");
		int selTxtColor = Color.parseColor("#FFFFFF");
		
		// An id other than the four tags matches no branch and leaves every colour unchanged. A
		// null tabId would throw a NullPointerException here.
		if(tabId.equals("Tab1") == true)
		{
			TextView tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textTab));
			tabLabel.setTextColor(selTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(1).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(3).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
		}
		else if(tabId.equals("Tab2") == true)
		{
			TextView tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(1).findViewById(R.id.textTab));
			tabLabel.setTextColor(selTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(3).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
		}
		else if(tabId.equals("Tab3") == true)
		{
			TextView tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(1).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textTab));
			tabLabel.setTextColor(selTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(3).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
		}
		else if(tabId.equals("Tab4") == true)
		{
			TextView tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(0).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(1).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(2).findViewById(R.id.textTab));
			tabLabel.setTextColor(mainTxtColor);
			tabLabel = (TextView)(m_tabHost.getTabWidget().getChildAt(3).findViewById(R.id.textTab));
			tabLabel.setTextColor(selTxtColor);
		}
	}
}
