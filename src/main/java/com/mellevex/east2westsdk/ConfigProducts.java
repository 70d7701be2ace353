/*
 * Parses the "product" asset as comma-separated rows into Item objects, and looks items up by
 * product index. All "|" characters are removed first, the text is split into lines, and the first
 * line is skipped as a header. Rows with at least six columns become items; shorter rows are
 * logged and dropped.
 */
package com.mellevex.east2westsdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

	public class ConfigProducts {
		public static int PRODUCT_TYPE_CONSUMABLE = 0; // 消耗型
		public static int PRODUCT_TYPE_RENEWABLE_SUBSCRIPTION = 1; // 可再次消耗的可續期訂閱型(進失效日)
		public static int PRODUCT_TYPE_NON_CONSUMABLE = 2; // 不可消耗型
		public static int PRODUCT_TYPE_RENEWABLE_NON_SUBSCRIPTION = 3; // 可再次消耗的非續期訂閱型

		public List<Item> listItem = new ArrayList<Item>();
		public ConfigProducts(Activity activity) {
			String fileContent = Utils.getAssers(activity, "product");
			if(fileContent == null) {
				Logger.LOGE("Please check the file [product]", true);
				return;
			}

			String sTemp = fileContent.replace("|", "");
			Logger.LOGI(sTemp);
			// Splitting on "\n" alone leaves a trailing "\r" on each line's last column when the
			// file uses CRLF line endings.
			String[] lines = sTemp.split("\n");
			Logger.LOGI(lines.length+"");
			// Example: the row "1,gem_pack,a,b,6,Gems" has six columns and fills index, ID, two
			// store IDs, price and name. Columns seven and eight fill two more store IDs only when
			// both are present; a lone seventh column is ignored.
			for(int i = 1; i< lines.length; i++) {
				String[] products = lines[i].split(",");
				Logger.LOGI(products.length+"");
				if(products.length >= 6) {

					Item item = new Item();
					item.sProductIndex = products[0];
					item.sProductId = products[1];
					item.sProductXiaomiId = products[2];
					item.sProductSamsungId = products[3];
					item.sProductPrice = products[4];
					item.sProductName = products[5];
					if(products.length >= 8) {
						item.sProductCoolpadId = products[6];
						item.sProductLenovoId = products[7];
					}

					listItem.add(item);
				} else {
					Logger.LOGE("Product.csv column error["+i+"]["+Arrays.toString(products)+"]", true);
				}
			}
		}

		public static class Item {
			public Item() {}
			public int sProductType = 0;
			public String sProductIndex;
			public String sProductId;
			public String sProductXiaomiId;
			public String sProductSamsungId;
			public String sProductCoolpadId;
			public String sProductLenovoId;
			public String sProductPrice;
			public String sProductName;
			public String sChannelId;
			public String sQueryTradeStateURL;
			
			public String sServerId;
			public String sUserId;
			public String sUId;

			public String sCPOrderId; /* CP 訂單號 */
			public String sRequestOrderInfoURL;
			public String sPayChannelId;
		}

		public Item getItem(String productIndex) {
			Logger.LOGI("list item size:"+listItem.size());
			for(int i = 0; i< listItem.size(); i++) {
				Logger.LOGE("list item:"+listItem.get(i).sProductIndex+"===productIndex:"+productIndex);
				// Returns the first item whose index exactly equals productIndex, or null after
				// logging an error.
				if(listItem.get(i).sProductIndex.compareTo(productIndex)==0) {
					return listItem.get(i);
				}
			}
			Logger.LOGE("item is null productIndex:"+productIndex, true);
			return null;
		}
	}
