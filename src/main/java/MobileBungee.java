/*
 * Game MIDlet that loads its images and builds the cloud layers, camera and canvas once, then runs
 * a game thread that polls the canvas on each pass. The thread reacts to a finished one-player
 * game by offering a name-entry form. It reacts to menu selections by changing the shared static
 * gameState, opening the setup form or starting a game, then has the canvas update and redraw.
 * Form and Exit commands arrive at commandAction, which stores settings in static fields, pauses
 * or quits, or inserts a high score. The ten best scores persist in one record of the store named
 * bungee.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class MobileBungee extends MIDlet implements Runnable, CommandListener
{
	/**
	 * Defaults used until startApp measures the canvas; the cloud layers are built before that and
	 * so receive 200.
	 */
	public static int	screenWidth = 200;
	public static int	screenHeight = 200;
	/**
	 * Shared with the canvas; this class sets 9 at start-up, 1 for the menu, 2 while the setup
	 * form shows, and 10, 11 and 12 from menu entries, and treats 3 and 7 as states that can be
	 * paused and resumed.
	 */
	public static int	gameState = 0;
	public static int	frameDelay = 50;
	/**
	 * Three cloud layers of 10, 6 and 4 Bubbles, all built from the same six cloud images in
	 * startApp.
	 */
	public static Bubble[]	smallClouds = new Bubble[10];
	public static Bubble[]	mediumClouds = new Bubble[6];
	public static Bubble[]	bigClouds = new Bubble[4];
	public static Image[]	groundImages = new Image[4];
	public static Image	treeImage;
	public static Image	lampImage;
	public static Image[]	buildingImages = new Image[5];
	public static Image	titleImage;
	public static Image	gameOverImage;
	public static Image[]	manImages = new Image[7];
//helmets
	public static Image[]	helmetImages = new Image[6];
	/**
	 * Each of these three tables has seven entries, the same count as manImages.
	 */
	public static int[]	poseOffsetX = {0,9,12,9,0,-9,12};
	public static int[]	ropeOffsetX = {15,5,2,5,15,25,2};
	public static int[]	ropeOffsetY = {28,25,15,5,2,5,15};
	public static Image[]	fireImages = new Image[6];
//splash screen
	public static Image[]	splashImages = new Image[3];
	public static Image	splashIcon;
	public static Image	dustyIcon;
	public static Image	splashScreen;
	public static Image	bonusImage;
	public static Image	menuIcon;
//progress bar
	public static Image	progressBarImage;
	public static FontRenderer	font;
	private Image	fontImage;
	public static Camera	camera;
	private GameCanvas	canvas;
	public static Random	random = null;
	/**
	 * Built-in table of ten scores in descending order, replaced by loadScores when a saved record
	 * exists; the insertion in commandAction relies on that order.
	 */
	public static int[]	highScores = {0x16e360,0x125a40,0xf4240,0xc3500,0x927c0,0x61a80,0x30d40,0xc350,0x61a8,0x2710};
	/**
	 * Each name is exactly ten characters, because saveScores copies ten bytes per name.
	 */
	public static String[]	highScoreNames = {"Alan      ","Bob       ","Cody      ","Dave      ","Evie      ","GameStudio","PixelWorks","Copyright ","2005      ","GameStudio"};
	private RecordStore	recordStore;
	private Thread	mainThread;
	private Thread	gameThread;
//set when game over
	private int	pendingScore;
	private int	pendingRank;
	/**
	 * Guards the one-time set-up in startApp; resetThreads clears it so the next startApp repeats
	 * that set-up.
	 */
	private boolean	started;
	/**
	 * Written by loadScores or saveScores on any failure and not cleared in this class.
	 */
	public static Exception	storeError;
	public static boolean	storeFailed = false;
//state for adjustables in options
	public static int	playerCount = 0;
	public static int	characterIndex = 0;
	public static int	minJumpHeight = 0;
	public static int	maxJumpHeight = 0;
	public static int	roundsPerGame = 0;
	public static int	livesCount = 0;
//resume support
	public static int	resumeFlag = 0;
	private static int	savedState = 0;
//options
	private Form	setupForm;
	private Command	exitCommand;
	private Command	okCommand;
	private StringItem	titleItem;
	private ChoiceGroup	playerCountChoice;
	private ChoiceGroup	characterChoice;
	private StringItem	multiPlayerNote;
	private Gauge	minJumpGauge;
	private Gauge	maxJumpGauge;
	private ChoiceGroup	roundsChoice;
	private ChoiceGroup	livesChoice;

	/**
	 * Clears the thread fields, the pending score and the started flag, so a later startApp
	 * rebuilds everything and start() creates a new thread.
	 */
	public final void resetThreads()
	{
		mainThread = null;
		gameThread = null;
		pendingScore = 0;
		pendingRank = 0;
		started = false;
	}

	/**
	 * Only the first call, or the first after resetThreads, loads resources and builds objects;
	 * every call resets frameDelay and starts the game thread if none is recorded.
	 */
	public void startApp()
	{
		if( !started )
		{
			random = new Random(System.currentTimeMillis());

			Image[] cloudImage = new Image[6];
			try
			{
				cloudImage[0] = Image.createImage("/res/smcloud1.png");
				cloudImage[1] = Image.createImage("/res/smcloud2.png");
				cloudImage[2] = Image.createImage("/res/mdcloud1.png");
				cloudImage[3] = Image.createImage("/res/mdcloud2.png");
				cloudImage[4] = Image.createImage("/res/bgcloud1.png");
				cloudImage[5] = Image.createImage("/res/bgcloud2.png");
				groundImages[0] = Image.createImage("/res/ground1.png");
				groundImages[1] = Image.createImage("/res/ground2.png");
				groundImages[2] = Image.createImage("/res/ground3.png");
				groundImages[3] = Image.createImage("/res/ground2a.png");
				treeImage = Image.createImage("/res/tree1.png");
				lampImage = Image.createImage("/res/lamp.png");
				titleImage = Image.createImage("/res/title.png");
				gameOverImage = Image.createImage("/res/gameover.png");
				buildingImages[0] = Image.createImage("/res/crane.png");
				buildingImages[1] = Image.createImage("/res/bridge.png");
				buildingImages[2] = Image.createImage("/res/towertop.png");
				buildingImages[3] = Image.createImage("/res/basket.png");
				buildingImages[4] = Image.createImage("/res/towerrow.png");
				manImages[0] = Image.createImage("/res/man11.png");
				manImages[1] = Image.createImage("/res/man12.png");
				manImages[2] = Image.createImage("/res/man13.png");
				manImages[3] = Image.createImage("/res/man14.png");
				manImages[4] = Image.createImage("/res/man15.png");
				manImages[5] = Image.createImage("/res/man16.png");
				manImages[6] = Image.createImage("/res/man1dead.png");
				helmetImages[0] = Image.createImage("/res/helmet1.png");
				helmetImages[1] = Image.createImage("/res/helmet2.png");
				helmetImages[2] = Image.createImage("/res/helmet3.png");
				helmetImages[3] = Image.createImage("/res/helmet4.png");
				helmetImages[4] = Image.createImage("/res/helmet5.png");
				helmetImages[5] = Image.createImage("/res/helmet6.png");
				fireImages[0] = Image.createImage("/res/fire1.png");
				fireImages[1] = Image.createImage("/res/fire2.png");
				fireImages[2] = Image.createImage("/res/fire3.png");
				fireImages[3] = Image.createImage("/res/fire4.png");
				fireImages[4] = Image.createImage("/res/fire5.png");
				fireImages[5] = Image.createImage("/res/fire6.png");
				splashImages[0] = Image.createImage("/res/splash1.png");
				splashImages[1] = Image.createImage("/res/splash2.png");
				splashImages[2] = Image.createImage("/res/splash3.png");
				splashIcon = Image.createImage("/res/splashicon.png");
				dustyIcon = Image.createImage("/res/dustyicon.png");
				splashScreen = Image.createImage("/res/splashscreen.png");
				bonusImage = Image.createImage("/res/bonus.png");
				menuIcon = Image.createImage("/res/menuicon.png");
				progressBarImage = Image.createImage("/res/pbar.png");

				font = new FontRenderer();
				fontImage = Image.createImage("/font1.png");
				font.load("_ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789!.,():;-?@/''*£$ ",fontImage,7,8,true);
				font.spacing = font.charWidth - 1;
			}
			catch(IOException e){}
			// Clouds receive screenWidth before the canvas is measured below, so they use the 200
			// default.
			for(int c=0;c<smallClouds.length;c++){
				smallClouds[c] = new Bubble(25,600,cloudImage,2,screenWidth,45,0);
				smallClouds[c].spawn();
			}
			for(int c=0;c<mediumClouds.length;c++){
				mediumClouds[c] = new Bubble(500,1200,cloudImage,4,screenWidth,45,1);
				mediumClouds[c].spawn();
			}
			for(int c=0;c<bigClouds.length;c++){
				bigClouds[c] = new Bubble(700,1600,cloudImage,7,screenWidth,45,2);
				bigClouds[c].spawn();
			}

			canvas = new GameCanvas();

			// Canvas size is capped at 250 wide and 1600 high, the camera's first argument; a 320
			// by 240 screen becomes 250 by 240.
			screenWidth = canvas.getWidth();
			screenHeight = canvas.getHeight();
			if( screenWidth > 250 ) screenWidth = 250;
			if( screenHeight > 1600 ) screenHeight = 1600;

			camera = new Camera(1600,screenWidth,screenHeight);
			camera.offset.y = 0;
			camera.offset.x = 0;

			loadScores();

			canvas.newRound(1500);

//clear hazards
			canvas.clearHazards();
			canvas.clearSplats();

			// splash screen intro
			gameState = 9;
			// From here on, later startApp calls skip straight to resetting frameDelay and calling
			// start().
			started = true;
			try
			{
				canvas.setCommandListener(this);
				canvas.addCommand(new Command("Exit",Command.EXIT,1));
			}
			catch(Exception e){}
			Display.getDisplay(this).setCurrent(canvas);
		}
		frameDelay = 50;
		start();
	}

	/**
	 * Only stops the game thread; startApp restarts it on resume with all state kept.
	 */
	public void pauseApp()
	{
		stop();
	}

	/**
	 * After stopping the thread and clearing the display, exit goes through WRAPPER.verifyLicense,
	 * which destroys the MIDlet directly unless it is a WRAPPER.
	 */
	public void destroyApp(boolean unconditional)
	{
		stop();
		System.gc();
		Display.getDisplay(this).setCurrent(null);
		WRAPPER.verifyLicense(this);
	}

	/**
	 * Synchronized with stop so the check and the thread creation happen together; a thread is
	 * only created when none is recorded.
	 */
	synchronized private void start()
	{
		if( gameThread == null )
		{
			gameThread = new Thread(this);
			gameThread.start();
		}
	}

	/**
	 * The running loop compares its own thread with gameThread, so nulling it ends run after the
	 * current pass.
	 */
	synchronized private void stop()
	{
		gameThread = null;
	}

	/**
	 * Loops until gameThread no longer refers to the thread running it; each pass handles game
	 * over, then a menu selection, then one canvas update.
	 */
	public void run()
	{
		mainThread = Thread.currentThread();
		while( mainThread == gameThread )
		{
			// Only one-player games are checked against the table; the flag is cleared in every
			// case so a finished game is handled once.
			if( canvas.gameOver )
			{
				if( playerCount == 1 )
				{
//high score
					pendingScore = GameCanvas.playerScores[0];
					// Starts at the table length to mean no place; the guard keeps the first slot
					// the score beats. With scores 50, 40, 30, a score of 45 gets rank 1, and so
					// does 50, since it does not beat the tied 50.
					pendingRank = highScores.length;
					for(int a=0;a<highScores.length;a++)  {
						if( pendingScore > highScores[a] && pendingRank == highScores.length )
							pendingRank = a;
					}
					if( pendingRank < highScores.length )
					{
						Display display = Display.getDisplay(this);
						// The loop keeps running while the name form is shown; the Ok command in
						// commandAction finishes the insertion.
						display.setCurrent(getScoreForm());
					}
				}
				canvas.gameOver = false;
			}
//menu key actions
			if( gameState == 1 && canvas.FireKey == 2 )
			{
				if( canvas.Index == 5 )
				{
					gameState = 10;
				}
//options
				else if( canvas.Index == 3 )
				{
					gameState = 2;
					Display display = Display.getDisplay(this);
					// The form is built on the first visit and reused, so earlier choices stay
					// selected.
					if( setupForm == null )
					{
						Item[] itemList = new Item[8];
						if( titleItem == null )
							titleItem = new StringItem("Mobile Bungee","game setup");
						itemList[0] = titleItem;
						if( playerCountChoice == null )
						{
							playerCountChoice = new ChoiceGroup("No. Players",ChoiceGroup.EXCLUSIVE,new String[] {"One","Two","Three","Four"}, new Image[] {null, null, null, null});
							playerCountChoice.setSelectedFlags(new boolean[] { true,false,false,false });
						}
						itemList[1] = playerCountChoice;
						if( characterChoice == null )
						{
							characterChoice = new ChoiceGroup("Character",ChoiceGroup.EXCLUSIVE,new String[] { "Girl","Guy","Fat Bloke!" }, new Image[] {null, null, null});
							characterChoice.setSelectedFlags(new boolean[] { false,true,false });
						}
						itemList[2] = characterChoice;
						if( multiPlayerNote == null )
							multiPlayerNote = new StringItem("Multi-Player Only!","Options:");
						itemList[3] = multiPlayerNote;
						if( livesChoice == null )
						{
							livesChoice = new ChoiceGroup("Lives",ChoiceGroup.EXCLUSIVE,new String[] {"5","10","15"}, new Image[] {null, null, null});
							// For an exclusive group with no flag set, MIDP selects the first
							// element, so lives default to 5.
							livesChoice.setSelectedFlags(new boolean[] { false,false,false });
						}
						itemList[4] = livesChoice;
						if( minJumpGauge == null )
							minJumpGauge = new Gauge("Min Jump Height",true,24,0);
						itemList[5] = minJumpGauge;
						if( maxJumpGauge == null )
							maxJumpGauge = new Gauge("Max Jump Height",true,24,24);
						itemList[6] = maxJumpGauge;
						if( roundsChoice == null )
						{
							roundsChoice = new ChoiceGroup("Number of Rounds",ChoiceGroup.EXCLUSIVE,new String[] {"5","10","15","20","25"}, new Image[] {null, null, null, null, null});
							roundsChoice.setSelectedFlags(new boolean[] { false,true,false,false,false });
						}
						itemList[7] = roundsChoice;
						setupForm = new Form(null, itemList);
						if( exitCommand == null )
							exitCommand = new Command("Exit",Command.EXIT,1);
						setupForm.addCommand(exitCommand);
						if( okCommand == null )
							okCommand = new Command("Ok",Command.OK,1);
						setupForm.addCommand(okCommand);
						setupForm.setCommandListener(this);
					}
					display.setCurrent(setupForm);
				}
//single player
				else if( canvas.Index == 1 )
				{
					// Sets one-player defaults and reloads the default character frames, which the
					// setup form may have replaced.
					playerCount = 1;
					livesCount = 5;
					characterIndex = 1;
					try {
						manImages[0] = Image.createImage("/res/man11.png");
						manImages[1] = Image.createImage("/res/man12.png");
						manImages[2] = Image.createImage("/res/man13.png");
						manImages[3] = Image.createImage("/res/man14.png");
						manImages[4] = Image.createImage("/res/man15.png");
						manImages[5] = Image.createImage("/res/man16.png");
						manImages[6] = Image.createImage("/res/man1dead.png");
					}
					catch(Exception e){}

					canvas.startGame();
				}
//two players
				else if( canvas.Index == 2 )
				{
					playerCount = 2;
					livesCount = 5;
					roundsPerGame = 10;
					characterIndex = 1;
					try {
						manImages[0] = Image.createImage("/res/man11.png");
						manImages[1] = Image.createImage("/res/man12.png");
						manImages[2] = Image.createImage("/res/man13.png");
						manImages[3] = Image.createImage("/res/man14.png");
						manImages[4] = Image.createImage("/res/man15.png");
						manImages[5] = Image.createImage("/res/man16.png");
						manImages[6] = Image.createImage("/res/man1dead.png");
					}
					catch(Exception e){}
// set jump height
					minJumpHeight = 300;
					maxJumpHeight = 900+300;

					canvas.startGame();
				}
//help
				else if( canvas.Index == 4 )
				{
					canvas.resetPowerMeter();
					gameState = 11;
					// With a screen 320 high, the camera's y offset becomes -120.
					camera.offset.y = 200-screenHeight;
					canvas.helpPage = 0;
				}
				else if( canvas.Index == 6 )
				{
					gameState = 12;
				}
//quit game
				else if( canvas.Index == 7 )
				{
					destroyApp(true);
					WRAPPER.verifyLicense(this);
				}
//resume
				else if( canvas.Index == 0 )
				{
					// Restores the gameState saved when Exit paused the game, clears resumeFlag,
					// scrolls the camera to canvas.y less 15 and redraws the game once.
					if( GameCanvas.gameMode == 0 ) canvas.resetPowerMeter();
					gameState = savedState;
					resumeFlag = 0;
					camera.scrollTo(0,canvas.y-15);
					canvas.drawGame(canvas.g);
				}
//wait for key up
				while( canvas.FireKey == 1  ) Thread.yield();
				// Clearing it after release means a held key triggers only one selection.
				canvas.FireKey = 0;
			}
			canvas.updateFrame(); //do the update/redraw
		}
	}

	/**
	 * Record 1 holds 140 bytes: ten big-endian 4-byte scores, then ten 10-byte names. With no
	 * record the built-in table stays; any failure sets storeFailed and storeError.
	 */
	private void loadScores()
	{
		try
		{
			recordStore = RecordStore.openRecordStore("bungee",true);
			if( recordStore.getNumRecords() != 0 )
			{
				byte[] data = recordStore.getRecord(1);
				int index = 0;
				for(int i=0;i<10*4;i+=4)
				{
					// Bytes 00 01 86 A0 give (1<<16)|(0x86<<8)|0xA0 = 100000; masking with 0xFF
					// stops sign extension of bytes above 127.
					highScores[index] =  (data[i] & 0xFF) << 24;
					highScores[index] |= (data[i + 1] & 0xFF) << 16;
					highScores[index] |= (data[i + 2] & 0xFF) << 8;
					highScores[index] |= data[i + 3] & 0xFF;
					index++;
				}
				index = 0;
				for(int i=40;i<40+(10*10);i+=10)
				{
					// Name bytes are turned back into text with the platform default encoding, the
					// same one saveScores uses.
					highScoreNames[index] = new String(data,i,10);
					index++;
				}
			}
			recordStore.closeRecordStore();
		}
		catch(Exception e)
		{
			storeError = e;
			storeFailed = true;
		}
	}

	/**
	 * Writes the same 140-byte layout; the first save adds the record, which gets id 1 in a new
	 * store, and later saves overwrite record 1.
	 */
	private void saveScores()
	{
		try
		{
			recordStore = RecordStore.openRecordStore("bungee",true);
			byte[] data = new byte[10*4 + 10*10];

			int index = 0;
			for(int i=0;i<highScores.length;i++)
			{
				// The shifts and byte casts keep one byte each, most significant first.
				data[index] = (byte)(highScores[i] >>> 24);
				data[index + 1] = (byte)((highScores[i] >> 16) & 0xff);
				data[index + 2] = (byte)((highScores[i] >> 8) & 0xff);
				data[index + 3] = (byte)(highScores[i] & 0xff);
				index += 4;
			}
			for(int i=0;i<highScoreNames.length;i++)
			{
				// Copies exactly ten bytes, so each name must encode to at least ten bytes;
				// commandAction pads names to that length.
				System.arraycopy(highScoreNames[i].getBytes(),0,data,index,10);
				index += 10;
			}

			if( recordStore.getNumRecords() == 0 )
				recordStore.addRecord(data,0,data.length);
			else
				recordStore.setRecord(1,data,0,data.length);

			recordStore.closeRecordStore();
		}
		catch(Exception e)
		{
			storeError = e;
			storeFailed = true;
		}
	}

	/**
	 * Dispatches on the screen the command came from: the setup form, Exit on the canvas, or the
	 * score form.
	 */
	public void commandAction(Command command,Displayable displayable)
	{
		if( displayable == setupForm )
		{
			if( command == exitCommand )
			{
				Display.getDisplay(this).setCurrent(canvas);
				gameState = 1;
			}
			else if( command == okCommand )
			{
				Display.getDisplay(this).setCurrent(canvas);
				// Choice index 0 to 3 gives 1 to 4 players; character index 0 to 2 selects the
				// image set below.
				playerCount = playerCountChoice.getSelectedIndex()+1;
				characterIndex = characterChoice.getSelectedIndex();
				try
				{
					if( characterIndex == 0 )
					{
						manImages[0] = Image.createImage("/res/girl11.png");
						manImages[1] = Image.createImage("/res/girl12.png");
						manImages[2] = Image.createImage("/res/girl13.png");
						manImages[3] = Image.createImage("/res/girl14.png");
						manImages[4] = Image.createImage("/res/girl15.png");
						manImages[5] = Image.createImage("/res/girl16.png");
						manImages[6] = Image.createImage("/res/girl1dead.png");
					}
					else if( characterIndex == 1 )
					{
						manImages[0] = Image.createImage("/res/man11.png");
						manImages[1] = Image.createImage("/res/man12.png");
						manImages[2] = Image.createImage("/res/man13.png");
						manImages[3] = Image.createImage("/res/man14.png");
						manImages[4] = Image.createImage("/res/man15.png");
						manImages[5] = Image.createImage("/res/man16.png");
						manImages[6] = Image.createImage("/res/man1dead.png");
					}
					else if( characterIndex == 2 )
					{
						manImages[0] = Image.createImage("/res/fatman11.png");
						manImages[1] = Image.createImage("/res/fatman12.png");
						manImages[2] = Image.createImage("/res/fatman13.png");
						manImages[3] = Image.createImage("/res/fatman14.png");
						manImages[4] = Image.createImage("/res/fatman15.png");
						manImages[5] = Image.createImage("/res/fatman16.png");
						manImages[6] = Image.createImage("/res/fatman1dead.png");
					}
				}
				catch(IOException e){}
//set jump height
				minJumpHeight = 300 + minJumpGauge.getValue() * 50;
				maxJumpHeight = 300 + maxJumpGauge.getValue() * 50;
				if( maxJumpHeight < minJumpHeight )
				{
					int swap = maxJumpHeight;
					maxJumpHeight = minJumpHeight;
					minJumpHeight = swap;
				}
				if( minJumpHeight > 1250 ) minJumpHeight = 1250;
				if( maxJumpHeight - minJumpHeight < 250 ) maxJumpHeight = minJumpHeight+250;
//rounds
				roundsPerGame = (roundsChoice.getSelectedIndex()+1)*5;
//lives
				livesCount = (livesChoice.getSelectedIndex()+1)*5;

				canvas.startGame();
			}
		}
		else if( command.getCommandType() == Command.EXIT && displayable == canvas )
		{
			// Exit quits from the menu; from any other state it returns to the menu, and during
			// states 3 and 7 it also releases the jump, saves the state and selects menu entry 0,
			// the resume branch in run.
			if( gameState == 1 )
			{
//exit
				destroyApp(true);
				WRAPPER.verifyLicense(this);
			}
			else
			{
//pause
				if( gameState == 3 || gameState == 7 )
				{
					canvas.releaseJump();
					savedState = gameState;
					resumeFlag = 1;
					canvas.Index = 0;
				}
				gameState = 1;
			}
		}
		else if( displayable == scoreForm )
		{
			if( command == okScoreCommand )
			{
//insert score
				for(int a=highScores.length-1;a>pendingRank;a--) {
					highScores[a] = highScores[a-1];
					highScoreNames[a] = highScoreNames[a-1];
				}
				highScores[pendingRank] = pendingScore;
				String text = nameField.getString();
				int length = text.length();
				// Up to ten characters overwrite a ten-space buffer, so the stored name has the
				// fixed width that saveScores copies.
				if( length > 10 ) length = 10;
				byte[] name = text.getBytes();
				byte[] pad = "          ".getBytes();
				for(int a=0;a<length;a++) pad[a] = name[a];
				highScoreNames[pendingRank] = new String(pad);
				saveScores();
				Display.getDisplay(this).setCurrent(canvas);
				gameState = 1;
			}
		}
	}

	/**
	 * Parts of the score entry form, created on first use by getScoreForm.
	 */
	private Form scoreForm;
	private StringItem scoreTitleItem;
	private StringItem positionItem;
	private TextField nameField;
	private Command okScoreCommand;

	/**
	 * Builds the name-entry form once and reuses it; the position item holds the values of the
	 * first call, so item 1 is replaced on every call to show the current rank, counted from 1,
	 * and the score. The name field keeps the last text typed.
	 */
	private Form getScoreForm()
	{
		if( scoreForm == null )
		{
			Item[] itemList = new Item[3];
			if( scoreTitleItem == null )
				scoreTitleItem = new StringItem("Top Score","Enter Your Name");
			itemList[0] = scoreTitleItem;
			if( positionItem == null )
				positionItem = new StringItem("Position "+(pendingRank+1),String.valueOf(pendingScore));
			itemList[1] = positionItem;
			if( nameField == null )
				nameField = new TextField("Name:","",10,TextField.ANY);
			itemList[2] = nameField;
			scoreForm = new Form("Top Score",itemList);
			if( okScoreCommand == null )
				okScoreCommand = new Command("Ok",Command.OK,1);
			scoreForm.addCommand(okScoreCommand);
			scoreForm.setCommandListener(this);
		}
//update position
		try
		{
			scoreForm.set(1,new StringItem(
			"Position "+(pendingRank+1),
			String.valueOf(pendingScore)));
		}
		catch(Exception e){}
		return scoreForm;
	}
}
