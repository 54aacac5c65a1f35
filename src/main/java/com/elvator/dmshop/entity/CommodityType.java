/*
 * Lists commodity kinds with Chinese labels and a normal flag.
 */
package com.elvator.dmshop.entity;

public enum CommodityType {
    COMMON("普通商品",true),
    RAFFLE("一元购"),
    CHOP("砍价购"),
    GROUPON("团购"),
    ZEROPURCHASE("零元购"),
    GIFTGOODS("赠礼"),
    GIFTCOMMODITY("赠品"),
    EXCHANGECOMMODITY("兑换商品",true);
    
    private final String description;
    
    /**
     * Not final and left false by the one-argument constructor, so only COMMON and
     * EXCHANGECOMMODITY report true from isNormal.
     */
    private boolean normal;
    
    CommodityType(String description){
        this.description = description;
    }
    
    CommodityType(String description,boolean normal){
        this.description = description;
        this.normal = normal;
    }

    public String getDescription() {
        return description;
    }

	public boolean isNormal() {
		return normal;
	}

}
