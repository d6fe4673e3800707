/*
 * Signs in as the manager and opens the upload screen for order 1008, passing the order in the id
 * extra. Tapping its account field starts the payee account list, which is built from that started
 * intent. The test picks the second of exactly two accounts, and the chosen number must then show
 * in the upload screen's own account field.
 */
package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job: the PSBC order's third-party upload picks the payee account from the business's accounts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PayeeAccountTest {

    @Test
    public void thePayeeAccountIsPickedFromTheList() throws Exception {
        BusinessTests.signIn("13800000002", "manager1234");
        // as the PSBC detail's "upload" opens it for order 1008
        UploadLoanDataActivity upload = Robolectric.buildActivity(UploadLoanDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadLoanDataActivity.class).putExtra("id", "1008")).setup().get();
        upload.findViewById(R.id.tvAccount).performClick();
        // Built from the intent the upload screen started, so the account list gets whatever
        // extras the upload screen set.
        PayeeAccountActivity accounts = Robolectric.buildActivity(PayeeAccountActivity.class, shadowOf(upload).getNextStartedActivity()).setup().get();
        RecyclerView list = accounts.findViewById(R.id.rvAccount);
        // Exactly two accounts are expected; position 1 is the second one, whose number the next
        // line checks.
        BusinessTests.await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("6217000010007654321", TasksSupport.rowText(list, 1, R.id.tvAccount));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        BusinessTests.pass(100);
        // The same tvAccount id names the row's text in the list and the field on the upload
        // screen; here it is the upload screen's field.
        assertEquals("6217000010007654321", ((TextView) upload.findViewById(R.id.tvAccount)).getText().toString());
    }
}
