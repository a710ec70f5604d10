/*
 * Starts the app as CanvTest does and sends one key, then waits until the emulator's current
 * MIDlet is no longer Main.midlet and no thread is inside Canv.run.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	static boolean canvRuns() {
		for(StackTraceElement[] st : Thread.getAllStackTraces().values()) {
			for(StackTraceElement e : st) if(e.getClassName().equals("Canv")&&e.getMethodName().equals("run")) return true;
		}
		return false;
	}

	@Test
	public void exit_destroysMidletAndEndsCanvasThread() {
		CanvTest.start();
		Main.canv.keyPressed(-7);
		CanvTest.waitFor(() -> MIDletBridge.getCurrentMIDlet()!=Main.midlet);
		CanvTest.waitFor(() -> !canvRuns());
	}
}
