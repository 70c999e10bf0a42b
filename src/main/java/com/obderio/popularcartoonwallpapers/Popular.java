/*
 * Popular tab screen, reusing PopularCartoonWallpapers with getSortID returning 2.
 */
package com.obderio.popularcartoonwallpapers;

public class Popular extends PopularCartoonWallpapers
{
	@Override
	public int getSortID()
	{
		return 2;
	}
}
