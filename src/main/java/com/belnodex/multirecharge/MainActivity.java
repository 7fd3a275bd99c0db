/*
 * Gives every inner screen one full-window FrameLayout to fill and an options menu that shows the
 * wallet balance. The balance comes from a REST call made with the user name and password kept in
 * preferences. Choosing a menu item either rebuilds the menu, which fetches the balance again, or
 * starts another screen.
 */
package com.belnodex.multirecharge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.belnodex.multirecharge.pojo.balance.GetBalance;
import com.belnodex.multirecharge.utilityrecharges.WaterBillPayActivity;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestService;

import helper.PrefUtils;

/**
 * Base of every inner screen: each inflates its layout into frameLayout. The options menu shows
 * the wallet balance, fetched anew each time the menu is built, so a screen's
 * invalidateOptionsMenu() after a payment refreshes it.
 */
public class MainActivity extends Activity {
    /**
     * Created in onCreate, so a subclass must call super.onCreate before it adds views into this
     * container.
     */
    protected FrameLayout frameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        frameLayout = new FrameLayout(this);
        setContentView(frameLayout);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        final MenuItem balanceItem = menu.findItem(R.id.action_balance);
        // The call returns before the reply arrives, so the menu first shows the title from the
        // menu resource. The title changes only when a reply with Status "Success" comes back; on
        // invalid or failure the old title stays. Both credentials default to "" when preferences
        // hold none.
        new RestService().getUserBalance(PrefUtils.getFromPrefs(this, "userName", ""),
                PrefUtils.getFromPrefs(this, "password", ""), new RestCallback<GetBalance>() {
                    @Override
                    public void success(GetBalance getBalance) {
                        if (getBalance.getStatus().equals("Success")) {
                            balanceItem.setTitle("Rs " + getBalance.getBalance());
                        }
                    }

                    @Override
                    public void invalid() {
                    }

                    @Override
                    public void failure() {
                    }
                });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_balance:
                // Rebuilding the menu runs onCreateOptionsMenu again, which sends a fresh balance
                // request, so tapping the balance refreshes it.
                invalidateOptionsMenu();
                return true;
            case R.id.action_profile:
                startActivity(new Intent(this, ProfileActivity.class));
                return true;
            case R.id.action_order_history:
                startActivity(new Intent(this, OrderHistory.class));
                return true;
            case R.id.action_water:
                startActivity(new Intent(this, WaterBillPayActivity.class));
                return true;
            default:
                // Ids not listed here go to the platform's default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
