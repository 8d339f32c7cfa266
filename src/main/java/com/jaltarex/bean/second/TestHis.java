/*
 * Holds a single isShowCheck flag, false by default, and nothing else.
 */
package com.jaltarex.bean.second;

public class TestHis {
	public boolean isShowCheck = false;
}
