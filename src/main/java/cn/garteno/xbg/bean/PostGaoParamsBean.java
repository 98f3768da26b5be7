/*
 * Mutable holder for brand, address and content strings. It is built either with all three at
 * once, or empty and then filled through setters.
 */
package cn.garteno.xbg.bean;

public class PostGaoParamsBean {
	private String brand;
	private String address;
	private String content;

	/**
	 * Kept because declaring the three-argument constructor removes Java's implicit no-argument
	 * constructor.
	 */
	public PostGaoParamsBean() {
	}

	public PostGaoParamsBean(String brand, String address, String content) {
		super();
		this.brand = brand;
		this.address = address;
		this.content = content;
	}

	public String getBrand() {
		return brand;
	}

	public String getAddress() {
		return address;
	}

	public String getContent() {
		return content;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		// Null fields appear as the text null in the result.
		return "PostGaoParamsBean [brand=" + brand + ", address=" + address
				+ ", content=" + content + "]";
	}

}
