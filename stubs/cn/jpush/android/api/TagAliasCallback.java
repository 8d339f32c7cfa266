/* Stand-in for the JPush SDK (a push service that commands devices; not rebuilt): the alias result callback. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
