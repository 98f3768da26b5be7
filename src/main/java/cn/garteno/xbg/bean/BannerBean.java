package cn.garteno.xbg.bean;

import java.io.Serializable;

/**
 * 首页广告
 */
public class BannerBean implements Serializable {

	private String image_url;

	public String getImage_url() {
		return image_url;
	}
}
