/*
 * Runs Robolectric tests of the dashboard. One test clicks each service button and checks which
 * activity it starts. The other builds the options menu against FakeServer and checks the balance
 * title, the credentials posted and where three menu items lead. Each test gets its own signed-in
 * FakeServer, which tearDown stops.
 */
package com.belnodex.multirecharge;

import static com.belnodex.multirecharge.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Menu;

import com.belnodex.multirecharge.money_transfer_spaisa.MoneyLoginActivitySPaisa;
import com.belnodex.multirecharge.utilityrecharges.Electricity_Activity;
import com.belnodex.multirecharge.utilityrecharges.GasBillPayActivity;
import com.belnodex.multirecharge.utilityrecharges.Insurance_Activity;
import com.belnodex.multirecharge.utilityrecharges.WaterBillPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {
    private FakeServer server;

    @Before
    public void setUp() throws Exception {
        // signIn saves this server as host and stores ravi/secret before any activity is built, so
        // the dashboard's requests reach this server.
        server = new FakeServer().signIn();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the class name of the activity the click started. getNextStartedActivity consumes
     * that intent, so successive calls each see only the intent from their own click.
     */
    private static String opened(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        // No replies are queued in this test, so these checks depend only on the clicks starting
        // activities.
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        assertEquals(Recharge_Activity.class.getName(), opened(dashboard, R.id.mobilerecharge));
        assertEquals(DTH_Activity.class.getName(), opened(dashboard, R.id.dthrecharge));
        assertEquals(Datacard_Activity.class.getName(), opened(dashboard, R.id.datacardrecharge));
        assertEquals(PostPaid_Activity.class.getName(), opened(dashboard, R.id.postpaidrecharge));
        assertEquals(Electricity_Activity.class.getName(), opened(dashboard, R.id.btnElectricity));
        assertEquals(Insurance_Activity.class.getName(), opened(dashboard, R.id.btnInsurance));
        assertEquals(GasBillPayActivity.class.getName(), opened(dashboard, R.id.btnGas));
        assertEquals(MoneyLoginActivitySPaisa.class.getName(), opened(dashboard, R.id.wallettransfer));
    }

    @Test
    public void menuShowsBalanceRefreshesItAndOpensScreens() {
        // The reply is queued before the activity is built so the first balance request already
        // finds it. The title is expected as "Rs " followed by Balance, here "Rs 1500".
        server.reply("/RGUSER/GetUserBalance", "{'Status':'Success','Balance':'1500'}");
        DashBoardActivity dashboard = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        Menu menu = new RoboMenu(dashboard);
        dashboard.onCreateOptionsMenu(menu);
        // The balance arrives asynchronously, so the title is polled with waitFor instead of being
        // read straight after onCreateOptionsMenu.
        waitFor(() -> menu.findItem(R.id.action_balance).getTitle().toString().equals("Rs 1500"));
        Map<String, String> form = server.form("/RGUSER/GetUserBalance");
        assertEquals("ravi", form.get("UserName"));
        assertEquals("secret", form.get("Password"));

        // Changing the reply and building a fresh menu shows that onCreateOptionsMenu requests the
        // balance again rather than reusing 1500.
        server.reply("/RGUSER/GetUserBalance", "{'Status':'Success','Balance':'1400'}");
        Menu rebuilt = new RoboMenu(dashboard);
        dashboard.onCreateOptionsMenu(rebuilt);
        waitFor(() -> rebuilt.findItem(R.id.action_balance).getTitle().toString().equals("Rs 1400"));

        // Each selection is checked at once, with no wait, so these items start their screens
        // without a server round trip.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_profile));
        assertEquals(ProfileActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_order_history));
        assertEquals(OrderHistory.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.action_water));
        assertEquals(WaterBillPayActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
