/*
 * Static, process-wide list of picture paths already picked; the picker counts these against MAX.
 */
package cn.garteno.xbg.mcqImg;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经选好的图片路径，交给多图选择页
 */
public class Bimp {

	/** 一次最多的图片数 */
	public static final int MAX = 6;

	public static List<String> drr = new ArrayList<String>();
}
