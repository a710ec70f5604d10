/*
 * A number-base converter drawn on a full-screen canvas. Each key press edits fields held in
 * texts, where the input is 0, the result is 1 and the source and target radixes are 2 and 3. A
 * background thread started by the constructor recomputes the result about every 100 ms, steps the
 * background colour and redraws everything into screenImage; paint only copies that image.
 * states[0] switches between moving focus and editing a field, and states[1] asks run to play the
 * exit wipe and end the MIDlet.
 */
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Canv extends Canvas implements Runnable{
	/**
	 * Off-screen buffer shared by all draw methods, so the screen only changes after run calls
	 * drawContent and repaint.
	 */
	static Image screenImage;
	static Graphics screenGraphics;
	static Canv canv;
	static Random rnd=new Random();
	int width, height,fontHeight;
	int index;
	int[] caretPos;
	int blinkWidth;
	int color;
	static Font font;
	String[] texts;
	String temp;
	String[] softKeys;
	boolean blink;
	boolean[] states;
	long tmKeyPress;

	public void paint(Graphics gr_) {
		if(screenImage!=null) gr_.drawImage(screenImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * The -6 and -7 codes act as the left and right soft keys, matching the Edit/Insert and
	 * Exit/Back labels drawn by drawSoft.
	 */
	public void keyPressed(int key) {
		switch (key) {
			case -6:
				if (!states[0]) states[0]=true;
				else insert();
				break;
			case -7:
				if (!states[0]) states[1]=true;
				else states[0]=false;
				break;
			case -5:
				if (!states[0]) states[0]=true;
				else states[0]=false;
				break;
			case -10:
			case -8:
			case 8:
				// Deletion needs edit mode, a field other than the result, and a caret past the
				// start; the character before the caret goes, then -3 moves the caret left, so
				// "12a" with caret 2 becomes "1a" with caret 1.
				if (!states[0]||index==1||caretPos[index]==0) break;
				String tmp=texts[index];
				if(tmp.equals("")) return;
				texts[index]=tmp.substring(0, caretPos[index]-1)+tmp.substring(caretPos[index]);
				keyPressed(-3);
				break;
			case -1:
				if (!states[0]&&index>0) index--;
				break;
			case -2:
				if (!states[0]&&index<3) index++;
				break;
			case -4:
				if (!states[0]) break;
				// Moves the caret right but never past the text length, and pulls it back if the
				// text became shorter.
				int l=texts[index].length();
				if (caretPos[index]<l) caretPos[index]++;
				else if (caretPos[index]>l) caretPos[index]=l;
				break;
			case -3:
				if (!states[0]) break;
				if (caretPos[index]>0) caretPos[index]--;
				break;
			case -54:
				break;

			default:
				// Digits go into any field except the result; key codes 65 to 122 go only into the
				// input field, so the radix fields get digits only.
				if (key>=KEY_NUM0&&key<=KEY_NUM9&&index!=1) {
					temp=texts[index];
					// key-KEY_NUM0 is an int, so string concatenation inserts it as its decimal
					// digit.
					texts[index]=temp.substring(0, caretPos[index])+(key-KEY_NUM0)+temp.substring(caretPos[index]);
					caretPos[index]++;
				}
				else if (key>64&&key<123&&index==0) {
				 temp=texts[0];
				 texts[0]=temp.substring(0, caretPos[0])+(char)key+temp.substring(caretPos[0]);
				 caretPos[0]++;
				}
		}
	}

	public void keyReleased(int key) {
	}

	public void keyRepeated(int key) {
	}

	public void run() {
		boolean r=true,g=true,b=true;
		int ri=0,gi=0,bi=0;
		while (true) {
			// The wipe grows by 1, 2, 3 and so on pixels per 20 ms step; for a height of 320 it
			// ends after 25 steps, at 325.
			if(states[1]){
				int h=0;
				for(int i=1;h<height;i++){
					h+=i;
					drawExit(h);
					repaint();
					sleep(20);
				}
				Main.midlet.notifyDestroyed();
				return;
			}
			sleep(100);
			if(!texts[0].equals("")){
				try{
					// Parses the input in the source radix and prints it in the target radix, so
					// "255" with 10 and 16 gives "ff"; a bad digit, a bad source radix or a long
					// overflow lands in the catch.
					texts[1]=Long.toString(Long.parseLong(texts[0], Integer.parseInt(texts[2])), Integer.parseInt(texts[3]));
				}
				catch (Exception e_) {
					texts[1]="-1";
				}
			}
			else texts[1]="";
			blink=!blink;
			// random walk of the background colour components
			if (r) {
				ri+=nextRnd(16);
				if (ri>255) r=false;
			}
			else {
				ri-=nextRnd(16);
				if (ri<0) r=true;
			}
			if (g) {
				gi+=nextRnd(16);
				if (gi>255) g=false;
			}
			else {
				gi-=nextRnd(16);
				if (gi<0) g=true;
			}
			if (b) {
				bi+=nextRnd(16);
				if (bi>255) b=false;
			}
			else {
				bi-=nextRnd(16);
				if (bi<0) b=true;
			}
			ri=ri<0?0:ri>255?255:ri;
			gi=gi<0?0:gi>255?255:gi;
			bi=bi<0?0:bi>255?255:bi;
			// Packs the three components into a 0xRRGGBB value for drawBody.
			color = (ri << 16) | (gi<<8) |bi ;
			drawContent();
			repaint();
		}
	}

	void drawBody() {
		screenGraphics.setColor(color);
		screenGraphics.fillRect(0, 0, width, height);
		screenGraphics.setColor(0x0);
		// Leaves a 5-pixel frame of the animated colour around a black panel.
		screenGraphics.fillRoundRect(5, 5, width-10, height-10, 9, 5);
	}

	void drawContent() {
		drawBody();
		int
		x=10,
		y=10,
		w=width-20;
		drawField(x, y, w, fontHeight, index==0?1:0);
		screenGraphics.setColor(0x00ff00);
		// The input is right-aligned, which is why drawCursor measures the caret from the right
		// edge for field 0.
		screenGraphics.drawString(texts[0], x+w, y, Graphics.TOP | Graphics.RIGHT);// drawing edit.
		if(index==0&&states[0]) drawCursor(x+w, y);
		y+=fontHeight+10;
		drawField(x, y, w, fontHeight, index==1?1:0);
		screenGraphics.setColor(0x00ff00);
		screenGraphics.drawString(texts[1], x+w, y, Graphics.TOP | Graphics.RIGHT);// drawing result.
		y+=fontHeight+10;
		// drawing >>
		w=width/3;
		screenGraphics.drawString(">>", width/2, y, Graphics.TOP | Graphics.HCENTER);
		// Places two fields, each a third of the width, to the left and right of the centred ">>".
		x=width/2-w-5-font.stringWidth(">");
		drawField(x, y, w, fontHeight, index==2?1:0);
		screenGraphics.setColor(0x00ff00);
		screenGraphics.drawString(texts[2], x+w/2, y, Graphics.TOP | Graphics.HCENTER);
		if(index==2&&states[0]) drawCursor(x+w/2, y);
		x+=w+10+font.stringWidth(">>");
		drawField(x, y, w, fontHeight, index==3?1:0);
		screenGraphics.setColor(0x00ff00);
		screenGraphics.drawString(texts[3], x+w/2, y, Graphics.TOP | Graphics.HCENTER);
		if(index==3&&states[0]) drawCursor(x+w/2, y);
		drawSoft();
	}

	/**
	 * Focus 1 draws a lighter box whose border alternates between two yellows with blink; any
	 * value other than 0 or 1 draws nothing.
	 */
	void drawField(int x_, int y_, int w_, int h_, int focus_) {
		switch (focus_) {
			case 0:
				screenGraphics.setColor(0x101010);
				screenGraphics.fillRoundRect(x_, y_, w_, h_, 9, 5);
				screenGraphics.setColor(0x777711);
				screenGraphics.drawRoundRect(x_, y_, w_, h_, 9, 5);
				break;
			case 1:
				screenGraphics.setColor(0x404040);
				screenGraphics.fillRoundRect(x_, y_, w_, h_, 9, 5);
				screenGraphics.setColor(blink?0xbbbb00:0xd5d500);
				screenGraphics.drawRoundRect(x_, y_, w_, h_, 9, 5);
				break;
		}
	}

	void drawSoft() {
		int
		x=width-10,
		y=height-fontHeight-10;
		screenGraphics.setColor(0xffffff);
		screenGraphics.drawLine(10, y, x, y);
		screenGraphics.setColor(0xdd);
		screenGraphics.drawString(states[0]?"Insert":"Edit", 10, y, Graphics.TOP | Graphics.LEFT);
		screenGraphics.drawString(states[0]?"Back":"Exit", x, y, Graphics.TOP | Graphics.RIGHT);
	}

	void drawExit(int h_){
		screenGraphics.setColor(0x0);
		screenGraphics.fillRect(0, 0, width, h_);
	}

	void alert(String s1,String s2){
		Alert a=new Alert(null, s1+s2, null, null);
		Main.dsp.setCurrent(a);
	}

	/**
	 * True once tm_ lies in the past.
	 */
	boolean tmFunc(long tm_){
		return tm_-System.currentTimeMillis()<0;
	}

	public void sleep(long t_) {
		try {
			Thread.sleep(t_);
		}
		catch (Exception e_) {
		}
	}

	/**
	 * Called from the form's OK command; it stores the edited text and caret in the focused field,
	 * leaves the result field untouched, and always returns to the canvas.
	 */
	void set(String str_,int cp_){
		switch(index){
			case 0:
				texts[0]=str_;
				caretPos[0]=cp_;
				break;
			case 2:
				texts[2]=str_;
				caretPos[2]=cp_;
				break;
			case 3:
				texts[3]=str_;
				caretPos[3]=cp_;
				break;
		}
		Main.dsp.setCurrent(this);
	}

	/**
	 * Opens the edit form; the input and result fields use free text, while the radix fields use a
	 * numeric field.
	 */
	void insert(){
		switch(index){
			case 0:
				Dop.setText(texts[0], 0);
				break;
			case 1:
				Dop.setText(texts[1], 0);
				break;
			case 2:
				Dop.setText(texts[2], 1);
				break;
			case 3:
				Dop.setText(texts[3], 1);
				break;
		}
	}

	void drawCursor(int x_, int y_) {
		// The cursor shows only on alternate run passes, so it flashes.
		if(blink) return;
		int x=x_;
		screenGraphics.setColor(0xff0000);
		switch(index){
			case 0:
				// For right-aligned text, the caret x is the right edge minus the width of the
				// text after the caret.
				x=x_-font.stringWidth(texts[0].substring(caretPos[0], texts[0].length()));
				break;
			case 2:
				// For centred text, the caret x is the left edge (centre minus half the width)
				// plus the width of the text before the caret.
				x=x_-font.stringWidth(texts[2])/2+font.stringWidth(texts[2].substring(0, caretPos[2]));
				break;
			case 3:
				x=x_-font.stringWidth(texts[3])/2+font.stringWidth(texts[3].substring(0, caretPos[3]));
				break;
		}
		screenGraphics.drawLine(x, y_, x, y_+fontHeight);
	}

	int nextRnd(int c_){
		return rnd.nextInt(c_);
	}

	public Canv() {
		canv=this;
		setFullScreenMode(true);
		width=getWidth();
		height=getHeight();
		font=Font.getDefaultFont();
		fontHeight=font.getHeight();
		screenImage = Image.createImage(width, height);
		screenGraphics = screenImage.getGraphics();// graphics
		index=0;
		caretPos=new int[4];// 0,0,0,0
		texts=new String[]{"", "","10","16",};// input, result, source radix, target radix
		blink=true;
		color=0;
		tmKeyPress=0;
		softKeys=new String[]{"Edit", "Exit", "Input", "Back"};
		states=new boolean[]{false,false,false,false};// insert,exit,null,null
		// The thread starts last because run reads texts, states and the buffer straight away.
		new Thread(this).start();
	}

}
