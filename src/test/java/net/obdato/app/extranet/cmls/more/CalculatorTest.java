package net.obdato.app.extranet.cmls.more;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import net.obdato.app.extranet.cmls.R;
import net.obdato.app.extranet.cmls.TestServer;
import net.obdato.app.extranet.cmls.ui.more.CalC_Activity;
import net.obdato.app.extranet.cmls.ui.more.ComputeResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** 更多 → 实用工具: the loan calculator and its result page. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	/** Amount, months and monthly rate: 100 万 over 20 years at rate.json's first table (4.90% a year over five years). */
	private static final double A = 1000000, I = 0.049 / 12;
	/**
	 * 20 years of 12 months; compute also asserts the result page shows 20年, relying on the
	 * calculator's default term.
	 */
	private static final int N = 240;

	private CalC_Activity calc;

	@Before
	public void openCalculator() throws Exception {
		Intent tools = More.tap(TestServer.logIn("1001", "1q2w3e4r"), R.id.more_tools);
		assertEquals(CalC_Activity.class.getName(), tools.getComponent().getClassName());
		calc = Robolectric.buildActivity(CalC_Activity.class, tools).setup().get();
	}

	/**
	 * The amount field is in 万, so "100" corresponds to A = 1000000 yuan; only the amount and the
	 * repayment type are set.
	 */
	private View compute(int repayType) {
		((EditText) calc.findViewById(R.id.edTotalLoan)).setText("100");
		((RadioButton) calc.findViewById(repayType)).setChecked(true);
		calc.findViewById(R.id.btnCompute).performClick();
		// The result fragment sits in llHR of ComputeResultActivity, and its root view is what the
		// field reads use.
		ComputeResultActivity result = More.started(calc, ComputeResultActivity.class);
		Fragment page = result.getSupportFragmentManager().findFragmentById(R.id.llHR);
		assertEquals("20年", text(page.getView(), R.id.tv_years));
		return page.getView();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static double yuan(View page, int id) {
		String s = text(page, id);
		// Every money field must end in 元; the suffix is checked and cut off before parsing, so
		// "1234.56元" gives 1234.56.
		assertEquals("元", s.substring(s.length() - 1));
		return Double.parseDouble(s.substring(0, s.length() - 1));
	}

	@Test
	public void aMillionOverTwentyYearsInEqualInstalmentsAndEqualPrincipal() {
		View page = compute(R.id.rbDEBX);
		// Annuity payment A·I·q/(q−1) with q = (1+I)^N; with I ≈ 0.0040833 and N = 240, q ≈ 2.659
		// and the monthly payment ≈ 6544.4.
		double q = Math.pow(1 + I, N), month = A * I * q / (q - 1);
		assertEquals("等额本息", text(page, R.id.tv_type));
		assertEquals(month, yuan(page, R.id.tv_month_pay), 0.005);
		assertEquals(A, yuan(page, R.id.tv_loantotal), 0.005);
		assertEquals(month * N, yuan(page, R.id.tv_paytotal), 0.005);
		assertEquals(month * N - A, yuan(page, R.id.tv_interest), 0.005);

		page = compute(R.id.rbDEBJ);
		double total = 0;
		// Month k repays A/N of principal plus interest on the balance still owed, A − k·A/N, and
		// the loop sums all N months.
		for (int k = 0; k < N; k++) {
			total += A / N + (A - A / N * k) * I;
		}
		assertEquals("等额本金", text(page, R.id.tv_type));
		// The first month pays interest on the full amount, 4166.67 + 4083.33 ≈ 8250; the last
		// pays interest on one instalment only, ≈ 4183.68.
		assertEquals(A / N + A * I, yuan(page, R.id.tv_first_pay), 0.005);
		assertEquals(A / N + A / N * I, yuan(page, R.id.tv_last_pay), 0.005);
		assertEquals(total, yuan(page, R.id.tv_paytotal), 0.005);
		assertEquals(total - A, yuan(page, R.id.tv_interest), 0.005);
	}

	@Test
	public void anEmptyAmountIsRefused() {
		// With nothing entered, the compute button must show a toast.
		calc.findViewById(R.id.btnCompute).performClick();
		assertEquals("请输入贷款总额", ShadowToast.getTextOfLatestToast());
		((EditText) calc.findViewById(R.id.edTotalLoan)).setText(".");
		calc.findViewById(R.id.btnCompute).performClick();
		assertEquals("请输入贷款总额", ShadowToast.getTextOfLatestToast());
		((EditText) calc.findViewById(R.id.edTotalLoan)).setText("");
		((RadioButton) calc.findViewById(R.id.rbGroup)).setChecked(true);
		((EditText) calc.findViewById(R.id.edTotalLoanGjj)).setText("50");
		calc.findViewById(R.id.btnCompute).performClick();
		assertEquals("请输入商业贷款总额", ShadowToast.getTextOfLatestToast());
		// None of the three refused clicks may have started the result screen.
		assertNull(shadowOf(calc).getNextStartedActivity());
	}
}
