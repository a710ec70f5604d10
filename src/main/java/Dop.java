/*
 * Pops up a form with one text field to edit a canvas field's value. Canv.insert calls setText,
 * which builds a fresh form each time; OK passes the text and caret back through Canv.set, and
 * Back returns to the canvas unchanged.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class Dop implements CommandListener{
	static Dop dop=new Dop();
	static Form f;
	static TextField tf;
	static Command ok=new Command("OK", Command.SCREEN, 4);
	static Command back=new Command("Back", Command.BACK, 2);
	public void commandAction(Command c_, Displayable d_) {
		if(c_==ok){
			Canv.canv.set(tf.getString(),tf.getCaretPosition());
		}
		else if(c_==back){
			Main.dsp.setCurrent(Canv.canv);
		}
	}

	public static void setText(String str_, int type_) {
		f=new Form("Converter");
		f.addCommand(ok);
		f.addCommand(back);
		f.setCommandListener(dop);
		tf=new TextField("Value:", str_, 500, type_==0?TextField.ANY:TextField.NUMERIC);
		f.append(tf);
		Main.dsp.setCurrent(f);
	}

}
