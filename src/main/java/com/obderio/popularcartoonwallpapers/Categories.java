/*
 * Categories tab screen, reusing PopularCartoonWallpapers with getSortID returning 3.
 */
package com.obderio.popularcartoonwallpapers;

public class Categories extends PopularCartoonWallpapers
{
	@Override
	public int getSortID()
	{
		return 3;
	}
}
