/*
 * Keeps push messages as one JSON array string under a single preference key and works on it by
 * read-modify-write. Each operation parses the whole array, changes the list in memory and
 * serialises all of it back. No list is held between calls, so the singleton carries no state of
 * its own.
 */
package com.obberel.service.common;

import com.alibaba.fastjson.JSON;
import com.obberel.service.base.BaseApplication;
import com.obberel.service.base.SharedPreferencesUtil;
import com.obberel.service.model.MyMessageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistent store of the push messages, newest first, kept as one JSON list in the app
 * preferences, so BaseApplication.clearAll (logout) wipes it too. Every call reads the stored list
 * afresh and every change writes it back; messages are matched by id.
 */
public class ObbeRelCache {

	/**
	 * The model class's full name serves as the preference key. Renaming or moving MyMessageInfo
	 * changes the key, and the list stored under the old key is no longer read.
	 */
	private static final String KEY = MyMessageInfo.class.getName();

	private static ObbeRelCache instance;

	private ObbeRelCache() {
	}

	/**
	 * Lazy creation without locking. The instance has no fields, so it makes no difference which
	 * of two racing callers creates it.
	 */
	public static ObbeRelCache getInstance() {
		if (instance == null) {
			instance = new ObbeRelCache();
		}
		return instance;
	}

	/**
	 * Adds a newly arrived message at the front of the list.
	 */
	public void put(MyMessageInfo info) {
		List<MyMessageInfo> list = read();
		// Inserting at index 0 keeps newest-first order without sorting. A message whose id is
		// already stored is added again, not merged.
		list.add(0, info);
		write(list);
	}

	/**
	 * One page, newest first; pageNo counts from 0. tag "0" is every message, "1" the system
	 * messages (every type but "2", so parcel messages, type "0", are here too) and "2" the
	 * activity messages (type "2"). A page past the end is empty, never null.
	 */
	public List<MyMessageInfo> getListByPage(String tag, int pageNo, int pageSize) {
		List<MyMessageInfo> matched = new ArrayList<MyMessageInfo>();
		for (MyMessageInfo info : read()) {
			if ("1".equals(tag)) {
				if (!"2".equals(info.getType())) {
					matched.add(info);
				}
			} else if ("2".equals(tag)) {
				if ("2".equals(info.getType())) {
					matched.add(info);
				}
			} else {
				matched.add(info);
			}
		}
		// Paging applies to the filtered list. Example: with 25 matches and pageSize 10, pageNo 2
		// gives start 20 and end min(30, 25) = 25, so five items. pageNo 3 gives start 30, which
		// is >= 25, so an empty list.
		int start = pageNo * pageSize;
		if (start >= matched.size()) {
			return new ArrayList<MyMessageInfo>();
		}
		int end = Math.min(start + pageSize, matched.size());
		// Copied out of subList so the returned list is independent of the matched list.
		return new ArrayList<MyMessageInfo>(matched.subList(start, end));
	}

	/**
	 * Number of stored messages still unread (status 0).
	 */
	public int getUnreadCount() {
		int count = 0;
		for (MyMessageInfo info : read()) {
			// Any status other than 0 counts as read.
			if (info.getStatus() == 0) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Marks one message read (status 1).
	 */
	public void editInfo(MyMessageInfo info) {
		List<MyMessageInfo> edit = new ArrayList<MyMessageInfo>();
		edit.add(info);
		editList(edit);
	}

	/**
	 * Marks the given messages read (status 1).
	 */
	public void editList(List<MyMessageInfo> edit) {
		List<MyMessageInfo> list = read();
		for (MyMessageInfo info : list) {
			// Matching is by id, so the passed objects only need the right ids. A repeated id has
			// no extra effect, and ids not stored are ignored.
			if (contains(edit, info)) {
				info.setStatus(1);
			}
		}
		write(list);
	}

	/**
	 * Deletes the given messages.
	 */
	public void deleteList(List<MyMessageInfo> delete) {
		List<MyMessageInfo> list = read();
		// Kept messages go into a new list rather than being removed while iterating, which would
		// throw ConcurrentModificationException.
		List<MyMessageInfo> kept = new ArrayList<MyMessageInfo>();
		for (MyMessageInfo info : list) {
			if (!contains(delete, info)) {
				kept.add(info);
			}
		}
		write(kept);
	}

	private boolean contains(List<MyMessageInfo> list, MyMessageInfo info) {
		for (MyMessageInfo item : list) {
			if (item.getId() == info.getId()) {
				return true;
			}
		}
		return false;
	}

	private List<MyMessageInfo> read() {
		String content = SharedPreferencesUtil.getString(BaseApplication.getApplication(), KEY);
		List<MyMessageInfo> list = null;
		// Missing or empty text gives an empty list, and so does a null result from parseArray, so
		// callers never receive null.
		if (content != null && content.length() > 0) {
			list = JSON.parseArray(content, MyMessageInfo.class);
		}
		return list == null ? new ArrayList<MyMessageInfo>() : list;
	}

	private void write(List<MyMessageInfo> list) {
		SharedPreferencesUtil.putString(BaseApplication.getApplication(), KEY,
				JSON.toJSONString(list));
	}
}
