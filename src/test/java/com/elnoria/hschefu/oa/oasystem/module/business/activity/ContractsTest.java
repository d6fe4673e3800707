package com.elnoria.hschefu.oa.oasystem.module.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoria.hschefu.oa.BaseApplication;
import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.business.BusinessTests;
import com.elnoria.hschefu.oa.oasystem.module.videosign.service.ScreenRecordService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Job: a business's contracts — the signed ones to download, and the e-contract a customer signs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ContractsTest {

    private static List<String> names(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    /** Opens the screen the code's own start method asks for, from a plain screen. */
    private static <T extends Activity> T started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSignedContractsAreListedAndADownloadNeedsAChoice() throws Exception {
        BusinessTests.signIn("13800000001", "sales1234");
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        // as the business detail's "contracts" row opens it
        ContractActivity.Companion.start(detail, "1001");
        ContractActivity contracts = started(detail);
        RecyclerView list = contracts.findViewById(R.id.rv_contract);
        BusinessTests.await(() -> list.getAdapter().getItemCount() > 0);
        // only the signed ones
        assertEquals(java.util.Arrays.asList("车辆抵押合同", "担保合同"), names(list));

        contracts.findViewById(R.id.tv_download).performClick();
        assertEquals("请选择要下载的文件", ShadowToast.getTextOfLatestToast());
        contracts.findViewById(R.id.tv_all).performClick();
        names(list);
        assertEquals(true, ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_name)).isChecked());
        assertEquals(true, ((CheckBox) list.getChildAt(1).findViewById(R.id.cb_name)).isChecked());
        // both downloaded, named by their ids
        contracts.findViewById(R.id.tv_download).performClick();
        BusinessTests.await(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // where the screen saves them: the external cache when storage is mounted, else its files
        for (String name : new String[]{"1503.pdf", "1513.pdf"}) {
            File saved = new File(contracts.getFilesDir(), name);
            if (!saved.exists()) saved = new File(contracts.getExternalCacheDir(), name);
            assertTrue(name, saved.length() > 0);
        }
    }

    @Test
    public void theECustomerSignsWithTheSmsCodeUpToTheHandSignature() throws Exception {
        BusinessTests.signIn("13800000001", "sales1234");
        Activity people = Robolectric.buildActivity(Activity.class).setup().get();
        // as the signer list opens it for the loaner, straight at the code step (enter type 1)
        ElectronicContractActivity.Companion.start(people, "1001", 0, "13900000006", "330102199001010011", "赵六", 1, null);
        // the screen records itself through the video part's local service, bound as the system would
        ScreenRecordService recorder = Robolectric.buildService(ScreenRecordService.class).create().get();
        Intent bind = new Intent(people, ScreenRecordService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(people, ScreenRecordService.class), recorder.onBind(bind));
        ElectronicContractActivity contract = started(people);
        RecyclerView list = contract.findViewById(R.id.rv_contract);
        BusinessTests.await(() -> list.getAdapter().getItemCount() > 0);
        assertTrue(names(list).toString(), names(list).contains("个人借款合同"));

        // the code is sent only once the customer agrees
        contract.findViewById(R.id.btn_get_code).performClick();
        assertEquals("请先勾选同意复选框", ShadowToast.getTextOfLatestToast());
        ((CheckBox) contract.findViewById(R.id.cb_agree)).setChecked(true);

        // a wrong code is refused by the server and the screen stays
        ((TextView) contract.findViewById(R.id.et_code)).setText("x");
        contract.findViewById(R.id.btn_sure).performClick();
        BusinessTests.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(contract).getNextStartedActivity());

        // the code the customer receives (the server's answer to the sending) opens the hand signature
        String code = BusinessTests.post("v1/app/cfca/sendCaptcha", "{\"mobile\":\"13900000006\"}").get("data").getAsString();
        ((TextView) contract.findViewById(R.id.et_code)).setText(code);
        contract.findViewById(R.id.btn_sure).performClick();
        BusinessTests.await(() -> shadowOf(contract).peekNextStartedActivity() != null);
        Intent hand = shadowOf(contract).getNextStartedActivity();
        assertEquals(HandSignActivity.class.getName(), hand.getComponent().getClassName());
        // the hand signature opens with its pens; confirmed with nothing written, no signature is made
        HandSignActivity sign = Robolectric.buildActivity(HandSignActivity.class, hand).setup().get();
        assertEquals("确定", ((TextView) sign.findViewById(R.id.tv_sure)).getText().toString());
        assertEquals("撤销", ((TextView) ((android.view.ViewGroup) sign.findViewById(R.id.undo).getParent()).getChildAt(1)).getText().toString());
        sign.findViewById(R.id.tv_sure).performClick();
        assertEquals("生成签名失败", ShadowToast.getTextOfLatestToast());
    }
}
