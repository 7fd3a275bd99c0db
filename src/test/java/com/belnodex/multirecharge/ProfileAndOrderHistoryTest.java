/*
 * Checks the profile and order-history screens against a signed-in FakeServer. It reads both the
 * forms they post and the views they fill once the reply arrives, including the empty view shown
 * for a Failure reply and for a stopped server.
 */
package com.belnodex.multirecharge;

import static com.belnodex.multirecharge.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileAndOrderHistoryTest {
    /**
     * A new fake server per test, shut down in tearDown.
     */
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        server = new FakeServer().signIn();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileShowsTheUsersFields() {
        // Data is an array. Each expected text comes from its single element, with one field per
        // text view.
        server.reply("/UserService/GetUserProfileDetails", "{'Status':'Success','Data':[{'UserName':'ravi',"
                + "'UserType':'Retailer','ParentName':'Asha','MobileNo':'9810000002','EmailId':'r@example.com',"
                + "'FirmName':'Ravi Mobile','PanCard':'FGHIJ5678K'}]}");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Only the PAN field is waited on. The other fields are checked right after, on the
        // expectation that the same reply fills them all.
        waitFor(() -> text(profile, R.id.txtPanNo).equals("FGHIJ5678K"));
        assertEquals("ravi", text(profile, R.id.txtUserName));
        assertEquals("Retailer", text(profile, R.id.txtUserType));
        assertEquals("Asha", text(profile, R.id.txtParentName));
        assertEquals("9810000002", text(profile, R.id.txtUserMobile));
        assertEquals("r@example.com", text(profile, R.id.txtEmailID));
        assertEquals("Ravi Mobile", text(profile, R.id.txtFarmName));
        Map<String, String> form = server.form("/UserService/GetUserProfileDetails");
        assertEquals("ravi", form.get("UserName"));
        assertEquals("secret", form.get("Password"));
    }

    @Test
    public void orderHistoryListsTransactions() {
        server.reply("/RGUSER/GetLastTransaction", "{'Status':'Success','Data':["
                + "{'Id':2,'Number':'9810012345','Operator':'Orbit Telecom','Amount':100,'Status':'Success','RechargeDate':'12/17/2026 10:00:00'},"
                + "{'Id':1,'Number':'500012345','Operator':'Power East','Amount':1240,'Status':'Success','RechargeDate':'12/16/2026 09:00:00'}]}");
        OrderHistory history = Robolectric.buildActivity(OrderHistory.class).setup().get();
        RecyclerView list = history.findViewById(R.id.my_recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would be null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        assertEquals(2, list.getAdapter().getItemCount());
        String first = ((TextView) list.getChildAt(0)).getText().toString();
        // The first row holds the first Data entry, with the amount written as "Rs 100".
        assertTrue(first, first.contains("9810012345") && first.contains("Orbit Telecom") && first.contains("Rs 100"));
        assertEquals(View.GONE, history.findViewById(R.id.empty_view).getVisibility());
        Map<String, String> form = server.form("/RGUSER/GetLastTransaction");
        assertEquals("ravi", form.get("UserName"));
        // The screen posts an empty FromDate.
        assertEquals("", form.get("FromDate"));
    }

    @Test
    public void orderHistoryShowsEmptyViewWhenNoneOrOnFailure() throws Exception {
        // A Failure status, even with an empty Data array, shows the empty view and hides the
        // list.
        server.reply("/RGUSER/GetLastTransaction", "{'Status':'Failure','Remarks':'No transaction found','Data':[]}");
        OrderHistory none = Robolectric.buildActivity(OrderHistory.class).setup().get();
        waitFor(() -> none.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.my_recycler_view).getVisibility());

        // Stopping the server makes the next request fail outright, and the empty view then shows
        // the generic "an error occured" text.
        server.shutdown();
        OrderHistory failed = Robolectric.buildActivity(OrderHistory.class).setup().get();
        waitFor(() -> failed.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("an error occured", text(failed, R.id.empty_view));
    }
}
