/*
 * Describes an item that can be redeemed with points and turns its exchange terms into display
 * text. The type field decides which of point, extra_money and coupon_money matter. getRequire and
 * getExemptionDesc branch on type, and getItem puts the type's own label in front of the title.
 * equals and hashCode cover every field, including the mutable userExchangeCount, so the two
 * agree. canEqual lets a subclass refuse to be equal to this class.
 */
package com.elvator.dmshop.entity;

/**
 * 兑换商品
 */
public class PointsExchangeCommodity {

    private int id;
    private CommodityMain commodity;
    private ExchangeType type; // 兑换方式
    private int point; // 积分数量
    private double coupon_money; // 优惠券金额
    private double extra_money; // 额外金额
    private double exemptionPostage; // 邮费，不大于 0 时包邮
    private String title;
    private int cid; // 商品 ID
    private String description;
    private int limitCount; // 兑换数量限制
    private int userExchangeCount; // 用户兑换统计

    /**
     * Coupon redemptions return null here, so callers must handle a missing value. For every other
     * type, zero or negative postage gives "包邮", and 8.0 gives "8.0元" through double-to-string
     * concatenation.
     */
    public String getExemptionDesc() {
        if (type == ExchangeType.POINTS_COUPON) {
            return null;
        }
        return exemptionPostage <= 0 ? "包邮" : exemptionPostage + "元";
    }

    /**
     * Builds the requirement text from the exchange type. type must be set first, because a switch
     * on a null enum throws NullPointerException. With POINTS_MONEY, point 100 and extra_money 9.9
     * the text is "100积分加9.9元可直接抢购"; any type without a case yields null.
     */
    public String getRequire() {
        switch (type) {
            case POINTS:
                return point + "积分";
            case POINTS_MONEY:
                return point + "积分加" + extra_money + "元可直接抢购";
            case POINTS_COUPON:
                return point + "积分可获得一张" + coupon_money + "元优惠券";
            default:
                return null;
        }
    }

    /**
     * Puts the exchange type's label in 【】 brackets before the title. A null type throws, and a
     * null title appears as "null".
     */
    public String getItem() {
        return "【" + type.getDescription() + "】" + title;
    }

    /**
     * equals calls this on the other object, so a subclass that overrides it to require its own
     * type keeps equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PointsExchangeCommodity;
    }

    /**
     * Compares id, commodity, type, point, the three money fields, title, cid, description,
     * limitCount and userExchangeCount in that order, and returns at the first difference. Object
     * fields are compared null-safely. Doubles go through Double.compare, so two NaN values match
     * while 0.0 and -0.0 do not.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof PointsExchangeCommodity)) {
            return false;
        } else {
            PointsExchangeCommodity other = (PointsExchangeCommodity) o;
            // Calling other.canEqual(this), not this.canEqual(other), is what catches a subclass
            // on the other side.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else {
                CommodityMain this$commodity = this.getCommodity();
                CommodityMain other$commodity = other.getCommodity();
                if (this$commodity == null) {
                    if (other$commodity != null) {
                        return false;
                    }
                } else if (!this$commodity.equals(other$commodity)) {
                    return false;
                }

                ExchangeType this$type = this.getType();
                ExchangeType other$type = other.getType();
                if (this$type == null) {
                    if (other$type != null) {
                        return false;
                    }
                } else if (!this$type.equals(other$type)) {
                    return false;
                }

                if (this.getPoint() != other.getPoint()) {
                    return false;
                } else if (Double.compare(this.getCoupon_money(), other.getCoupon_money()) != 0) {
                    return false;
                } else if (Double.compare(this.getExtra_money(), other.getExtra_money()) != 0) {
                    return false;
                } else if (Double.compare(this.getExemptionPostage(), other.getExemptionPostage()) != 0) {
                    return false;
                } else {
                    String this$title = this.getTitle();
                    String other$title = other.getTitle();
                    if (this$title == null) {
                        if (other$title != null) {
                            return false;
                        }
                    } else if (!this$title.equals(other$title)) {
                        return false;
                    }

                    if (this.getCid() != other.getCid()) {
                        return false;
                    } else {
                        String this$description = this.getDescription();
                        String other$description = other.getDescription();
                        if (this$description == null) {
                            if (other$description != null) {
                                return false;
                            }
                        } else if (!this$description.equals(other$description)) {
                            return false;
                        }

                        if (this.getLimitCount() != other.getLimitCount()) {
                            return false;
                        } else {
                            return this.getUserExchangeCount() == other.getUserExchangeCount();
                        }
                    }
                }
            }
        }
    }

    /**
     * Folds in the same fields that equals compares, multiplying by 59 at each step and using 43
     * for null references. Each double adds the XOR of the high and low 32 bits of its raw bit
     * pattern. Because userExchangeCount and other mutable fields feed the hash, changing them
     * while the object is in a hash set or is a map key leaves it unreachable there.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getId();
        CommodityMain $commodity = this.getCommodity();
        result = result * 59 + ($commodity == null ? 43 : $commodity.hashCode());
        ExchangeType $type = this.getType();
        result = result * 59 + ($type == null ? 43 : $type.hashCode());
        result = result * 59 + this.getPoint();
        long $coupon_money = Double.doubleToLongBits(this.getCoupon_money());
        result = result * 59 + (int) ($coupon_money >>> 32 ^ $coupon_money);
        long $extra_money = Double.doubleToLongBits(this.getExtra_money());
        result = result * 59 + (int) ($extra_money >>> 32 ^ $extra_money);
        long $exemptionPostage = Double.doubleToLongBits(this.getExemptionPostage());
        result = result * 59 + (int) ($exemptionPostage >>> 32 ^ $exemptionPostage);
        String $title = this.getTitle();
        result = result * 59 + ($title == null ? 43 : $title.hashCode());
        result = result * 59 + this.getCid();
        String $description = this.getDescription();
        result = result * 59 + ($description == null ? 43 : $description.hashCode());
        result = result * 59 + this.getLimitCount();
        result = result * 59 + this.getUserExchangeCount();
        return result;
    }


    public int getId() {
        return this.id;
    }

    public CommodityMain getCommodity() {
        return this.commodity;
    }

    public ExchangeType getType() {
        return this.type;
    }

    public int getPoint() {
        return this.point;
    }

    public double getCoupon_money() {
        return this.coupon_money;
    }

    public double getExtra_money() {
        return this.extra_money;
    }

    public double getExemptionPostage() {
        return this.exemptionPostage;
    }

    public String getTitle() {
        return this.title;
    }

    public int getCid() {
        return this.cid;
    }

    public String getDescription() {
        return this.description;
    }

    public int getLimitCount() {
        return this.limitCount;
    }

    public int getUserExchangeCount() {
        return this.userExchangeCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCommodity(CommodityMain commodity) {
        this.commodity = commodity;
    }

    public void setType(ExchangeType type) {
        this.type = type;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setCoupon_money(double coupon_money) {
        this.coupon_money = coupon_money;
    }

    public void setExtra_money(double extra_money) {
        this.extra_money = extra_money;
    }

    public void setExemptionPostage(double exemptionPostage) {
        this.exemptionPostage = exemptionPostage;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLimitCount(int limitCount) {
        this.limitCount = limitCount;
    }

    public void setUserExchangeCount(int userExchangeCount) {
        this.userExchangeCount = userExchangeCount;
    }

    @Override
    public String toString() {
        return "PointsExchangeCommodity(id=" + this.getId() + ", commodity=" + this.getCommodity() + ", type=" + this.getType() + ", point=" + this.getPoint() + ", coupon_money=" + this.getCoupon_money() + ", extra_money=" + this.getExtra_money() + ", exemptionPostage=" + this.getExemptionPostage() + ", title=" + this.getTitle() + ", cid=" + this.getCid() + ", description=" + this.getDescription() + ", limitCount=" + this.getLimitCount() + ", userExchangeCount=" + this.getUserExchangeCount() + ")";
    }
}
