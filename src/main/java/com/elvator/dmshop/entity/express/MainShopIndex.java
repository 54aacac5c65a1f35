/*
 * Lists the shop menu keys, each pairing a Chinese label with an R.string resource id.
 * findIndexDmd maps a constant's name, given as a string, to that id. Index.getCountString
 * compares its tag with dm_shopping_search's name, so renaming that constant changes that
 * behaviour.
 */
package com.elvator.dmshop.entity.express;

import com.elvator.dmshop.R;

public enum MainShopIndex {
	dm_shopping_classification("商品分类",R.string.dm_shopping_classification),				//商品分类
	dm_shopping_search("商品搜索",R.string.dm_shopping_search),								//商品搜索
	dm_shopping_jd("京东专区",R.string.dm_shopping_jd),										//京东专区
	dm_shopping_activity_shop("活动商品",R.string.dm_shopping_activity_shop),				//活动商品
	dm_shopping_all_commodity("所有商品",R.string.dm_shopping_all_commodity),				//所有商品
	dm_shopping_hot("热门推荐",R.string.dm_shopping_hot),									//热门推荐
	dm_voucher_center("充值中心",R.string.dm_voucher_center),									//充值中心
	dm_shopnotification_notice("推送活动",R.string.dm_shopnotification_notice),				//推送活动
	dm_shopping_cart("购物车",R.string.dm_shopping_cart),									//购物车
	dm_shopping_join("我参与的活动",R.string.dm_shopping_join),								//我参与的活动
	dm_shopping_special_area("特惠专区",R.string.dm_shopping_special_area),					//特惠专区
	dm_shopping_activity_area("特色专区",R.string.dm_shopping_activity_area),					//特色专区
	dm_shopping_new_goods("新品上市",R.string.dm_shopping_new_goods),						//新品上市
	dm_shopping_flash_sale("限时秒杀",R.string.dm_shopping_flash_sale),						//限时秒杀
	dm_activity_groupon("团购专区",R.string.dm_activity_groupon),								//团购专区
	points_exchange("积分兑换",R.string.points_exchange),										//积分兑换
	vip_free("开通会员",R.string.vip_free),														//开通会员
	vip_remark("会员权益",R.string.vip_remark),												//会员权益
	vip_fare_coupons("运费券",R.string.vip_fare_coupons),										//运费券	
	vip_system_coupons("会员优惠券",R.string.vip_system_coupons),								//会员优惠券
	dm_shopping_coupon("领券中心",R.string.dm_shopping_coupon);								//领券中心
	
	private String description;
	/**
	 * Holds the R.string resource id that each constant passes in; getCmdId returns it.
	 */
	private int cmdId;
	
	MainShopIndex(String description, int cmdId) {
		this.description = description;
		this.cmdId = cmdId;
	}
	
	public int getCmdId() {
		return cmdId;
	}

	public String getDescription() {
		return description;
	}
	
	/**
	 * 返回资源文件id
	 */
	public static int findIndexDmd(String key) {
		// Scans every constant in declaration order and compares key with name(). The match is
		// case-sensitive and uses the constant identifier, not the Chinese description. A null key
		// throws NullPointerException at key.equals.
		for (MainShopIndex shop : values()) {
			if (key.equals(shop.name())) {
				return shop.getCmdId();
			}
		}
		// When no constant matches, the method returns 0. For example, "vip_free" gives
		// R.string.vip_free, but "VIP_FREE" or "开通会员" gives 0.
		return 0;
	}
}
