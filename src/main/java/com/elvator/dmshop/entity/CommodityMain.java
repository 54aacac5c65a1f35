/*
 * Carries one commodity listing as plain fields: prices, points ranges, stock counts, three
 * category levels, up to three specification names and values, shipping amounts, jd-prefixed
 * fields and attached promotions. A few getters derive display text from these fields instead of
 * returning them. getItem and getDescription2 choose text by priority, and in both a shop activity
 * comes first, then a flash sale only when it reports itself valid. getItem then falls back to the
 * commodity type and to a timed rob flag. getItem, getJdEtalon and getMoneyValue can change the
 * object's own fields when read, so calling them alters what later reads return.
 */
package com.elvator.dmshop.entity;

import com.elvator.support.SpeechHelper;

import java.util.Date;
import java.util.List;

public class CommodityMain {
    private int id;
    private List<Express> expresses;
    private int[] expressIds;
    private int uid;
    /**
     * cname, cname2 and cname3 are the category names joined in that order by getCategoryAllName,
     * while cid, cid2 and cid3 are stored beside them without being read by any logic here.
     */
    private String cname;
    private String cname2;
    private String cname3;
    private int cid;
    private int cid2;
    private int cid3;
    private Shop shop;
    private String title;
    /**
     * Besides its getter, money appears in the price text that getDescribeWord builds for CHOP
     * commodities.
     */
    private double money;
    private double rewMoney;
    private double minimumMoney;
    private String cmdDesc;
    private String[] mainImgs;
    private String description;
    private String saleStatus;
    private String voice;
    private String voiceExplain;
    private String extra_gift;
    /**
     * Read by getDescribeWord and getItem. A null type is not CHOP in getDescribeWord and skips
     * the type branch in getItem.
     */
    private CommodityType type;
    private int dataRepertory;
    private int dataAlready;
    private boolean hot;
    private boolean vs;
    private int aid;
    private Date edate;
    private Date bdate;
    private List<CommodityEtalonRepertory> commodityEtalonRepertories;
    /**
     * The list and this string form are set separately, and nothing in this class keeps them
     * consistent with each other.
     */
    private String commodityEtalonRepertoryJSONStr;
    private String etalonAName;
    private String etalonA;
    private String etalonBName;
    private String etalonB;
    private String etalonCName;
    private String etalonC;
    /**
     * Serves as the fallback source for moneyValue when moneyValue is empty.
     */
    private String priviceSection;
    private int inventory;
    private Date cdate;
    private CommodityStatus status;
    private boolean purchase;
    private Date lastDate;
    private boolean isPoints;
    private int points;
    private int minPoints;
    private int maxPoints;
    private boolean isDiscount;
    private int lv;
    private double minMoney;
    private double maxMoney;
    private boolean subscribe;
    private double subscribeMoney;
    private int maxSubscribeCount;
    private double everyMoney;
    private List<GiftCommoditySimpleEntity> gifts;
    private double popularity;
    private int sale;
    private boolean enter;
    private int chopEDate;
    private String describeWord;
    private double maxRawmoney;
    private double minRawmoney;
    /**
     * Exactly zero is treated as free shipping by getExpressInfo and getDescribeWord. Any other
     * value, negatives included, is shown as an amount.
     */
    private double exemptionPostage;
    /**
     * Works with edate. getItem clears this flag once edate is null or already passed, so the flag
     * can turn false merely by reading the title.
     */
    private boolean rob;
    private double minVipmoney;
    private double minM;
    private double maxM;
    private double payDeliveryMoney;
    private boolean payDelivery;
    private String jdSkuId;
    private String jdHttpUrl;
    private Date jdActivityEdate;
    /**
     * A boxed Boolean, so it can be null, unlike the primitive jdActivityIsOpen below, which
     * defaults to false.
     */
    private Boolean jdOpenActivity;
    private boolean jdActivityIsOpen;
    /**
     * Normalised on read by getJdEtalon, which overwrites this field.
     */
    private String jdEtalon;
    private double jdSellMoney;
    private boolean jd;
    private int[] commodityDiscountCouponIds;
    private boolean sevenDaysSales;
    /**
     * Used only when it reports itself valid. It is consulted after shopActivityEntity in getItem
     * and getDescription2.
     */
    private FlashSaleCommodity flashSaleCommodity;
    /**
     * When present it overrides every other source in getItem and getDescription2.
     */
    private ShopActivityEntity shopActivityEntity;

    /**
     * Filled lazily from priviceSection by getMoneyValue.
     */
    private String moneyValue;

    public int getAid() {
        return aid;
    }

    public Date getBdate() {
        return bdate;
    }

    /**
     * Joins up to three category levels with a full-width comma and stops at the first empty
     * level. With cname "A", cname2 "B" and cname3 "C" it gives "A，B，C". With an empty cname2 it
     * gives "A", even if cname3 is set.
     */
    public String getCategoryAllName() {

        StringBuilder categoryFullName = new StringBuilder();

        // An empty first level means no category at all, so the result is null rather than an
        // empty string.
        if (SpeechHelper.isEmpty2(this.cname)) {
            return null;
        }

        categoryFullName.append(this.cname);

        String categoryName2 = this.cname2;
        if (SpeechHelper.isEmpty2(categoryName2)) {
            return categoryFullName.toString();
        }

        categoryFullName.append("，");
        categoryFullName.append(categoryName2);

        String categoryName3 = this.cname3;
        if (SpeechHelper.isEmpty2(categoryName3)) {
            return categoryFullName.toString();
        }

        categoryFullName.append("，");
        categoryFullName.append(categoryName3);

        return categoryFullName.toString();
    }

    public Date getCdate() {
        return cdate;
    }

    public int getChopEDate() {
        return chopEDate;
    }

    public int getCid() {
        return cid;
    }

    public int getCid2() {
        return cid2;
    }

    public int getCid3() {
        return cid3;
    }

    public String getCmdDesc() {
        return cmdDesc;
    }

    public String getCname() {
        return cname;
    }

    public String getCname2() {
        return cname2;
    }

    public String getCname3() {
        return cname3;
    }

    public int[] getCommodityDiscountCouponIds() {
        return commodityDiscountCouponIds;
    }

    public List<CommodityEtalonRepertory> getCommodityEtalonRepertories() {
        return commodityEtalonRepertories;
    }

    public String getCommodityEtalonRepertoryJSONStr() {
        return commodityEtalonRepertoryJSONStr;
    }

    public int getDataAlready() {
        return dataAlready;
    }

    public int getDataRepertory() {
        return dataRepertory;
    }

    /**
     * CHOP commodities get generated price text, and every other type, including null, gets
     * cmdDesc. For example, money 9.9 with exemptionPostage 0 gives "价格：9.9元，包邮！", while
     * exemptionPostage 5 drops the free-shipping suffix. Double concatenation prints whole prices
     * as "10.0".
     */
    public String getDescribeWord() {
        if (type == CommodityType.CHOP) {
            return "价格：" + money + "元"
                    + (exemptionPostage == 0 ? "，包邮！" : "");
        } else {
            return getCmdDesc();
        }
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the description of the shop activity if one is set, otherwise that of a valid flash
     * sale, otherwise null. No other field feeds it.
     */
    public String getDescription2() {
        if (shopActivityEntity != null) {
            return shopActivityEntity.getDescription();
        } else if (flashSaleCommodity != null && flashSaleCommodity.isValid()) {
            return flashSaleCommodity.getDescription();
        } else {
            return null;
        }
    }

    public Date getEdate() {
        return edate;
    }

    public String getEtalonA() {
        return etalonA;
    }

    public String getEtalonAName() {
        return etalonAName;
    }

    public String getEtalonB() {
        return etalonB;
    }

    public String getEtalonBName() {
        return etalonBName;
    }

    public String getEtalonC() {
        return etalonC;
    }

    public String getEtalonCName() {
        return etalonCName;
    }

    public double getEveryMoney() {
        return everyMoney;
    }

    public double getExemptionPostage() {
        return exemptionPostage;
    }

    public int[] getExpressIds() {
        return expressIds;
    }

    /**
     * Zero postage gives the free-shipping label. Otherwise the double is concatenated with the
     * currency unit, so 8 becomes "8.0元".
     */
    public String getExpressInfo() {
        if (exemptionPostage == 0) {
            return "包邮！";
        } else {
            return exemptionPostage + "元";
        }
    }

    public List<Express> getExpresses() {
        return expresses;
    }

    public String getExtra_gift() {
        return extra_gift;
    }

    public FlashSaleCommodity getFlashSaleCommodity() {
        return flashSaleCommodity;
    }

    public List<GiftCommoditySimpleEntity> getGifts() {
        return gifts;
    }

    public int getId() {
        return id;
    }

    public int getInventory() {
        return inventory;
    }

    /**
     * Picks the first matching decoration, in order: shop activity title in brackets, the flash
     * sale's own item text, the type description in brackets for non-COMMON types, or a rob prefix
     * while edate is still in the future. If none matches, the plain title is returned.
     */
    public String getItem() {
        if (shopActivityEntity != null) {
            return "【" + shopActivityEntity.getTitle() + "】" + getTitle();
        } else if (flashSaleCommodity != null && flashSaleCommodity.isValid()) {
            // The flash sale supplies the whole string itself, so the title is not appended here.
            return flashSaleCommodity.getItem();
        } else if (type != null && type != CommodityType.COMMON && !SpeechHelper.isEmpty2(type.getDescription())) {
            return "【" + type.getDescription() + "】" + getTitle();
        } else if (rob) {
            // Compares wall-clock milliseconds with edate. With edate one hour ahead the prefixed
            // title is returned, and with edate in the past or null the flag is reset.
            long now = System.currentTimeMillis();
            if (edate != null && now < edate.getTime()) {
                return "(幸运抢)" + getTitle();
            } else {
                // A state change on a read: after expiry, isRob reports false and later calls skip
                // this branch.
                setRob(false);
            }
        }

        return getTitle();
    }

    public Date getJdActivityEdate() {
        return jdActivityEdate;
    }

    /**
     * Removes one leading dot and stores the result back into the field, so ".red" becomes "red"
     * on the first call and stays "red" afterwards. replaceFirst takes a regular expression, where
     * "." matches any character. Here the first character is already known to be a dot, so that
     * dot is what goes.
     */
    public String getJdEtalon() {
        if (!SpeechHelper.isEmpty2(jdEtalon)) {
            if (jdEtalon.startsWith(".")) {
                jdEtalon = jdEtalon.replaceFirst(".", "");
            }
        }

        return jdEtalon;
    }

    public String getJdHttpUrl() {
        return jdHttpUrl;
    }

    public Boolean getJdOpenActivity() {
        return jdOpenActivity;
    }

    public double getJdSellMoney() {
        return jdSellMoney;
    }

    public String getJdSkuId() {
        return jdSkuId;
    }

    public Date getLastDate() {
        return lastDate;
    }

    public int getLv() {
        return lv;
    }

    public String[] getMainImgs() {
        return mainImgs;
    }

    public double getMaxM() {
        return maxM;
    }

    public double getMaxMoney() {
        return maxMoney;
    }

    public int getMaxPoints() {
        return maxPoints;
    }

    public double getMaxRawmoney() {
        return maxRawmoney;
    }

    public int getMaxSubscribeCount() {
        return maxSubscribeCount;
    }

    public double getMinM() {
        return minM;
    }

    public double getMinMoney() {
        return minMoney;
    }

    public int getMinPoints() {
        return minPoints;
    }

    public double getMinRawmoney() {
        return minRawmoney;
    }

    public double getMinVipmoney() {
        return minVipmoney;
    }

    public double getMinimumMoney() {
        return minimumMoney;
    }

    public double getMoney() {
        return money;
    }

    /**
     * When moneyValue is empty it copies priviceSection into moneyValue and returns that. Once
     * moneyValue is non-empty, later changes to priviceSection no longer show here unless
     * setMoneyValue clears moneyValue.
     */
    public String getMoneyValue() {
        if (SpeechHelper.isEmpty2(moneyValue)) {
            moneyValue = getPriviceSection();
        }

        return moneyValue;
    }

    public double getPayDeliveryMoney() {
        return payDeliveryMoney;
    }

    public int getPoints() {
        return points;
    }

    public double getPopularity() {
        return popularity;
    }

    public String getPriviceSection() {
        return priviceSection;
    }

    public double getRewMoney() {
        return rewMoney;
    }

    public int getSale() {
        return sale;
    }

    public String getSaleStatus() {
        return saleStatus;
    }

    public Shop getShop() {
        return shop;
    }

    public ShopActivityEntity getShopActivityEntity() {
        return shopActivityEntity;
    }

    public CommodityStatus getStatus() {
        return status;
    }

    public double getSubscribeMoney() {
        return subscribeMoney;
    }

    public String getTitle() {
        return title;
    }

    public CommodityType getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public Date getVdate() {
        return vdate;
    }

    public String getVoice() {
        return voice;
    }

    public String getVoiceExplain() {
        return voiceExplain;
    }

    public boolean isEnter() {
        return enter;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isIsDiscount() {
        return isDiscount;
    }

    public boolean isIsPoints() {
        return isPoints;
    }

    public boolean isJd() {
        return jd;
    }

    public boolean isJdActivityIsOpen() {
        return jdActivityIsOpen;
    }

    public boolean isPayDelivery() {
        return payDelivery;
    }

    public boolean isPurchase() {
        return purchase;
    }

    public boolean isRob() {
        return rob;
    }

    public boolean isSevenDaysSales() {
        return sevenDaysSales;
    }

    public boolean isSubscribe() {
        return subscribe;
    }

    public boolean isVs() {
        return vs;
    }

    public void setAid(int aid) {
        this.aid = aid;
    }

    public void setBdate(Date bdate) {
        this.bdate = bdate;
    }

    public void setCdate(Date cdate) {
        this.cdate = cdate;
    }

    public void setChopEDate(int chopEDate) {
        this.chopEDate = chopEDate;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setCid2(int cid2) {
        this.cid2 = cid2;
    }

    public void setCid3(int cid3) {
        this.cid3 = cid3;
    }

    public void setCmdDesc(String cmdDesc) {
        this.cmdDesc = cmdDesc;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setCname2(String cname2) {
        this.cname2 = cname2;
    }

    public void setCname3(String cname3) {
        this.cname3 = cname3;
    }

    public void setCommodityDiscountCouponIds(int[] commodityDiscountCouponIds) {
        this.commodityDiscountCouponIds = commodityDiscountCouponIds;
    }

    public void setCommodityEtalonRepertories(
            List<CommodityEtalonRepertory> commodityEtalonRepertories) {
        this.commodityEtalonRepertories = commodityEtalonRepertories;
    }

    public void setCommodityEtalonRepertoryJSONStr(
            String commodityEtalonRepertoryJSONStr) {
        this.commodityEtalonRepertoryJSONStr = commodityEtalonRepertoryJSONStr;
    }

    public void setDataAlready(int dataAlready) {
        this.dataAlready = dataAlready;
    }

    public void setDataRepertory(int dataRepertory) {
        this.dataRepertory = dataRepertory;
    }

    public void setDescribeWord(String describeWord) {
        this.describeWord = describeWord;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEdate(Date edate) {
        this.edate = edate;
    }

    public void setEnter(boolean enter) {
        this.enter = enter;
    }

    public void setEtalonA(String etalonA) {
        this.etalonA = etalonA;
    }

    public void setEtalonAName(String etalonAName) {
        this.etalonAName = etalonAName;
    }

    public void setEtalonB(String etalonB) {
        this.etalonB = etalonB;
    }

    public void setEtalonBName(String etalonBName) {
        this.etalonBName = etalonBName;
    }

    public void setEtalonC(String etalonC) {
        this.etalonC = etalonC;
    }

    public void setEtalonCName(String etalonCName) {
        this.etalonCName = etalonCName;
    }

    public void setEveryMoney(double everyMoney) {
        this.everyMoney = everyMoney;
    }

    public void setExemptionPostage(double exemptionPostage) {
        this.exemptionPostage = exemptionPostage;
    }

    public void setExpressIds(int[] expressIds) {
        this.expressIds = expressIds;
    }

    public void setExpresses(List<Express> expresses) {
        this.expresses = expresses;
    }

    public void setExtra_gift(String extra_gift) {
        this.extra_gift = extra_gift;
    }

    public void setFlashSaleCommodity(FlashSaleCommodity flashSaleCommodity) {
        this.flashSaleCommodity = flashSaleCommodity;
    }

    public void setGifts(List<GiftCommoditySimpleEntity> gifts) {
        this.gifts = gifts;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setIsDiscount(boolean isDiscount) {
        this.isDiscount = isDiscount;
    }

    public void setIsPoints(boolean isPoints) {
        this.isPoints = isPoints;
    }

    public void setJd(boolean jd) {
        this.jd = jd;
    }

    public void setJdActivityEdate(Date jdActivityEdate) {
        this.jdActivityEdate = jdActivityEdate;
    }

    public void setJdActivityIsOpen(boolean jdActivityIsOpen) {
        this.jdActivityIsOpen = jdActivityIsOpen;
    }

    public void setJdEtalon(String jdEtalon) {
        this.jdEtalon = jdEtalon;
    }

    public void setJdHttpUrl(String jdHttpUrl) {
        this.jdHttpUrl = jdHttpUrl;
    }

    public void setJdOpenActivity(Boolean jdOpenActivity) {
        this.jdOpenActivity = jdOpenActivity;
    }

    public void setJdSellMoney(double jdSellMoney) {
        this.jdSellMoney = jdSellMoney;
    }

    public void setJdSkuId(String jdSkuId) {
        this.jdSkuId = jdSkuId;
    }

    public void setLastDate(Date lastDate) {
        this.lastDate = lastDate;
    }

    public void setLv(int lv) {
        this.lv = lv;
    }

    public void setMainImgs(String[] mainImgs) {
        this.mainImgs = mainImgs;
    }

    public void setMaxM(double maxM) {
        this.maxM = maxM;
    }

    public void setMaxMoney(double maxMoney) {
        this.maxMoney = maxMoney;
    }

    public void setMaxPoints(int maxPoints) {
        this.maxPoints = maxPoints;
    }

    public void setMaxRawmoney(double maxRawmoney) {
        this.maxRawmoney = maxRawmoney;
    }

    public void setMaxSubscribeCount(int maxSubscribeCount) {
        this.maxSubscribeCount = maxSubscribeCount;
    }

    public void setMinM(double minM) {
        this.minM = minM;
    }

    public void setMinMoney(double minMoney) {
        this.minMoney = minMoney;
    }

    public void setMinPoints(int minPoints) {
        this.minPoints = minPoints;
    }

    public void setMinRawmoney(double minRawmoney) {
        this.minRawmoney = minRawmoney;
    }

    public void setMinVipmoney(double minVipmoney) {
        this.minVipmoney = minVipmoney;
    }

    public void setMinimumMoney(double minimumMoney) {
        this.minimumMoney = minimumMoney;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setMoneyValue(String moneyValue) {
        this.moneyValue = moneyValue;
    }

    public void setPayDelivery(boolean payDelivery) {
        this.payDelivery = payDelivery;
    }

    public void setPayDeliveryMoney(double payDeliveryMoney) {
        this.payDeliveryMoney = payDeliveryMoney;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPopularity(double popularity) {
        this.popularity = popularity;
    }

    public void setPriviceSection(String priviceSection) {
        this.priviceSection = priviceSection;
    }

    public void setPurchase(boolean purchase) {
        this.purchase = purchase;
    }

    public void setRewMoney(double rewMoney) {
        this.rewMoney = rewMoney;
    }

    public void setRob(boolean rob) {
        this.rob = rob;
    }

    public void setSale(int sale) {
        this.sale = sale;
    }

    public void setSaleStatus(String saleStatus) {
        this.saleStatus = saleStatus;
    }

    public void setSevenDaysSales(boolean sevenDaysSales) {
        this.sevenDaysSales = sevenDaysSales;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setShopActivityEntity(ShopActivityEntity shopActivityEntity) {
        this.shopActivityEntity = shopActivityEntity;
    }

    public void setStatus(CommodityStatus status) {
        this.status = status;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    public void setSubscribeMoney(double subscribeMoney) {
        this.subscribeMoney = subscribeMoney;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(CommodityType type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setVdate(Date vdate) {
        this.vdate = vdate;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setVoiceExplain(String voiceExplain) {
        this.voiceExplain = voiceExplain;
    }

    public void setVs(boolean vs) {
        this.vs = vs;
    }

    /**
     * Declared after the methods but still an ordinary instance field. It is read and written only
     * through getVdate and setVdate.
     */
    private Date vdate;

}
