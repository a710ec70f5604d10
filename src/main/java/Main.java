/*
 * The MIDlet entry point: its constructor creates the shared Display and the converter canvas, and
 * startApp shows that canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class Main extends MIDlet{
	public static Main midlet;
	public static Display dsp;
	public static Canv canv;
	public void startApp(){
		dsp.setCurrent(canv);// all starts!
	}
	public void pauseApp(){}
	public void destroyApp(boolean unc_){}
	public Main() {
		midlet=this;
		dsp=Display.getDisplay(this);
		canv=new Canv();
	}

}
