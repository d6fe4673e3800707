/*
 * Tests the PSBC order screen, which loads an order by its BUSINESS_ID extra and then puts one of
 * three fragments into flPsbcDetail: apply-loan, derating or detail. The seeded orders 1006, 1007
 * and 1008 start in those three states. Submitting an application or a derating finishes the
 * screen, and opening the same order again then shows the detail fragment, so those tests depend
 * on the server state their own earlier steps changed. Before the derating is opened, a resolvable
 * target is registered for its payment link.
 */
package com.elnoria.hschefu.oa.oasystem.module.psbc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.psbc.fragment.PsbcApplyLoanFragment;
import com.elnoria.hschefu.oa.oasystem.module.psbc.fragment.PsbcDeratingFragment;
import com.elnoria.hschefu.oa.oasystem.module.psbc.fragment.PsbcDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: PSBC loan (my orders, order type 4): the order's state picks apply loan, derating or the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PsbcDetailActivityTest {

    /**
     * The fragment is chosen only after the order loads asynchronously, so open waits until one is
     * attached before returning.
     */
    private static PsbcDetailActivity open(String id) throws Exception {
        Intent fromMyOrders = new Intent(RuntimeEnvironment.getApplication(), PsbcDetailActivity.class).putExtra("BUSINESS_ID", id);
        PsbcDetailActivity a = Robolectric.buildActivity(PsbcDetailActivity.class, fromMyOrders).setup().get();
        TasksSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.flPsbcDetail) != null);
        return a;
    }

    /**
     * Returns null while no fragment has been added to the container.
     */
    private static Fragment shown(PsbcDetailActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.flPsbcDetail);
    }

    /** Types the amounts and waits for 计算's figures (分期本金 in tvCapital). */
    private static void calculate(View form, String loan, String capital) throws Exception {
        ((TextView) form.findViewById(R.id.etLoanAmount)).setText(loan);
        ((TextView) form.findViewById(R.id.etPurchasePrice)).setText("150000");
        ((TextView) form.findViewById(R.id.etMoneyRate)).setText("6.5");
        ((TextView) form.findViewById(R.id.etServiceMoney)).setText("3000");
        ((TextView) form.findViewById(R.id.etInsurance)).setText("4000");
        // The price, rate, service fee and insurance are fixed, so only the loan amount varies
        // between callers before the calculation runs.
        form.findViewById(R.id.btnCalculation).performClick();
        // The comparison is an exact string match: for a loan of 100000 the capital reads 100000 +
        // 3000 + 4000 = 107000.0, including the trailing ".0"; for 80000 it reads 87000.0.
        TasksSupport.waitFor(() -> capital.equals(((TextView) form.findViewById(R.id.tvCapital)).getText().toString()));
    }

    @Test
    public void theDetailShowsTheOrder() throws Exception {
        TasksSupport.signIn("13800000002", "manager1234");
        // Order 1008 is seeded in the detail state, so the screen goes straight to
        // PsbcDetailFragment.
        Fragment detail = shown(open("1008"));
        assertEquals(PsbcDetailFragment.class, detail.getClass());
        assertEquals("褚三", ((TextView) detail.getView().findViewById(R.id.tvConsumerName)).getText().toString());
    }

    @Test
    public void anApplicationIsCalculatedAndSubmittedThenTheOrderShowsItsDetail() throws Exception {
        TasksSupport.signIn("13800000002", "manager1234");
        PsbcDetailActivity apply = open("1006");
        assertEquals(PsbcApplyLoanFragment.class, shown(apply).getClass());
        View form = shown(apply).getView();
        calculate(form, "100000", "107000.0"); // the fees added to the loan
        // The calculation also fills etFirstRate, which is checked here before applying.
        assertEquals("32", ((TextView) form.findViewById(R.id.etFirstRate)).getText().toString());
        // The screen finishes only after the application has been submitted, which the wait relies
        // on.
        form.findViewById(R.id.btnApply).performClick();
        TasksSupport.waitFor(apply::isFinishing);

        // A fresh screen for the same order picks the detail fragment, showing that the server
        // recorded the application.
        assertEquals(PsbcDetailFragment.class, shown(open("1006")).getClass());
    }

    @Test
    public void aDeratingOpensThePaymentAuthorisationThenTheOrderShowsItsDetail() throws Exception {
        TasksSupport.signIn("13800000002", "manager1234");
        // a phone with the payment app the derating hands over to
        ResolveInfo payApp = new ResolveInfo();
        payApp.activityInfo = new ActivityInfo();
        payApp.activityInfo.packageName = "pay.app";
        payApp.activityInfo.name = "pay.app.Main";
        // Registering a ResolveInfo makes the alipays view Intent resolvable under Robolectric, so
        // the derating's hand-over finds a target.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), payApp);

        PsbcDetailActivity derating = open("1007");
        assertEquals(PsbcDeratingFragment.class, shown(derating).getClass());
        assertEquals("降额修改", ((TextView) derating.findViewById(R.id.tvBarTitle)).getText().toString());
        calculate(shown(derating).getView(), "80000", "87000.0");
        shown(derating).getView().findViewById(R.id.btnApply).performClick();
        TasksSupport.waitFor(derating::isFinishing);
        // The started Intent's data is the payment link, and its businessId query parameter names
        // the derated order.
        Uri link = shadowOf(derating).getNextStartedActivity().getData();
        assertEquals("1007", link.getQueryParameter("businessId"));

        // After the derating, order 1007 also opens in its detail state.
        assertEquals(PsbcDetailFragment.class, shown(open("1007")).getClass());
    }

    @Test
    public void anEighthDigitOfTheDeratedLoanAmountIsRefused() throws Exception {
        TasksSupport.signIn("13800000002", "manager1234");
        Fragment derating = shown(open("1007"));
        assertEquals(PsbcDeratingFragment.class, derating.getClass());
        EditText amount = derating.getView().findViewById(R.id.etLoanAmount);
        amount.setText("1234567");
        amount.append("8"); // one digit more than the field takes
        // The text is unchanged after the append, so the field keeps at most seven characters and
        // drops the eighth digit.
        assertEquals("1234567", amount.getText().toString());
    }
}
