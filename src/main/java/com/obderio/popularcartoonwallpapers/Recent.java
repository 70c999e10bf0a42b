package com.obderio.popularcartoonwallpapers;

/**
 * Only overrides the sort order; all other behaviour comes from PopularCartoonWallpapers.
 */
public class Recent extends PopularCartoonWallpapers{

	//sort order used for the recent tab
	@Override
	public int getSortID()
	{
		return 1;
	}
	
}
