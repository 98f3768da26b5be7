/*
 * Returns the part of a path from its last dot on, e.g. a/b.jpg gives .jpg.
 */
package cn.garteno.xbg.util;

public class OssUtils {

    public static  String subSuffix(String path){
       return  path.substring(path.lastIndexOf("."), path.length());
    }
}
