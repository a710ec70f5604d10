/*
 * Launches the Main MIDlet in a headless emulator before each test, waits until its canvas is the
 * displayed screen, then drives it by calling keyPressed directly and inspects its texts, index
 * and caretPos fields and the Dop form. Typed input is asserted at once, while the converted
 * result in texts[1] is polled through waitFor.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

public class CanvTest {
	Canv c;

	static void start() {
		// Cleared first so the wait below cannot pass on a canvas left from an earlier launch.
		Main.canv=null;
		org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "Main"});
		waitFor(() -> Main.canv!=null&&Main.dsp.getCurrent()==Main.canv);
	}

	/**
	 * Polls the condition up to 200 times with 10 ms sleeps, about two seconds, ignoring
	 * interrupts, then asserts it once more so a timeout fails the test.
	 */
	static void waitFor(BooleanSupplier ok_) {
		for(int i=0;i<200&&!ok_.getAsBoolean();i++) {
			try {
				Thread.sleep(10);
			}
			catch (InterruptedException e_) {
			}
		}
		assertTrue(ok_.getAsBoolean());
	}

	@Before
	public void setUp() {
		start();
		c=Main.canv;
	}

	void keys(int... keys_) {
		for(int k : keys_) c.keyPressed(k);
	}

	/**
	 * Polls texts[1] against the expected string instead of asserting at once.
	 */
	void result(String r_) {
		waitFor(() -> r_.equals(c.texts[1]));
	}

	@Test
	public void start_showsEmptyInputAndDefaultRadixes() {
		assertSame(c, Main.dsp.getCurrent());
		assertEquals("", c.texts[0]);
		assertEquals("", c.texts[1]);
		assertEquals("10", c.texts[2]);
		assertEquals("16", c.texts[3]);
	}

	@Test
	public void convert_typedInputGivesResultAndBadDigitGivesMinusOne() {
		keys(-6, '2', '5', '5');
		assertEquals("255", c.texts[0]);
		// 255 read in radix 10 is ff in radix 16.
		result("ff");
		keys('x');
		result("-1");
		keys(-8, -8, -8, -8);
		assertEquals("", c.texts[0]);
		result("");
	}

	@Test
	public void radixes_editedRadixesConvertAndRadixOver36GivesMinusOne() {
		keys(-2, '5');
		assertEquals(1, c.index);
		assertEquals("", c.texts[1]);
		keys(-2, -6, -4, -4, -8, -8, '2', -7, -2, -6, -4, -4, -8, -8, '1', '0', -7, -1, -1, -1);
		assertEquals("2", c.texts[2]);
		assertEquals("10", c.texts[3]);
		keys(-6, '1', '0', '1', '1');
		// 1011 read in radix 2 is 11 in radix 10.
		result("11");
		keys(-7, -2, -2, -6, -8, '3', '7');
		assertEquals("37", c.texts[2]);
		result("-1");
	}

	@Test
	public void typing_outsideEditModeKeepsKeyOrder() {
		keys('2', '5', '5');
		assertEquals("255", c.texts[0]);
		result("ff");
		keys(-6, '0');
		assertEquals("2550", c.texts[0]);
	}

	@Test
	public void caret_movesWithinTextAndEditsAtItsPlace() {
		keys(-6, '1', '2', '3', '4', '5', -4);
		assertEquals(5, c.caretPos[0]);
		keys(-3, -3, -8);
		// The caret went back two places from 5, so the deletion removes the 3; 1245 is
		// 4*256+13*16+13, hence 4dd.
		assertEquals("1245", c.texts[0]);
		result("4dd");
		keys('9');
		assertEquals("12945", c.texts[0]);
	}

	@Test
	public void form_insertEditsFieldAndOkOrBackReturnsToCanvas() {
		keys(-6, '2', '5', '5', -6);
		waitFor(() -> Main.dsp.getCurrent()==Dop.f);
		assertEquals("255", Dop.tf.getString());
		// Masking drops modifier flags so only the constraint kind is compared.
		assertEquals(TextField.ANY, Dop.tf.getConstraints()&TextField.CONSTRAINT_MASK);
		Dop.tf.setString("1000");
		Dop.dop.commandAction(Dop.ok, Dop.f);
		waitFor(() -> Main.dsp.getCurrent()==c);
		assertEquals("1000", c.texts[0]);
		assertEquals(Dop.tf.getCaretPosition(), c.caretPos[0]);
		result("3e8");
		keys(-6);
		waitFor(() -> Main.dsp.getCurrent()==Dop.f);
		Dop.tf.setString("7");
		Dop.dop.commandAction(Dop.back, Dop.f);
		waitFor(() -> Main.dsp.getCurrent()==c);
		assertEquals("1000", c.texts[0]);
		keys(-7, -2, -2, -6, -6);
		waitFor(() -> Main.dsp.getCurrent()==Dop.f);
		assertEquals("10", Dop.tf.getString());
		assertEquals(TextField.NUMERIC, Dop.tf.getConstraints()&TextField.CONSTRAINT_MASK);
	}
}
