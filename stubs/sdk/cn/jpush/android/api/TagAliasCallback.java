// Stand-in for the JPush SDK's cn.jpush.android.api.TagAliasCallback: the callback type only; the
// stand-in JPushInterface never calls it.
package cn.jpush.android.api;

import java.util.Set;

/**
 * Answer to {@link JPushInterface#setAliasAndTags}.
 */
public interface TagAliasCallback {

	void gotResult(int code, String alias, Set<String> tags);
}
