/*
 * Converts Chinese names to pinyin with one output format set up in the constructor, and derives
 * an upper-case initial from that text.
 */
package com.obberel.service.constant;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import org.androidannotations.annotations.EBean;

/**
 * Pinyin of names, for sorting and the letter side bar.
 */
@EBean
public class PinYinUtils {

	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	/**
	 * Lower case, no tone marks, and ü written as v, so 绿 comes out as lv.
	 */
	public PinYinUtils() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/**
	 * The pinyin of the Chinese characters in lower case without tone, read as words where
	 * pinyin4j knows them (e.g. "重庆" gives "chongqing"); other characters stay as they are.
	 */
	public String getPingYin(String name) {
		try {
			// The empty separator joins syllables with nothing between them. The final true keeps
			// characters pinyin4j cannot convert in place instead of dropping them.
			return PinyinHelper.toHanYuPinyinString(name, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
			// On a format error the name is returned unchanged, so callers still get text.
			return name;
		}
	}

	/**
	 * The first letter of getPingYin in upper case, e.g. "北京" gives "B"; "" for an empty name.
	 */
	public String getPingYinInitial(String name) {
		String pinyin = getPingYin(name);
		// Guards substring on an empty name. A name starting with a digit or a symbol yields that
		// character, not a letter.
		if (pinyin.length() == 0) {
			return "";
		}
		return pinyin.substring(0, 1).toUpperCase();
	}
}
