package com.elnoria.hschefu.oa.oasystem.module.archives.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.oasystem.module.TasksSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job: in/after-loan archives (home "loanProcess"): query the borrowed archives of a borrower. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ArchivesQueryTest {

    @Before
    public void setUp() {
        // Tests that never call signIn still need the application registered with ContextHandler
        // before any screen is built.
        ContextHandler.saveApplication(RuntimeEnvironment.getApplication());
    }

    private QueryArchivesActivity openQuery() {
        // Clicking the row only records the started intent; the query screen is built from that
        // intent, as the app would launch it.
        InOrAfterLoanActivity home = Robolectric.setupActivity(InOrAfterLoanActivity.class);
        android.view.ViewGroup row = home.findViewById(R.id.ll_borrow_archives);
        assertEquals("借阅查询", ((TextView) row.getChildAt(0)).getText().toString()); // the entry row shows its word
        row.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(QueryArchivesActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(QueryArchivesActivity.class, next).setup().get();
    }

    /**
     * As zhangsan, this borrower has no archives, so the list must end up empty.
     */
    @Test
    public void queryOpensTheResultWithTheBorrowerAndTheServersList() throws Exception {
        TasksSupport.signIn("zhangsan", "sales1234");
        QueryArchivesActivity query = openQuery();
        ((EditText) query.findViewById(R.id.et_name)).setText("钱七");
        ((EditText) query.findViewById(R.id.et_id_card)).setText("330102198001010022");
        ((EditText) query.findViewById(R.id.et_price)).setText("1000");
        query.findViewById(R.id.btn_search).performClick();

        Intent next = shadowOf(query).getNextStartedActivity();
        ArchivesResultActivity result = Robolectric.buildActivity(ArchivesResultActivity.class, next).setup().get();
        assertEquals("钱七", ((TextView) result.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("330102198001010022", ((TextView) result.findViewById(R.id.tv_id_card)).getText().toString());
        assertEquals("1000元", ((TextView) result.findViewById(R.id.tv_price)).getText().toString());
        // The archive type is never entered, so this is the text the result screen shows by
        // default.
        assertEquals("纸质档案", ((TextView) result.findViewById(R.id.tv_type)).getText().toString());
        RecyclerView list = result.findViewById(R.id.rv_archives);
        // The adapter may appear only after the server's answer, so the test waits for it before
        // counting rows.
        TasksSupport.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** The rows (archive number, salesman) the result screen lists for this borrower. */
    private String listed(String name, String idCard) throws Exception {
        QueryArchivesActivity query = openQuery();
        ((EditText) query.findViewById(R.id.et_name)).setText(name);
        ((EditText) query.findViewById(R.id.et_id_card)).setText(idCard);
        query.findViewById(R.id.btn_search).performClick();
        ArchivesResultActivity result = Robolectric.buildActivity(ArchivesResultActivity.class,
                shadowOf(query).getNextStartedActivity()).setup().get();
        RecyclerView list = result.findViewById(R.id.rv_archives);
        TasksSupport.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Rows only exist as children once laid out, so getChildCount counts just the rows that
        // fit in 1080x1920.
        TasksSupport.layOut(list);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_archives_id)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText()).append(';');
        }
        return rows.toString();
    }

    @Test
    public void eachBorrowerListsHisOwnArchives() throws Exception {
        TasksSupport.signIn("13800000001", "sales1234");
        // The name 钱七 with a different ID card than in the first test, signed in as a different
        // user, lists one archive.
        assertEquals("档案号：DA20261206001 启单业务员：王五;", listed("钱七", "330102199202020022"));
        assertEquals("档案号：DA20261205001 启单业务员：张三;", listed("赵六", "330102199001010011"));
    }

    @Test
    public void aPriceBeyondTheIntRangeIsRefusedWithAMessage() {
        QueryArchivesActivity query = openQuery();
        ((EditText) query.findViewById(R.id.et_name)).setText("钱七");
        ((EditText) query.findViewById(R.id.et_id_card)).setText("330102198001010022");
        ((EditText) query.findViewById(R.id.et_price)).setText("3000000000");
        query.findViewById(R.id.btn_search).performClick();

        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());
    }

    @Test
    public void anEmptyNameIsRefused() {
        QueryArchivesActivity query = openQuery();
        ((EditText) query.findViewById(R.id.et_id_card)).setText("330102198001010022");
        query.findViewById(R.id.btn_search).performClick();

        // The name is checked even though a valid ID card is present, and the screen stays open
        // for another try.
        assertEquals("请输入主贷人姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(query).getNextStartedActivity());
        assertTrue(!query.isFinishing());
    }
}
