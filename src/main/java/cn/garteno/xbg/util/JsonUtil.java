/*
 * Thin fastjson wrappers: one reads a single key of a JSON object as text, the other binds the
 * whole text to a given class.
 */
package cn.garteno.xbg.util;

import com.alibaba.fastjson.JSON;

/**
 * json 取值
 */
public class JsonUtil {

	/**
	 * 取某个键的值，对象和数组返回其 json 文本
	 */
	public static String getString(String json, String key) {
		return JSON.parseObject(json).getString(key);
	}

	public static <T> T getModle(String json, Class<T> clazz) {
		return JSON.parseObject(json, clazz);
	}
}
