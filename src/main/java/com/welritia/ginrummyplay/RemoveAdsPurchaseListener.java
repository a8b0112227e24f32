/*
 * Handles callbacks from d_2.b_2 for the purchase that removes ads. a(String, k) reads the result
 * from details.e.c.e, records a successful purchase through PreferenceManager and shows dialogs
 * through dialogHelper. b() sets Dashboard's billingReady to true, a(int, Throwable) sets it to
 * false, and a() does nothing.
 */
package com.welritia.ginrummyplay;

import d.b.a.a.a.d_2;
import d.b.a.a.a.i;
import d.b.a.a.a.k;

import utils.PreferenceManager;
import utils.AppConfig;

/**
 * Purchase event listener for remove ads purchase
 */
class RemoveAdsPurchaseListener implements d_2.b_2 {
    final Dashboard dashboard;
    final AppConfig dialogHelper;

    RemoveAdsPurchaseListener(Dashboard dashboard, AppConfig dialogHelper) {
        this.dashboard = dashboard;
        this.dialogHelper = dialogHelper;
    }

    @Override
    public void a(String productId, k details) {
        // purchased stays false when details is null or when its result is anything other than
        // i.PurchasedSuccessfully.
        boolean purchased = false;
        if (details != null) {
            if (details.e.c.e.equals(i.PurchasedSuccessfully)) {
                purchased = true;
                PreferenceManager.setAdd(false);
            } else if (details.e.c.e.equals(i.Canceled)) {
                // A result equal to i.Canceled shows a failure dialog here, and the dialog at the
                // end is still shown after it.
                dialogHelper.showDialog(dashboard,
                        dashboard.getResources().getString(R.string.purchase_fail),
                        dashboard.getResources().getString(R.string.problem_initialize),
                        true, false, false, false, -1, 0);
            }
        }
        
        String title = null;
        String message = null;
        
        // The success title, the message and the two preference writes happen only when the result
        // matched and productId equals "ginrummyplayremoveads", ignoring case. In every other
        // case, title and message stay null.
        if (purchased && productId.equalsIgnoreCase("ginrummyplayremoveads")) {
            message = dashboard.getResources().getString(R.string.remove_ad_success);
            title = dashboard.getResources().getString(R.string.purchase_success);
            PreferenceManager.setQuestRemoveAds(0);
            PreferenceManager.setAd(true);
        }
        
        // This runs on every call to a(String, k), whatever the result.
        dialogHelper.showDialog(dashboard, title, message, true, false, false, false, -1, 0);
    }

    @Override
    public void b() {
        dashboard.billingReady = true;
    }

    @Override
    public void a() {
        // No action needed
    }

    @Override
    public void a(int errorCode, Throwable error) {
        dashboard.billingReady = false;
    }
}
