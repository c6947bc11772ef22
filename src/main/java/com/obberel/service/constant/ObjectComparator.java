package com.obberel.service.constant;

import com.obberel.service.model.CityParam;
import com.obberel.service.model.ProvinceParam;
import com.obberel.service.model.RegionInfo;

import java.util.Comparator;

/**
 * Names starting with a letter sort before all others; within a group, pinyin compares ignoring
 * case. a2 must be the same type as a1, and an empty pinyin throws.
 */
public class ObjectComparator<T> implements Comparator<Object>
{
	@Override
	public int compare(Object a1, Object a2)
	{
		String l1 = null, l2 = null;
		boolean f1 = false, f2 = false;
		if (a1 instanceof CityParam)
		{
			l1 = ((CityParam) a1).pinyin;
			f1 = Character.isLetter(l1.toCharArray()[0]);
			l2 = ((CityParam) a2).pinyin;
			f2 = Character.isLetter(l2.toCharArray()[0]);
		}
		else if (a1 instanceof ProvinceParam)
		{
			l1 = ((ProvinceParam) a1).pinyin;
			f1 = Character.isLetter(l1.toCharArray()[0]);
			l2 = ((ProvinceParam) a2).pinyin;
			f2 = Character.isLetter(l2.toCharArray()[0]);
		}

		if (a1 instanceof RegionInfo)
		{
			l1 = ((RegionInfo) a1).getPinyin();
			f1 = Character.isLetter(l1.toCharArray()[0]);
			l2 = ((RegionInfo) a2).getPinyin();
			f2 = Character.isLetter(l2.toCharArray()[0]);
		}
		// Returns MIN_VALUE/MAX_VALUE, so callers may only rely on the sign; negating MIN_VALUE
		// stays negative.
		if (f1 && !f2)
		{
			return Integer.MIN_VALUE;
		}
		else if (!f1 && f2)
		{
			return Integer.MAX_VALUE;
		}
		else
		{
			return l1.compareToIgnoreCase(l2);
		}
	}
}
