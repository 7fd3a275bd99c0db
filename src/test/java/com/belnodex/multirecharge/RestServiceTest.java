/*
 * Calls RestService methods directly against a signed-in FakeServer and checks both the parsed
 * reply objects and the form fields each method posts. A helper turns the asynchronous
 * RestCallback into one returned value, so each call reads as a single expression. The last test
 * fixes how outcomes are routed: an empty body or an exception thrown from the caller's success
 * handler leads to invalid, while an unparseable body, a path with no reply registered or a
 * stopped server leads to failure.
 */
package com.belnodex.multirecharge;

import static com.belnodex.multirecharge.FakeServer.waitFor;
import static org.junit.Assert.assertEquals;

import com.belnodex.multirecharge.money_transfer_spaisa.pojo.bank_list.BankBranchByCityList;
import com.belnodex.multirecharge.pojo.balance.GetBalance;
import com.belnodex.multirecharge.pojo.bank_details.BankDetails;
import com.belnodex.multirecharge.pojo.recharge_response.RechargeResponse;
import com.belnodex.multirecharge.pojo.scheme_add_user.Schemes;
import com.belnodex.multirecharge.pojo.view_user.ViewUser;
import com.belnodex.multirecharge.utils.RestCallback;
import com.belnodex.multirecharge.utils.RestService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

/** The account calls no screen makes yet, and the rules by which replies reach a RestCallback. */
@RunWith(RobolectricTestRunner.class)
public class RestServiceTest {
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

    /** Makes the call and answers "success:" with the reply, "invalid" or "failure". */
    private static <T> Object outcome(Class<T> type, Consumer<RestCallback<T>> call) {
        // Holds the outcome. invalid and failure are stored as the plain strings "invalid" and
        // "failure", so a parsed response is told apart by its type.
        AtomicReference<Object> result = new AtomicReference<>();
        call.accept(new RestCallback<T>() {
            @Override
            public void success(T response) {
                result.set(response);
            }

            @Override
            public void invalid() {
                result.set("invalid");
            }

            @Override
            public void failure() {
                result.set("failure");
            }
        });
        // Polls because the callback runs asynchronously. The value is returned only after some
        // callback has set it.
        waitFor(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void walletCallsPostTheirForms() {
        RestService rest = new RestService();
        server.reply("/RGUSER/GetUserBalance", "{'Status':'Success','Balance':'4900'}");
        // Balance is parsed as the string "4900", and the posted form carries the password.
        GetBalance balance = (GetBalance) outcome(GetBalance.class, cb -> rest.getUserBalance("ravi", "secret", cb));
        assertEquals("4900", balance.getBalance());
        assertEquals("secret", server.form("/RGUSER/GetUserBalance").get("Password"));

        // One generic reply serves four paths. Each parses to a RechargeResponse whose Data is
        // "done".
        String done = "{'ResponseStatus':'1','Status':'Success','Data':'done'}";
        server.reply("/RGUSER/GetDisputeRaised", done).reply("/UserService/GetWallettowalletcr", done)
                .reply("/UserService/GetPaymentRequest", done).reply("/RGUSER/GetChangePassword", done);
        // The int transaction id 12 is posted as the string "12" under TransId.
        assertEquals("done", ((RechargeResponse) outcome(RechargeResponse.class, cb -> rest.getDisputeRaised("ravi", "secret", 12, "9810012345", cb))).getData());
        Map<String, String> dispute = server.form("/RGUSER/GetDisputeRaised");
        assertEquals("12", dispute.get("TransId"));
        assertEquals("9810012345", dispute.get("Number"));

        // The third argument is the user credited, posted as CrUserName, followed by Amount and
        // Remarks.
        outcome(RechargeResponse.class, cb -> rest.transferBalace("ravi", "secret", "ret01", "100", "gift", cb));
        Map<String, String> transfer = server.form("/UserService/GetWallettowalletcr");
        assertEquals("ret01", transfer.get("CrUserName"));
        assertEquals("100", transfer.get("Amount"));
        assertEquals("gift", transfer.get("Remarks"));

        // Positional arguments map to DepositbankId, Amount, PaymentMode and RefNo in that order,
        // with the last string posted as Remarks.
        outcome(RechargeResponse.class, cb -> rest.paymentRequest("ravi", "secret", "1", "500", "NEFT", "REF9", "12/17/2026", "", "", "topup", cb));
        Map<String, String> payment = server.form("/UserService/GetPaymentRequest");
        assertEquals("1", payment.get("DepositbankId"));
        assertEquals("500", payment.get("Amount"));
        assertEquals("NEFT", payment.get("PaymentMode"));
        assertEquals("REF9", payment.get("RefNo"));
        assertEquals("topup", payment.get("Remarks"));

        // The current password is still sent as Password, and the new one as NewPassword.
        outcome(RechargeResponse.class, cb -> rest.changePassword("ravi", "secret", "newer", cb));
        Map<String, String> change = server.form("/RGUSER/GetChangePassword");
        assertEquals("secret", change.get("Password"));
        assertEquals("newer", change.get("NewPassword"));
    }

    @Test
    public void childUserCallsPostTheirForms() {
        RestService rest = new RestService();
        server.reply("/UserService/GetUserChildByUserName", "{'Status':'Success','Data':[{'UserName':'ret01','Balance':'50'}]}")
                .reply("/UserService/GetUserSchemes", "{'Status':'Success','Data':[{'SchemeId':'1','SchemeName':'Basic','Amount':'500'}]}")
                .reply("/UserService/AddNewUser", "{'ResponseStatus':'1','Status':'Success','Data':'added'}");
        // Looks up the child by the third argument, posted as CurrentUserName. Data is a list
        // whose first entry carries Balance "50".
        ViewUser child = (ViewUser) outcome(ViewUser.class, cb -> rest.getUserById("ravi", "secret", "ret01", cb));
        assertEquals("50", child.getData().get(0).getBalance());
        assertEquals("ret01", server.form("/UserService/GetUserChildByUserName").get("CurrentUserName"));

        Schemes schemes = (Schemes) outcome(Schemes.class, cb -> rest.getUserScheme("ravi", "secret", cb));
        assertEquals("Basic", schemes.getData().get(0).getSchemeName());

        // The assertions below fix which form field each positional argument reaches.
        outcome(RechargeResponse.class, cb -> rest.addUser("ravi", "secret", "Meena", "9810000009", "meena01", "pw1", "Shah Hub",
                "Delhi", "1 Main Road", "1", "500", "Retailer", cb));
        Map<String, String> add = server.form("/UserService/AddNewUser");
        assertEquals("Meena", add.get("CurrentUserName"));
        assertEquals("Meena", add.get("CurrentUserId"));
        assertEquals("9810000009", add.get("OwnerName"));
        assertEquals("meena01", add.get("MobileNo"));
        assertEquals("1", add.get("SchemeId"));
        assertEquals("Retailer", add.get("UserType"));
    }

    @Test
    public void bankCallsPostTheirForms() {
        RestService rest = new RestService();
        // The branch reply uses the key BankBranchList and a lowercase status, unlike the other
        // replies.
        server.reply("/UserService/GetBanksList", "{'Status':'Success','Data':[{'BankId':'1','BankName':'First Bank'}]}")
                .reply("/MoneycbNew/GetBranchName", "{'BankBranchList':[{'BRANCH':'Karol Bagh','IFSC':'FCBK0000101'}],'status':'Success'}");
        BankDetails banks = (BankDetails) outcome(BankDetails.class, cb -> rest.getbankList("ravi", "secret", cb));
        assertEquals("First Bank", banks.getData().get(0).getBankName());

        // The branch lookup takes only a bank id and a city, posted under the lowercase keys
        // bankid and city.
        BankBranchByCityList branches = (BankBranchByCityList) outcome(BankBranchByCityList.class, cb -> rest.getBankBranchName("1", "Delhi", cb));
        assertEquals("FCBK0000101", branches.getBankBranchList().get(0).getIFSC());
        Map<String, String> form = server.form("/MoneycbNew/GetBranchName");
        assertEquals("1", form.get("bankid"));
        assertEquals("Delhi", form.get("city"));
    }

    @Test
    public void emptyRepliesAndCallerErrorsAreInvalidRetrofitErrorsAreFailures() throws Exception {
        RestService rest = new RestService();
        // An empty body leads to invalid.
        server.reply("/RGUSER/GetUserBalance", "");
        assertEquals("invalid", outcome(GetBalance.class, cb -> rest.getUserBalance("ravi", "secret", cb)));

        server.reply("/RGUSER/GetUserBalance", "{'Status':'Success','Balance':'1'}");
        // A wrapper whose success handler throws. The expected outcome is invalid: the exception
        // is reported through invalid, which the wrapper forwards to the recording callback,
        // rather than reaching the test.
        assertEquals("invalid", outcome(GetBalance.class, cb -> rest.getUserBalance("ravi", "secret", new RestCallback<GetBalance>() {
            @Override
            public void success(GetBalance response) {
                throw new IllegalStateException("caller's own fault");
            }

            @Override
            public void invalid() {
                cb.invalid();
            }

            @Override
            public void failure() {
                cb.failure();
            }
        })));

        // A body that is not JSON leads to failure.
        server.reply("/RGUSER/GetUserBalance", "not json");
        assertEquals("failure", outcome(GetBalance.class, cb -> rest.getUserBalance("ravi", "secret", cb)));
        // No reply is registered for the schemes path in this test, and that also leads to
        // failure.
        assertEquals("failure", outcome(Schemes.class, cb -> rest.getUserScheme("ravi", "secret", cb)));
        // Once the server is stopped, a fresh RestService's request fails, and that leads to
        // failure.
        server.shutdown();
        assertEquals("failure", outcome(BankDetails.class, cb -> new RestService().getbankList("ravi", "secret", cb)));
    }
}
