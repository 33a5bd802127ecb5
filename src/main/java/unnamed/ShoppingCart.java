/*
 * Keeps the app-wide shopping cart and a separate submit-order list in static fields, plus two
 * search histories stored in shared preferences. Every call to getBuyCarModels re-sorts the cart
 * and recomputes the per-shop header flags. AddBuyCarModel and RemoveFromBuyCar call it repeatedly
 * and then report the new item count to changeListener. The history methods store each list as one
 * string joined by a fixed separator, newest entry first.
 */
package unnamed;

import android.content.Context;

import com.evderen.tools.ItemDeleteListener;
import com.valrinia.tools.ComparatorBuyCarModel;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShoppingCart {
    public static final String AREA_CODE = "44065";
    public static final String SUPERMARKET_NAME = "示例商店";

    public static final int MAX_QUANTITY = 5;
    public static final String DEFAULT_LIMIT = "50";

    public static List<GoodsParams> shopList;
    public static List<ShopInfo3> addressList;

    /**
     * When set, receives the cart size after every add or remove, through OnDelete in both cases.
     */
    public static ItemDeleteListener changeListener;

    // 购物车的商品
    private static List<BuyCarModel> buyCarModels;

    /**
     * Sorts the shared list in place with ComparatorBuyCarModel on every call, then flags the
     * first item of each provider run with showShop.
     */
    public static List<BuyCarModel> getBuyCarModels() {
        if (buyCarModels == null) {
            buyCarModels = new ArrayList<BuyCarModel>();
        }

        ComparatorBuyCarModel comparatorBuyCarModel = new ComparatorBuyCarModel();
        Collections.sort(buyCarModels, comparatorBuyCarModel);
        // Starting from this value, items with providerIds A, A, B get showShop true, false, true.
        String previousProviderId = "temp";
        for (int i = 0; i < buyCarModels.size(); i++) {
            if (!buyCarModels.get(i).getProviderId().equals(previousProviderId)) {

                buyCarModels.get(i).setShowShop(true);
                previousProviderId = buyCarModels.get(i).getProviderId();
            } else {
                buyCarModels.get(i).setShowShop(false);
            }
        }

        return buyCarModels;
    }

    public static void AddBuyCarModel(BuyCarModel buyCarModel) {
        boolean find = false;
        // There is no break, so every line with a matching productId gets the added count.
        // Example: an existing line with count 2 plus an added line with count 3 ends at 5, and
        // the passed object is not stored.
        for (int i = 0; i < getBuyCarModels().size(); i++) {
            if (getBuyCarModels().get(i).getProductId()
                    .equals(buyCarModel.getProductId())) {
                getBuyCarModels()
                        .get(i)
                        .setCount(
                                getBuyCarModels().get(i).getCount()
                                        + buyCarModel.getCount());
                find = true;
            }
        }
        // Only a product not yet in the cart is appended, as the given object itself.
        if (!find)
            getBuyCarModels().add(buyCarModel);
        if (changeListener != null)
            changeListener.OnDelete(getBuyCarModels().size());

    }

    public static void RemoveFromBuyCar(Product model) {

        for (int i = 0; i < getBuyCarModels().size(); i++) {
            if (getBuyCarModels().get(i).getProductId().equals(model.getId())) {
                // Removes only the first line whose productId equals the product's id, whatever
                // its count.
                getBuyCarModels().remove(i);
                break;
            }
        }
        if (changeListener != null)
            changeListener.OnDelete(getBuyCarModels().size());
    }

    // 提交订单用到
    private static List<BuyCarModel> orderBuyCarModels;

    /**
     * Same sort and first-of-provider flagging as getBuyCarModels, but on the separate
     * submit-order list and setting orderShowShop.
     */
    public static List<BuyCarModel> getOrderBuyCarModels() {
        if (orderBuyCarModels == null) {
            orderBuyCarModels = new ArrayList<BuyCarModel>();
        }

        ComparatorBuyCarModel comparatorBuyCarModel = new ComparatorBuyCarModel();
        Collections.sort(orderBuyCarModels, comparatorBuyCarModel);
        String previousProviderId = "temp";
        for (int i = 0; i < orderBuyCarModels.size(); i++) {
            if (!orderBuyCarModels.get(i).getProviderId().equals(previousProviderId)) {

                orderBuyCarModels.get(i).setOrderShowShop(true);
                previousProviderId = orderBuyCarModels.get(i).getProviderId();
            } else {
                orderBuyCarModels.get(i).setOrderShowShop(false);
            }
        }

        return orderBuyCarModels;
    }

    public static BuyCarModel toBuyCarModel(Product model, String ShopName, double DeliveryFee, String FreeDelivery, int count) {
        BuyCarModel buyCarModel = new BuyCarModel();
        buyCarModel.setCount(count);
        buyCarModel.setImageUrl(model.getImageUrl());
        // Both header flags start false and select starts true; the cart getters set the flags
        // later. The spec fields and the bitmap stay unset.
        buyCarModel.setOrderShowShop(false);
        buyCarModel.setPrice(model.getDisPrice());
        buyCarModel.setProductId(model.getId());
        buyCarModel.setProviderId(model.getShopId());
        buyCarModel.setProviderName(ShopName);
        buyCarModel.setSelect(true);
        buyCarModel.setShowShop(false);
        buyCarModel.setTitle(model.getTitle());
        buyCarModel.setDeliveryFee(DeliveryFee);
        buyCarModel.setFreeDelivery(FreeDelivery);
        return buyCarModel;
    }

    public static void SetRecord(String record, Context context) {
        String data = AppHelper.GetSharedPreferences(context, "sousuojilu");
        String padded = "-9s-" + data;
        // Example: stored "b-9s-a-9s-" with record "a" pads to "-9s-b-9s-a-9s-", and the loop cuts
        // out the old "a" to leave "-9s-b-9s-". The result is "a-9s-b-9s-": the record moves to
        // the front with no duplicate. substring(4) drops the four-character padding added first.
        while (padded.indexOf("-9s-" + record + "-9s-") != -1)
            padded = padded.replace("-9s-" + record + "-9s-", "-9s-");
        data = record + "-9s-" + padded.substring(4);
        AppHelper.SetSharedPreferences(context, "sousuojilu", data);
    }

    public static String[] GetRecord(Context context) {
        String data = AppHelper.GetSharedPreferences(context, "sousuojilu");
        // An empty stored value, including one left by ClearRecord, gives null rather than an
        // empty array.
        if (data.equals(""))
            return null;
        // String.split drops the trailing empty piece, so "a-9s-b-9s-" gives [a, b].
        return data.split("-9s-");
    }

    public static void ClearRecord(Context context) {
        AppHelper.SetSharedPreferences(context, "sousuojilu", "");
    }
    /**
     * Same move-to-front history as SetRecord, kept under its own preferences key.
     */
    public static void SetRecordComment(String record, Context context) {
        String data = AppHelper.GetSharedPreferences(context, "ptsousuojilu");
        String padded = "-9s-" + data;
        while (padded.indexOf("-9s-" + record + "-9s-") != -1)
            padded = padded.replace("-9s-" + record + "-9s-", "-9s-");
        data = record + "-9s-" + padded.substring(4);
        AppHelper.SetSharedPreferences(context, "ptsousuojilu", data);
    }

    public static String[] GetRecordComment(Context context) {
        String data = AppHelper.GetSharedPreferences(context, "ptsousuojilu");
        if (data.equals(""))
            return null;
        return data.split("-9s-");
    }

    public static void ClearRecordComment(Context context) {
        AppHelper.SetSharedPreferences(context, "ptsousuojilu", "");
    }

    public static double getShopCount(String shopID) {
        double count = 0;
        // Reads the field directly, without the lazy creation or sorting of getBuyCarModels, so
        // the cart list must already exist. Example: lines of shop A at 3.0 x 2 and 4.0 x 1 give
        // 10.0.
        for (int i = 0; i < buyCarModels.size(); i++) {
            if (buyCarModels.get(i).getProviderId().equals(shopID))
                count += buyCarModels.get(i).getPrice()
                        * buyCarModels.get(i).getCount();
        }
        return count;
    }

}
