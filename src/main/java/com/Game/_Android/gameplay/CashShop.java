/*
 * Collects finished purchases from one of two billing backends and credits them against the 16-int
 * item rows in SaveManager.levelX. Bit 8192 of FeatureFlags.flags selects BillingStore, otherwise
 * bit 1024 selects MarketBillingClient. Credits are either currency passed to
 * Enemies.spendCurrency or ownership bytes set in SaveManager.saveData. processPurchases is the
 * entry point: it first claims pending Tapjoy points, ad rewards and install rewards, then matches
 * purchase strings category by category. onCashClicked starts a purchase using the same "svp_pack"
 * plus pack id format that the matching expects.
 */
package com.Game._Android.gameplay;

import com.VelmeTec.DeviceInfo;
import com.VelmeTec.FeatureFlags;
import com.VelmeTec.GameView;
import com.VelmeTec.ads.tapjoy.TapjoyHelper;
import com.VelmeTec.purchase.GoogleCheckout.MarketBillingClient;
import com.VelmeTec.purchase.billing.BillingStore;
import com.Game._Android.Enemies;
import com.Game._Android.SaveManager;
import com.Game.common.GameCallbacks;
import com.game.text.render.TextRenderer;

public final class CashShop implements GameCallbacks {

   public static void processPurchases() {
      String[] purchases = null;
      // Bit 64 of GameView.flags gates claiming pending rewards; the restore branch below sets it,
      // so that claim happens on the following call.
      if((GameView.flags & 64) != 0) {
         if((FeatureFlags.flags & 16384) != 0) {
            TapjoyHelper.requestTapPoints();
         }

         ReviveAds.grantPendingReward();
         claimReadyItems();
      }

      if((FeatureFlags.flags & 16384) != 0) {
         int points = TapjoyHelper.getPendingPoints();
         if(points > 0) {
            // Points are passed negated, the same way purchased cash amounts are credited further
            // down.
            Enemies.spendCurrency(-points, 1);
            EventLogger.logEvent(4, "Free completed");
            EventLogger.logEvent(9, "Tapjoy");
            EventLogger.logEvent(14, "Tapjoy");
         }
      }

      if((SaveManager.saveData[0] & 32) != 0) {
         // The bit is cleared before the restore is requested, so one set bit yields one restore
         // attempt.
         SaveManager.saveData[0] = (byte)(SaveManager.saveData[0] & ~32);
         if((FeatureFlags.flags & 8192) != 0) {
            GameView.flags |= 64;
         }

         if((FeatureFlags.flags & 1024) != 0 && MarketBillingClient.checkBillingSupported()) {
            MarketBillingClient.restoreTransactions();
         }
      }

      // When neither billing bit is set, purchases stays null and nothing below runs.
      if((FeatureFlags.flags & 8192) != 0) {
         purchases = BillingStore.drainAll();
      } else if((FeatureFlags.flags & 1024) != 0) {
         purchases = MarketBillingClient.getOwnedItems();
      }

      if(purchases != null) {
         // item table rows are 16 ints wide
         int categoryOffset = Enemies.getCategoryStart(0) * 16;
         int itemCount = Enemies.getCategoryCount(0);

         // Every purchase string is checked against every category-0 row; the break stops at the
         // first matching row, so a duplicated string in the array credits twice.
         for(int purchase = 0; purchase < purchases.length; ++purchase) {
            int offset = categoryOffset;

            for(int item = 0; item < itemCount; ++item) {
               int packId = SaveManager.levelX[offset + 3];
               String prefix;
               if((FeatureFlags.flags & 8192) != 0) {
                  prefix = "svp_pack";
               } else if((FeatureFlags.flags & 1024) != 0) {
                  prefix = "svp_pack";
               } else {
                  prefix = null;
               }

               String productId = prefix + packId;
               if(purchases[purchase].equals(productId)) {
                  // Column 5 holds the row type: type 10 sets the ownership byte named by column
                  // 14 (unless -1), type 1 credits the amount in column 1, and other types are
                  // ignored here.
                  if(SaveManager.levelX[offset + 5] == 10) {
                     int flagIndex = SaveManager.levelX[offset + 14];
                     if(flagIndex != -1) {
                        SaveManager.saveData[flagIndex] = 1;
                        EventLogger.logEvent(4, "Cash bought");
                        // Pack names are looked up at packId - 1.
                        EventLogger.logEvent(5, SaveManager.itemPackNames[packId - 1]);
                     }
                  } else if(SaveManager.levelX[offset + 5] == 1) {
                     Enemies.spendCurrency(-SaveManager.levelX[offset + 1], 1);
                     EventLogger.logEvent(4, "Cash bought");
                     EventLogger.logEvent(5, SaveManager.itemPackNames[packId - 1]);
                  }
                  break;
               }

               offset += 16;
            }
         }

         // Categories 1 to 3 differ only in event ids, name table and text line, so they share one
         // helper.
         applyPurchaseRewards(purchases, 1, 6, 11, SaveManager.starNames, 16);
         applyPurchaseRewards(purchases, 2, 7, 12, SaveManager.fanNames, 12);
         applyPurchaseRewards(purchases, 3, 8, 13, SaveManager.weaponNames, 14);
      }

   }

   /**
    * A negative packId is ignored; packId 5 requests product "svp_pack5", which processPurchases
    * later matches against column 3.
    */
   public static void onCashClicked(int packId) {
      if((FeatureFlags.flags & 8192) != 0) {
         if(packId >= 0) {
            EventLogger.logEvent(4, "Cash clicked");
            String productId = "svp_pack" + packId;
            BillingStore.requestPurchase(GameView.activity, productId);
         }
      } else if((FeatureFlags.flags & 1024) != 0 && packId >= 0) {
         EventLogger.logEvent(4, "Cash clicked");
         String productId = "svp_pack" + packId;
         MarketBillingClient.requestPurchase(GameView.activity, productId);
      }

   }

   /**
    * Rows whose pack id is -1 are never matched. Column 9 indexes the names table and column 14 is
    * passed to grantItem, whose boolean result decides whether events are logged.
    */
   private static void applyPurchaseRewards(String[] purchases, int category, int nameEvent, int detailEvent, String[] names, int textId) {
      int firstItem = Enemies.getCategoryStart(category);
      int categoryOffset = firstItem * 16;
      int itemCount = Enemies.getCategoryCount(category);

      for(int purchase = 0; purchase < purchases.length; ++purchase) {
         int offset = categoryOffset;

         for(int item = 0; item < itemCount; ++item) {
            int packId = SaveManager.levelX[offset + 3];
            if(packId != -1) {
               String prefix;
               if((FeatureFlags.flags & 8192) != 0) {
                  prefix = "svp_pack";
               } else if((FeatureFlags.flags & 1024) != 0) {
                  prefix = "svp_pack";
               } else {
                  prefix = null;
               }

               String productId = prefix + packId;
               if(purchases[purchase].equals(productId)) {
                  int nameIndex = SaveManager.levelX[offset + 9];
                  int flagIndex = SaveManager.levelX[offset + 14];
                  // The global item index is firstItem + item, since item counts only within the
                  // category.
                  if(Enemies.grantItem(nameIndex, firstItem + item, packId, SaveManager.levelX[offset + 5], 0, flagIndex)) {
                     EventLogger.logEvent(4, TextRenderer.getLineText(881, textId));
                     EventLogger.logEvent(nameEvent, names[nameIndex]);
                     EventLogger.logEvent(detailEvent, names[nameIndex]);
                  }
                  break;
               }
            }

            offset += 16;
         }
      }

   }

   /**
    * Scans category 4 for type-16 rows not yet owned and whose levelNames entry (from column 3) is
    * an installed package; the ownership byte is set before crediting column 1, so each row pays
    * out once. A start of -1 means the category is absent and nothing is scanned.
    */
   public static void claimReadyItems() {
      int itemCount = Enemies.getCategoryCount(4);
      int firstItem = Enemies.getCategoryStart(4);
      if(firstItem != -1) {
         int offset = firstItem * 16;

         for(int item = firstItem; item < firstItem + itemCount; ++item) {
            if(SaveManager.levelX[offset + 5] == 16) {
               int flagIndex = SaveManager.levelX[offset + 14];
               if(flagIndex != -1 && SaveManager.saveData[flagIndex] == 0) {
                  int nameIndex = SaveManager.levelX[offset + 3];
                  if(nameIndex != -1 && DeviceInfo.isPackageInstalled(SaveManager.levelNames[nameIndex])) {
                     SaveManager.saveData[flagIndex] = 1;
                     Enemies.spendCurrency(-SaveManager.levelX[offset + 1], 3);
                  }
               }
            }

            offset += 16;
         }
      }

   }
}
