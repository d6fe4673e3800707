package com.elnoria.hschefu.oa.oasystem.module.psbc.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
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

    private static PsbcDetailActivity open(String id) throws Exception {
        Intent fromMyOrders = new Intent(RuntimeEnvironment.getApplication(), PsbcDetailActivity.class).putExtra("BUSINESS_ID", id);
        PsbcDetailActivity a = Robolectric.buildActivity(PsbcDetailActivity.class, fromMyOrders).setup().get();
        TasksSupport.waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.flPsbcDetail) != null);
        return a;
    }

    @Test
    public void eachOrderOpensItsStep() throws Exception {
        TasksSupport.signIn("13800000001", "sales1234");

        PsbcDetailActivity detail = open("1008");
        Fragment shown = detail.getSupportFragmentManager().findFragmentById(R.id.flPsbcDetail);
        assertEquals(PsbcDetailFragment.class, shown.getClass());
        assertEquals("褚三", ((TextView) shown.getView().findViewById(R.id.tvConsumerName)).getText().toString());

        PsbcDetailActivity derating = open("1007");
        assertEquals(PsbcDeratingFragment.class, derating.getSupportFragmentManager().findFragmentById(R.id.flPsbcDetail).getClass());
        assertEquals("降额修改", ((TextView) derating.findViewById(R.id.tvBarTitle)).getText().toString());

        PsbcDetailActivity apply = open("1006");
        assertEquals(PsbcApplyLoanFragment.class, apply.getSupportFragmentManager().findFragmentById(R.id.flPsbcDetail).getClass());
    }
}
