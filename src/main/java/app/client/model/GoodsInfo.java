/*
 * Goods details handed to consultGoods in the tests; the fields are plain values with no checks.
 */
package app.client.model;

public class GoodsInfo {

	/**
	 * goodsNo is the key the tests later pass to sendGoodsInfoToCustomer and
	 * getCurrentViewGoodsHtml.
	 */
	private String goodsNo;
	private String goodsName;
	/**
	 * A primitive float, so it reads 0 rather than null when never set.
	 */
	private float goodsPrice;
	private String goodsPhoto;
	private String goodsLinks;
	private String attribute;

	public String getGoodsNo() { return goodsNo; }
	public void setGoodsNo(String goodsNo) { this.goodsNo = goodsNo; }
	public String getGoodsName() { return goodsName; }
	public void setGoodsName(String goodsName) { this.goodsName = goodsName; }
	public float getGoodsPrice() { return goodsPrice; }
	public void setGoodsPrice(float goodsPrice) { this.goodsPrice = goodsPrice; }
	public String getGoodsPhoto() { return goodsPhoto; }
	public void setGoodsPhoto(String goodsPhoto) { this.goodsPhoto = goodsPhoto; }
	public String getGoodsLinks() { return goodsLinks; }
	public void setGoodsLinks(String goodsLinks) { this.goodsLinks = goodsLinks; }
	public String getAttribute() { return attribute; }
	public void setAttribute(String attribute) { this.attribute = attribute; }
}
