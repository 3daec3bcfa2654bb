package app.billing;

import androidx.annotation.NonNull;

/**
 * A product of a pay page, as the server lists it. Prices are in cents. goodsType 3 is a coin
 * pack, whose coin amounts arrive as JSON in extraData; payChannel is 0 for WeChat, 1 for Alipay.
 */
public class Sku {
    private String skuId = "";
    private String name = "";
    private long price;
    private long originalPrice;
    private int payChannel;
    private int goodsType;
    private int period;
    private int days;
    private String extraData;
    private long coin;
    private long bonusCoin;
    /** The price shown on the pay page and, for a subscription, the renewal price (cents); when 0, read from extraData. */
    public long showPrice;
    public long subscribePrice;
    /** A subscription that renews; firstPrice is the days the first price covers. */
    public boolean canSubscribe;
    public int firstPrice;
    /** A trial offer: trialDays at the shown price, then the renewal price. */
    public boolean isTrial;
    public int trialDays;
    /** Chosen first on the pay page. */
    public boolean isRecommended;
    /** The button text of a product that doesn't renew. */
    public String fallbackPrice;

    public String getSkuId() { return skuId; }
    public String getName() { return name; }
    public long getPrice() { return price; }
    public long getOriginalPrice() { return originalPrice; }
    public int getPayChannel() { return payChannel; }
    public int getGoodsType() { return goodsType; }
    public int getPeriod() { return period; }
    public int getDays() { return days; }
    public String getExtraData() { return extraData; }
    /** The original price per day (cents), for daily pricing. */
    public long getOriginalDayPrice() { return days > 0 ? originalPrice / days : originalPrice; }
    public long getCoin() { return coin; }
    public void setCoin(long coin) { this.coin = coin; }
    public long getBonusCoin() { return bonusCoin; }
    public void setBonusCoin(long bonusCoin) { this.bonusCoin = bonusCoin; }

    @NonNull
    @Override
    public String toString() {
        return "Sku(skuId=" + skuId + ", name=" + name + ", price=" + price + ", payChannel=" + payChannel
                + ", goodsType=" + goodsType + ")";
    }
}
