/*
 * Orders CityParam, ProvinceParam or RegionInfo objects by their pinyin text. Entries whose pinyin
 * starts with a letter sort before those that do not, and ties fall back to a case-insensitive
 * comparison. a2 is cast to the same type as a1, and the pinyin must be non-empty.
 */
package com.obberel.service.constant;

import com.obberel.service.model.CityParam;
import com.obberel.service.model.ProvinceParam;
import com.obberel.service.model.RegionInfo;

import java.util.Comparator;

public class ObjectComparator<T> implements Comparator<Object>
{
	@Override
	public int compare(Object a1, Object a2)
	{
		String pinyin1 = null, pinyin2 = null;
		boolean isLetter1 = false, isLetter2 = false;
		if (a1 instanceof CityParam)
		{
			pinyin1 = ((CityParam) a1).pinyin;
			isLetter1 = Character.isLetter(pinyin1.toCharArray()[0]);
			pinyin2 = ((CityParam) a2).pinyin;
			isLetter2 = Character.isLetter(pinyin2.toCharArray()[0]);
		}
		else if (a1 instanceof ProvinceParam)
		{
			pinyin1 = ((ProvinceParam) a1).pinyin;
			isLetter1 = Character.isLetter(pinyin1.toCharArray()[0]);
			pinyin2 = ((ProvinceParam) a2).pinyin;
			isLetter2 = Character.isLetter(pinyin2.toCharArray()[0]);
		}

		if (a1 instanceof RegionInfo)
		{
			pinyin1 = ((RegionInfo) a1).getPinyin();
			isLetter1 = Character.isLetter(pinyin1.toCharArray()[0]);
			pinyin2 = ((RegionInfo) a2).getPinyin();
			isLetter2 = Character.isLetter(pinyin2.toCharArray()[0]);
		}
		// The extreme values only signal order: "beijing" sorts before "#xyz" regardless of the
		// rest of the text.
		if (isLetter1 && !isLetter2)
		{
			return Integer.MIN_VALUE;
		}
		else if (!isLetter1 && isLetter2)
		{
			return Integer.MAX_VALUE;
		}
		else
		{
			return pinyin1.compareToIgnoreCase(pinyin2);
		}
	}
}
