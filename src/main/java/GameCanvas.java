import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Main canvas, rendering and input-handling.
 */
public final class GameCanvas extends Canvas
{
	private ScreenPoint screenPoint = new ScreenPoint(); // Temporary screen xy point.
	
	// Altitude text.
	private String altitudeText;
	
	/** Backbuffer image */
	private Image img;
	public Graphics g;
	
	// GAME VARIABLES ----------------------------------------------------------
	
	// Help system
	public int helpPage = 0;
	
	// Fire Key state, 0=released, 1=down, 2=just released.
	public int FireKey = 0;
	// Control key states.
	private int UpKey = 0;
	private int DownKey = 0;
	
	private long frameTime = 0L; // Start time for the next frame.
	private long currentTime = 0L;
	
	// Menu system.
	private int scrollDir = 2; 
	
	// Platform type per round in single player mode.
	private static int[] levelGroundTypes = new int[]{0,1,1,2,3};
	
	// Game state
	public static int gameMode = 6;
	private static int round = 0;
	private static int player = 1;
	private static int jump = 0;
	
	// Player scores and lives.
	public static int[] playerScores = new int[4];
	private static int[] plyrLives = new int[4];
	private static int[] perfectJumps = new int[4]; //track perfect jumps.
	private static int[] jumpScore = new int[3];
	private static int maxJump = 0;
	
	// Helmet bonus per player.
	private static int[] bonusPacks = new int[4];	
	
	// Helmet offsets per pose.
	private static int[] helmetOffsetX = new int[]{0,7,12,6,1,-2};
	private static int[] helmetOffsetY = new int[]{0,-4,0,6,12,6};
	
	// Set when a finished game returns to the menu.
	public boolean gameOver = false;
	
	//Menu System
	private String[] Entries = new String[]{"Continue","1P Game","Quick Start 2P","Custom Game","Help","High Scores","Credits","Exit"};
	public int Index = 1;
	
	private static long fpsTime = 0L;
	private int frame = 0;
	
	// Lowest world y at which clouds are drawn.
	private int visibleLimit;
	
	// Height scale on the right edge.
	private int scaleDivisor = 0;
	private int yScaleBar = 0;
	private int yJumper = 0;
	private int yViewBottom = 0;
	private int yViewTop = 0;
	
	// Height range allowed for each platform type.
	private int[] maxHeights = new int[]{550,800,1200,1500};
	private int[] minHeights = new int[]{300,400,450,650};
	
	private int calcH;
	private int groundType;
	private int platformX = 40;
	private int[] treeX = new int[3];
	private int[] lampX = new int[3];
	private int sceneryType;
	
	// Score multipliers for perfect jump combos.
	private static int[] multipliers = new int[]{1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024};
	
	// Jumper position and state.
	private int bounceX = 50;
	private int standX = 50; // Jump x position on the platform.
	public int y = 0;
	private int Speed = 0;
	private int poseIndex = 0;
	private int JumpMode = 0;
	private int grounded = 0;
	
	// Rope anchor and slide points.
	private int ropeX = 65;
	private int groundY = 1000;
	private int slideLimitY = 930;
	private int slideOffset = 0;
	private ScreenPoint[] ropePoints = new ScreenPoint[3];
	
	private int ropeLength = 0; //the length of rope
	private int stretchLength = 0;
	private int minRopeY = 0;
	
	// Power meter.
	private int[] powerCurve = new int[]{1, 2, 3, 4, 6, 9, 13, 20, 30, 45, 60, 80, 100, 80, 60, 45, 30, 20, 13, 9, 6, 4, 3, 2, 1};
	private int[] powerWobble = new int[]{0, -1, -2, -4, -6, -8, -10, -9, -7, -5, -3, -1, 0, 1, 2, 4, 6, 8, 10, 9, 7, 5, 3, 1, 0};
	private int powerStep = 0;
	private int wobbleStep = 0;
	private int power = 0;
	private int jlower = 0;
	private int jHigher = 0;
	private int powerState = 0;
	
	private int roundScore = 0;
	private String scoreText = "Score: 0";
		
	//Jump messages. 
	private String[] perfectMessages = new String[]{"Dangerous!!!","Craaazzzzy!!","Watch the hair!","Leap of faith!","Bungee Master!","2-jump combo!!","Three in a row!","Triple jump hero!",
								"3 Perfect's!","4-jump-mega-combo","Shark Attack?","WOW - keep it up!","5 jump combo crazy","Mad bungee master!","Bungee God!!!",
								"Long-distance no.!"};
	private String[] crashMessages = new String[]{"Cracking","That's gotta hurt","Crash test dummy","Ur head broke..."};
	private String[] noScoreMessages = new String[]{"Turkey!","Chicken!","Playing it safe.","No ... No ... No"};
	private String[] highMessages = new String[]{"Lucky Jump","Only just","My gran is better!","Wha do ya call that?"};	
	private String[] midMessages = new String[]{"Not bad","Bungee","You can do better","Not quite..."};	
	private String[] lowMessages = new String[]{"How low can u go?","Wah-hey...","Elastic-tastic!","Oooohh - good!"};
	private int perfectMessage = 0;
	private int messageIndex = 0;
	
	//Hazards
	private int[] hazardX = new int[9];
	private int[] hazardY = new int[9];
	private int[] hazardFrame = new int[9];
	private int[] hazardActive = new int[9];
	private int[] splatX = new int[9];
	private int[] splatY = new int[9];
	private int[] splatFrame = new int[9];
	private int[] splatActive = new int[9];
	
	
	/**
	 * Constructs a new canvas and draws to the backbuffer.
	 */
	public GameCanvas()
	{
		// Get a backbuffer and its graphics context.
		img = Image.createImage(getWidth(),getHeight());
		g = img.getGraphics();
		//Blank the screen...
		g.setColor(0x000000);
		g.fillRect(0,0,getWidth(),getHeight());
	}
	
	/**
	 * Repaint the backbuffer, then draw the backbuffer to the display.
	 * 
	 * @param gr - display g context
	 */
	public final void paint(Graphics gr)
	{
		g.setFont(Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_SMALL));
		
		// While the power meter is up (state 3, gameMode 0) the scene is not redrawn. The
		// backbuffer keeps the scene drawn when the jump was prepared, and only the bar and text
		// are drawn over it. Help (11) draws its own background.
		if(gameMode != 0 || MobileBungee.gameState != 3)
		{
			if(MobileBungee.gameState != 9)
			{
				if(MobileBungee.gameState != 11) drawGame(g);
				
			}
			else
			{
				if(MobileBungee.gameState == 9)
				{
					g.setColor(0xffffff);
					g.fillRect(0,0,MobileBungee.screenWidth,MobileBungee.screenHeight);
				}
			}
		}
		
		// Game screen.
		if(MobileBungee.gameState == 3 && player <= 4)
		{
			drawPowerBar(g);
			
			String scores = String.valueOf(playerScores[player - 1]);
			String lives = "Lives " + plyrLives[player - 1];
			
			MobileBungee.font.drawText(scores,MobileBungee.screenWidth - 3 - (scores.length() * MobileBungee.font.charWidth),1,g);
			MobileBungee.font.drawText(lives,MobileBungee.screenWidth - 3 - (lives.length() * MobileBungee.font.charWidth),16,g);
						
			// Scoring messages etc.
			if(JumpMode != 5)
			{
				g.setColor(0x000000);
			}
			else
			{
				g.setColor(0xff0000);
			}
			
			// Jump score...
			
			MobileBungee.font.drawText(scoreText,1,70,g);
			
			if(gameMode == 2)
			{
				if(grounded != 0)
				{
					
					if(sceneryType == 1) g.drawImage(MobileBungee.splashIcon,70,20,Graphics.TOP | Graphics.LEFT);
					else g.drawImage(MobileBungee.dustyIcon,70,20,Graphics.TOP | Graphics.LEFT);
					g.drawImage(MobileBungee.bonusImage,70,20,Graphics.TOP | Graphics.LEFT);
					
					MobileBungee.font.drawText("x" + multipliers[perfectJumps[player - 1]],76,30,g);
					MobileBungee.font.drawText(perfectMessages[perfectMessage]   ,1,MobileBungee.screenHeight - 9,g);
				}
				else if(JumpMode == 5)
				{
					MobileBungee.font.drawText(crashMessages[messageIndex],1,MobileBungee.screenHeight - 9,g);
				}
				else if(roundScore == 0)
				{
					MobileBungee.font.drawText(noScoreMessages[messageIndex]   ,1,MobileBungee.screenHeight - 9,g);
				}
				else if(y > 170)
				{
					MobileBungee.font.drawText(highMessages[messageIndex]   ,1,MobileBungee.screenHeight - 9,g);
				}
				else if(y > 60)
				{
					MobileBungee.font.drawText(midMessages[messageIndex]   ,1,MobileBungee.screenHeight - 9,g);
				}
				else
				{
					MobileBungee.font.drawText(lowMessages[messageIndex]   ,1,MobileBungee.screenHeight - 9,g);
				}
			}
			
			
		}
		else
		// Game settings screen.
		if(MobileBungee.gameState == 6)
		{
			g.drawImage(MobileBungee.manImages[0],3,MobileBungee.screenHeight - 40,Graphics.TOP | Graphics.LEFT);
			
			MobileBungee.font.drawText(MobileBungee.playerCount + " Player Game",1,11,g);
			//Only show detailed options to N-game players
			if(MobileBungee.playerCount > 1)
			{
				MobileBungee.font.drawText("Min Height: " + MobileBungee.minJumpHeight,1,20,g);
				MobileBungee.font.drawText("Max Height: " + MobileBungee.maxJumpHeight,1,29,g);
				MobileBungee.font.drawText("Rounds: " + MobileBungee.roundsPerGame,1,38,g);
				MobileBungee.font.drawText("Lives: " + MobileBungee.livesCount,1,47,g);
			}
			
			MobileBungee.font.drawText("Press Fire",1,87,g);
		}
		else
		if(MobileBungee.gameState == 7)
		{
			MobileBungee.font.drawText("Round " + round,1,60,g);
			MobileBungee.font.drawText("Jump  " + calcH + "ft",1,70,g);
		}
		else
		if(MobileBungee.gameState == 9)
		{
			g.drawImage(MobileBungee.splashScreen,(MobileBungee.screenWidth / 2),18,Graphics.TOP | Graphics.HCENTER);
		}
		
		// Print current altitude.
		
		if(MobileBungee.gameState != 9 && MobileBungee.gameState != 11)
		{
		altitudeText = MobileBungee.camera.offset.y + "ft";
		MobileBungee.font.drawText(altitudeText,1,1,g);
		}
		
		// Jump results for the current player.
		if(gameMode == 2 && MobileBungee.gameState == 3)
		{
			if(player <= 4)
			{
				MobileBungee.font.drawText("Player " + player,1,20,g);
				MobileBungee.font.drawText("R" + round + "-J" + jump,1,30,g);
				
				// Just display 3 scores to fit all screens
				MobileBungee.font.drawText("J1: " + jumpScore[0],1,40,g);
				
				if(jump > 1)MobileBungee.font.drawText("J2: " + jumpScore[1],1,50,g);
				if(jump > 2)MobileBungee.font.drawText("J3: " + jumpScore[2],1,60,g);
				
				// Show game over screen.
				if(plyrLives[player - 1] == 0)
				{
					g.drawImage(MobileBungee.gameOverImage,60,18,Graphics.TOP | Graphics.LEFT);
				}
			}
		} // Game over screen
		else
		if(gameMode == 5  && MobileBungee.gameState == 3)
		{
			g.drawImage(MobileBungee.gameOverImage,60,18,Graphics.TOP | Graphics.LEFT);			
			// print final scores
			drawRoundSummary(g);
		}
		else
		if(MobileBungee.gameState == 1)
		{
			// Continue (entry 0) can be selected only when there is a game to resume.
			if(MobileBungee.resumeFlag == 0 && Index == 0) Index = 1;
			//draw selection box
			g.drawImage(MobileBungee.menuIcon,22,59,Graphics.TOP | Graphics.LEFT);
			
			// Entries are placed relative to the selection, which always sits at y 61 under the
			// box, 10px apart. Entries above it are drawn only if they exist, and Continue only
			// when resumable.
			int i2 = 0;
			//draw 2 entries above current...
			if(Index >= 2){
				i2 = Index - 2;
				if(i2 == 0 && MobileBungee.resumeFlag != 0){
					MobileBungee.font.drawText(Entries[i2],26,41,g);
				}else{
					if(i2 > 0){MobileBungee.font.drawText(Entries[i2],26,41,g);}
				}				
			}
			if(Index >= 1){	
				i2 = Index - 1;
				if(i2 == 0 && MobileBungee.resumeFlag != 0){
					MobileBungee.font.drawText(Entries[i2],26,51,g);
				}else{
					if(i2 > 0){MobileBungee.font.drawText(Entries[i2],26,51,g);}
				}
			}
			
			MobileBungee.font.drawText(Entries[Index],26,61,g);

			
			if(Index + 1 <= Entries.length - 1){
				i2 = Index + 1;			
				MobileBungee.font.drawText(Entries[i2],26,71,g);
			}
			
			if(Index + 2 <= Entries.length - 1){
				i2 = Index + 2;			
				MobileBungee.font.drawText(Entries[i2],26,81,g);
			}

			if(Index + 3 <= Entries.length - 1){
				i2 = Index + 3;			
				MobileBungee.font.drawText(Entries[i2],26,91,g);
			}
			
			if(Index + 4 <= Entries.length - 1){
				i2 = Index + 4;			
				MobileBungee.font.drawText(Entries[i2],26,101,g);
			}	
			
			if(Index + 5 <= Entries.length - 1){
				i2 = Index + 5;			
				MobileBungee.font.drawText(Entries[i2],26,111,g);
			}	
			
			if(Index + 6 <= Entries.length - 1){
				i2 = Index + 6;			
				MobileBungee.font.drawText(Entries[i2],26,121,g);
			}
			
						
			g.drawImage(MobileBungee.titleImage,18,12,Graphics.TOP | Graphics.LEFT);
		}
		else
		if(MobileBungee.gameState == 8)
		{
			// Generic get ready screen
			
			MobileBungee.font.drawText("Player " + player,1,20,g);
			MobileBungee.font.drawText("Get Ready!"   ,1,30,g);
		}
			
		if(MobileBungee.gameState == 10)
		{
			drawHighScores(g);
		}
		else
		if(MobileBungee.gameState == 12)
		{
			int y1 = 180;
			
			//with camera altitude...
			
			screenPoint = MobileBungee.camera.projectPoint(0,y1);
			
			MobileBungee.font.drawText("Credits:",1,screenPoint.y                   ,g);
			
			MobileBungee.font.drawText("Code / GFX:",1,screenPoint.y + 20                   ,g);
			MobileBungee.font.drawText("    Sam Porter",1,screenPoint.y + 30                   ,g);

			MobileBungee.font.drawText("Design / GFX:",1,screenPoint.y + 50                   ,g);
			MobileBungee.font.drawText("    Jo Fielding",1,screenPoint.y + 60                   ,g);
			
			MobileBungee.font.drawText("MIDP 1.0 version!",1,screenPoint.y + 80                   ,g);
			MobileBungee.font.drawText("contact@studio.example",1,screenPoint.y + 90                   ,g);
			MobileBungee.font.drawText("www.studio.example",1,screenPoint.y + 100                   ,g);
			
			MobileBungee.font.drawText("Northgate Games",1,screenPoint.y + 120                   ,g);
			MobileBungee.font.drawText("in association with",1,screenPoint.y + 130                   ,g);
			MobileBungee.font.drawText("www.partner.example",1,screenPoint.y + 140                   ,g);
			
			MobileBungee.font.drawText("Copyright 2005",1,screenPoint.y + 160                   ,g);
			
		}
		else
		if(MobileBungee.gameState == 11)
		{
			/** draw help pages ... **/
			if(helpPage == 0)
			{
				//bg
				g.setColor(0x00DBFF);
				g.fillRect(0,0,MobileBungee.screenWidth + 1,MobileBungee.screenHeight + 1);
				
				updateSprites();
				
				drawSprites(g);
				
				// display intro page
				MobileBungee.font.drawText("Help:"    ,1,1,g);
				MobileBungee.font.drawText("At the start of the"    ,1,19,g);
				MobileBungee.font.drawText("jump you will see"    ,1,28,g);
				MobileBungee.font.drawText("a Power Bar!"    ,1,37,g);
				MobileBungee.font.drawText("Press and *Hold*"    ,1,46,g);
				MobileBungee.font.drawText("fire to set your"    ,1,55,g);
				MobileBungee.font.drawText("rope length. "    ,1,64,g);
				MobileBungee.font.drawText("Let go when happy."    ,1,73,g);
				MobileBungee.font.drawText("Try it now!"    ,1,86,g);
				
				
				// Move on to the power bar demo.
				helpPage = 1;
			}
			
			if(helpPage == 1)
			{
				// Show power bar demo.
				drawPowerBar(g);
				updatePowerMeter();
			}
			
			if(helpPage == 2)
			{
					//bg
				g.setColor(0x00DBFF);
				g.fillRect(0,0,MobileBungee.screenWidth + 1,MobileBungee.screenHeight + 1);
				
				updateSprites();
				
				drawSprites(g);
				
				
				MobileBungee.font.drawText("How much rope?"    ,1,1,g);
				MobileBungee.font.drawText("A Full bar is 1000ft"    ,1,19,g);
				MobileBungee.font.drawText("of rope. This will"    ,1,28,g);
				MobileBungee.font.drawText("result in a jump"    ,1,37,g);
				MobileBungee.font.drawText("of 1500ft (ish) as"    ,1,46,g);
				MobileBungee.font.drawText("the rope stretches"    ,1,55,g);
				MobileBungee.font.drawText("by about 1.5x"    ,1,64,g);
				MobileBungee.font.drawText("Press Fire!"    ,1,86,g);
				
				
			}
			
			if(helpPage == 3)
			{
					//bg
				g.setColor(0x00DBFF);
				g.fillRect(0,0,MobileBungee.screenWidth + 1,MobileBungee.screenHeight + 1);
				
				updateSprites();
				
				drawSprites(g);
								
				MobileBungee.font.drawText("Score huge points"    ,1,1,g);
				MobileBungee.font.drawText("by getting as close"    ,1,10,g);
				MobileBungee.font.drawText("to the ground as"    ,1,19,g);
				MobileBungee.font.drawText("possible!"  ,1,28,g);
				MobileBungee.font.drawText("Challenge your pals"    ,1,46,g);
				MobileBungee.font.drawText("and try to get a"    ,1,55,g);
				MobileBungee.font.drawText("top ten score!"    ,1,64,g);
				
				MobileBungee.font.drawText("Have fun!"    ,1,86,g);
			}
	
		}
		if(MobileBungee.storeFailed)
		{
			g.drawString(MobileBungee.storeError.toString(),1,80,Graphics.TOP | Graphics.LEFT);
			
		}
	
		// Everything goes to the backbuffer first and is copied in one call, so the display never
		// shows a half-drawn frame.
		gr.drawImage(img,0,0,Graphics.TOP | Graphics.LEFT);
			
		
	}
	
	/** 
	 * Draw the high score table to the g.
	 */
	private void drawHighScores(Graphics g)
	{
		// headers
		g.setColor(0x000000);
		
		// Scores.
		int z=20;
		
		for(int i = 0;i < MobileBungee.highScores.length;i++)
		{
			
				screenPoint = MobileBungee.camera.projectPoint(0,200 - z);
						
				MobileBungee.font.drawText(String.valueOf(i + 1),1,screenPoint.y,g);
				MobileBungee.font.drawText(MobileBungee.highScoreNames[i],14,screenPoint.y,g);

				String score = String.valueOf(MobileBungee.highScores[i]);
				
				MobileBungee.font.drawText(score,MobileBungee.screenWidth - 3 - (score.length() * MobileBungee.font.charWidth),screenPoint.y,g);

			z += 10;
				
		}		
		

	}
	
	/** 
	 * Draw the current player, round and jump.
	 */
	private static void drawPlayerHeader(Graphics g)
	{		
		MobileBungee.font.drawText("Player " + player,1,20,g);
		MobileBungee.font.drawText("R" + round + "-J" + jump,1,30,g);
	}	
	
	/** 
	 * Draw the final scores and the winner.
	 */
	private static void drawRoundSummary(Graphics g)
	{
		// 1 player solo mode.
		if(MobileBungee.playerCount == 1)
		{
			MobileBungee.font.drawText("Final Score " + playerScores[0],1,40,g);
			return;
		}
		else
		// Multiplayer list view.
		{
			// Ties go to the lower player number. If every score is 0, player 1 is named winner.
			int highest = 0,winner = 0,y = 20;
			
			for(int i = 0;i < MobileBungee.playerCount;i++)
			{
				MobileBungee.font.drawText("P" + (i + 1) + " " + playerScores[i],1,y,g);
				
				y+=10;
				
				if(playerScores[i] > highest)
				{
					highest = playerScores[i];
					winner = i;
				}
			}
			
			MobileBungee.font.drawText("Player " + (winner + 1) + " wins!",1,y,g);
		}
		
	}	
	
	/**
	 * Draws the current state of the game onto the g.
	 * 
	 * @param g - game graphics object
	 */
	public final void drawGame(Graphics g)
	{
		// PAINT BACKGROUND
		
		g.setColor(0x00DBFF);
		
		g.fillRect(0,0,MobileBungee.screenWidth + 1,MobileBungee.screenHeight + 1);
				
		// DRAW SPRITES ON TOP OF BACKGROUND
		
		updateSprites();
		
		drawSprites(g);
		
		// HOUSES AND OTHER PLATFORMS...
		
		if(groundType == 3)
		{
			// Mid-air platform
			screenPoint = MobileBungee.camera.projectPoint(platformX,calcH + 50);
		}
		else
		{
			// Standard ground platform
			screenPoint = MobileBungee.camera.projectPoint(0,calcH);
		}
		
		// Draw the main building.
		
		g.drawImage(MobileBungee.buildingImages[groundType],screenPoint.x,screenPoint.y,Graphics.TOP | Graphics.LEFT);
		
		// If its on screen, tile the rest of the row.
		if(screenPoint.y > -16 && screenPoint.y < MobileBungee.screenHeight && groundType == 1)
		{
			screenPoint.x += 16;
			
			while(screenPoint.x < MobileBungee.screenWidth)
			{
				
				g.drawImage(MobileBungee.buildingImages[groundType],screenPoint.x,screenPoint.y,Graphics.TOP | Graphics.LEFT);
				screenPoint.x += 16;
			}
		}
		
		// Draw Bridge
		if(groundType == 2)
		{int i2;
			
			// Draw lots vertically
			i2 = 1;
						
			// If we need to scroll from off screen, fix start point.
			if(MobileBungee.camera.offset.y + MobileBungee.screenHeight < calcH - 16)
			{
				// For a non-negative offset, & 15 is the offset mod 16 (37 gives 5). Starting from
				// a 16-aligned height keeps the pillar tiles steady while scrolling.
				int offset = MobileBungee.camera.offset.y & 15;
				screenPoint = MobileBungee.camera.projectPoint(0,MobileBungee.camera.offset.y + MobileBungee.screenHeight + 16 - offset);
			}
			else screenPoint.y+=16;
			
			// Draw tiles from top.
			while(i2 != 0)
			{
				// Draw rest of the tile pillar
				g.drawImage(MobileBungee.buildingImages[4],0,screenPoint.y,Graphics.TOP | Graphics.LEFT);
				
				screenPoint.y+=16;
				
				if(screenPoint.y > MobileBungee.screenHeight)i2 = 0;
			}
		}
		
		// Draw scenery near the ground
				
		if(MobileBungee.camera.offset.y < 50)
		{
			int i2;
			
			screenPoint = MobileBungee.camera.projectPoint(0,15);
			
			if(screenPoint.y > -16 && screenPoint.y < MobileBungee.screenHeight)
			{
				if(sceneryType != 1)
				{
					while(screenPoint.x < MobileBungee.screenWidth)
					{
						
						g.drawImage(MobileBungee.groundImages[sceneryType],screenPoint.x,screenPoint.y,Graphics.TOP | Graphics.LEFT);
						screenPoint.x += 10;
					}
				}
				else
				{
					// Draw 1st piece
					g.drawImage(MobileBungee.groundImages[sceneryType],screenPoint.x,screenPoint.y,Graphics.TOP | Graphics.LEFT);
					
					screenPoint.x += 37;
					
					while(screenPoint.x < MobileBungee.screenWidth)
					{
						g.drawImage(MobileBungee.groundImages[3],screenPoint.x,screenPoint.y,Graphics.TOP | Graphics.LEFT);
						screenPoint.x += 36;
					}
				}
			} 
			
			// Draw Lamp posts / trees
			for(i2 = 0;i2 < lampX.length;i2++)
			{
				screenPoint = MobileBungee.camera.projectPoint(lampX[i2],43);
				g.drawImage(MobileBungee.lampImage,screenPoint.x,screenPoint.y,Graphics.TOP | Graphics.LEFT);
			}
				
			for(i2 = 0;i2 < treeX.length;i2++)
			{
				screenPoint = MobileBungee.camera.projectPoint(treeX[i2],43);
				g.drawImage(MobileBungee.treeImage,screenPoint.x,screenPoint.y,Graphics.TOP | Graphics.LEFT);
			}
		}
		
		// Score line marker.
		if(MobileBungee.camera.offset.y < 200)
		{
			screenPoint = MobileBungee.camera.projectPoint(0,200);
							
			g.setColor(0x000000);
			
			g.drawLine(screenPoint.x,screenPoint.y,screenPoint.x + MobileBungee.screenWidth,screenPoint.y);
			g.drawString("Score Line 200ft",screenPoint.x + 1,screenPoint.y + 2,Graphics.TOP | Graphics.LEFT);
		}
						
		// Draw rope using rope colours...
		
		ropePoints[0] = new ScreenPoint();
		ropePoints[1] = new ScreenPoint();
		ropePoints[2] = new ScreenPoint();
		
		screenPoint = MobileBungee.camera.projectPoint(ropeX,groundY);
		
		ropePoints[0].x = screenPoint.x; ropePoints[0].y = screenPoint.y;
		
		screenPoint = MobileBungee.camera.projectPoint(ropeX,slideLimitY);
		ropePoints[1].x = screenPoint.x; ropePoints[1].y = screenPoint.y;
		
		screenPoint = MobileBungee.camera.projectPoint(bounceX + MobileBungee.ropeOffsetX[poseIndex] + MobileBungee.poseOffsetX[poseIndex],y - MobileBungee.ropeOffsetY[poseIndex]);
		ropePoints[2].x = screenPoint.x; ropePoints[2].y = screenPoint.y;
			
		// Above the slide point the rope bends through it. Below it, the rope is one straight
		// line.
		if(ropePoints[2].y > ropePoints[1].y)
		{
			// Jumper is below the slide point, use straight line.
			g.setColor(0xB69255);
			g.drawLine(ropePoints[0].x,ropePoints[0].y,ropePoints[2].x,ropePoints[2].y);
		
			g.setColor(0x0A4114);
			g.drawLine(ropePoints[0].x + 1,ropePoints[0].y,ropePoints[2].x + 1,ropePoints[2].y);
		}
		else
		{
				g.setColor(0xB69255);
					
				
				g.drawLine(ropePoints[0].x,ropePoints[0].y,ropePoints[1].x,ropePoints[1].y);
				
				g.drawLine(ropePoints[1].x,ropePoints[1].y,ropePoints[2].x,ropePoints[2].y);
				
				// Rope edge.
				g.setColor(0x0A4114);
				g.drawLine(ropePoints[0].x + 1,ropePoints[0].y,ropePoints[1].x + 1,ropePoints[1].y);
				
				g.drawLine(ropePoints[1].x + 1,ropePoints[1].y,ropePoints[2].x + 1,ropePoints[2].y);
			}
		
		
		
		// Draw Jumper either falling or standing.
		
		if(poseIndex == 6 && bonusPacks[player - 1] == 1)
		{
			// The helmet tables hold only six poses (0..5), so a crashed jumper wearing a helmet
			// is drawn in pose 4 instead of pose 6.
			poseIndex = 4;
		}
			
		screenPoint = MobileBungee.camera.projectPoint(bounceX + MobileBungee.poseOffsetX[poseIndex],y);
		g.drawImage(MobileBungee.manImages[poseIndex],screenPoint.x,screenPoint.y,Graphics.TOP | Graphics.LEFT);
		
		// If we have a helmet bonus on then draw it on head...
		if(bonusPacks[player - 1] != 0)
		g.drawImage(MobileBungee.helmetImages[poseIndex],screenPoint.x + helmetOffsetX[poseIndex],screenPoint.y + helmetOffsetY[poseIndex],Graphics.TOP | Graphics.LEFT);
			
		// Draw fire.
		
		for(int i = 0;i < 8;i++)
		{
			if(hazardActive[i] == 1)
			{
				screenPoint = MobileBungee.camera.projectPoint(hazardX[i],hazardY[i]);
				// 2 px left and up.
				g.drawImage(MobileBungee.fireImages[hazardFrame[i]],screenPoint.x - (2 * hazardFrame[i]),screenPoint.y - (2 * (hazardFrame[i] + 1)),Graphics.TOP | Graphics.LEFT);
			}
		}
		
		// Draw splash.
		for(int i = 0;i < 8;i++)
		{
			if(splatActive[i] == 1)
			{
				screenPoint = MobileBungee.camera.projectPoint(splatX[i],splatY[i]);
				// 2 px left and up.
				g.drawImage(MobileBungee.splashImages[splatFrame[i]],screenPoint.x - (2 * splatFrame[i]),screenPoint.y - (2 * (splatFrame[i] + 1)),Graphics.TOP | Graphics.LEFT);
			}
		}
		
		// Draw foreground clouds...
		for(int i = 0;i < MobileBungee.bigClouds.length;i++)
		{
			// skip over sprites that are off-screen.
			
			if(MobileBungee.bigClouds[i].worldY > MobileBungee.camera.offset.y && MobileBungee.bigClouds[i].worldY < visibleLimit)
			{
				MobileBungee.bigClouds[i].draw(g,MobileBungee.camera);
			}
			
		}
		
		// Draw scale.
		g.setColor(0x000000);
		g.fillRect(MobileBungee.screenWidth - 2,0,2,MobileBungee.screenHeight);
		
		// Draw visible range
		g.setColor(0x666666);
		
		g.drawLine(MobileBungee.screenWidth - 2,yViewBottom,MobileBungee.screenWidth - 2,yViewTop);
		g.drawLine(MobileBungee.screenWidth - 1,yViewBottom,MobileBungee.screenWidth - 1,yViewTop);
		
		// Draw markers
		g.setColor(0x00ff00);
		g.drawLine(MobileBungee.screenWidth - 2,yScaleBar,MobileBungee.screenWidth - 1,yScaleBar);
		g.setColor(0xffff00);
		g.drawLine(MobileBungee.screenWidth - 2,yJumper,MobileBungee.screenWidth - 1,yJumper);
		
		// Update animation frames.
		
		for(int i = 0;i < 8;i++)
		{
			// Frames advance once per drawn frame, and the effect rises 2 each frame until it
			// ends.
			if(hazardActive[i] == 1)
			{
				hazardFrame[i]++;
				// Update animation and remove if finished...
				if(hazardFrame[i] > 5)
				{
					hazardActive[i] = 0;
				}
				else
				{
					hazardY[i]+=2;
				}
			}
		}
		
		// Update splash
		for(int i = 0;i < 8;i++)
		{
			if(splatActive[i] == 1)
			{
				splatFrame[i]++;
				// Update animation and remove if finished...
				if(splatFrame[i] > 2)
				{
					splatActive[i] = 0;
				}
				else
				{
					splatY[i]+=2;
				}
			}
		}
		
	}
	
	/**
	 * Updates the key flag on pressing a key.
	 */
	public final void keyPressed(int key)
	{
		// The keypad keys 5, 2 and 8 also act as fire, up and down.
		if(getGameAction(key) == FIRE || key == '5')
		{
			FireKey = 1;
		}
		
		if(getGameAction(key) == UP || key == '2')
		{
			UpKey = 1;
		}
		
		if(getGameAction(key) == DOWN || key == '8')
		{
			DownKey = 1;
		}
				
	}
	
	/**
	 * Updates the key flag on releasing a key.
	 */
	public final void keyReleased(int key)
	{
		// 2 means just released. Whoever acts on it resets the state to 0.
		if(getGameAction(key) == FIRE || key == '5')
		{
			FireKey = 2;
		}
		
		if(getGameAction(key) == UP || key == '2')
		{
			UpKey = 2;
		}
				
		if(getGameAction(key) == DOWN || key == '8')
		{
			DownKey = 2;
		}
	}
	
	/**
	 * Handle key repeat events.
	 */
	public final void keyRepeated(int key)
	{
	
	}
    
    public final void pointerDragged(int x, int y)
    {
    }
    
    
    public final void pointerPressed(int x, int y)
    {
    }
    
    public final void pointerReleased(int x, int y)
    {
    }
	
    
    // -------------------------------------------------------------------------	
	
	/**
	 * Animates one frame of the gameplay.
	 */
	public final void updateFrame()
	{
		// The menu demo scrolls 2 per frame, bouncing between the bottom and the top of the world.
		if(MobileBungee.gameState == 1)
		{
			// Auto scroll screen demo down.
			MobileBungee.camera.offset.y += scrollDir;
			
			// Reverse or stop at limits of the world.
			if(MobileBungee.camera.offset.y + MobileBungee.screenHeight >= MobileBungee.camera.worldHeight)
			{
				MobileBungee.camera.offset.y = MobileBungee.camera.worldHeight - MobileBungee.screenHeight;
				
				scrollDir = -2;
				
				
			}
			
			if(MobileBungee.camera.offset.y <= 0)
			{
				MobileBungee.camera.offset.y = 0;
				scrollDir = 2;
				
			}
			
			// The menu moves on release, one step per press.
			if(UpKey == 2)
			{
				UpKey = 0;
				if(Index > 0)Index--;
				if(MobileBungee.resumeFlag == 0 && Index < 1) Index = 1;
			}
			
			if(DownKey == 2)
			{
				DownKey = 0;
				if(Index < Entries.length - 1) Index++;
			}
			
			// Update the scale.
			
			updateScale();
		}
		else
		if(MobileBungee.gameState == 11)
		{
			if(FireKey == 2)
			{
				if(helpPage < 3)
				{
					helpPage++;
					powerState = 2;
				}
				else
				{
					MobileBungee.gameState = 1;
				}
				
				// Clear fire-event.
				while(FireKey == 1)Thread.yield();
				// If fire was pressed again since the release, this waits for that press to end,
				// so it is used up here and not seen as a new one.
				FireKey = 0;
			}
		}
		else
		if(MobileBungee.gameState != 10 && MobileBungee.gameState != 12)
		{
		// Game screen...
		if(MobileBungee.gameState == 3)
		{
			if(gameMode == 0)
			{
				updatePowerMeter();
			}
			else
			{
			
			// Rising back up to the top of the bounce...
			
			if(JumpMode == 3)
			{
				// Heights grow upward, so a positive Speed moves the jumper down. Starting at -4,
				// he climbs 4, 3, 2, 1 and then falls back.
				y -= Speed;
				
				// Apply gravity.
				Speed++;
				
				if(Speed > 1)
				{
					poseIndex = 4;
					
					if(bounceX > standX) bounceX-=2;
				}
				else
				{
					poseIndex = 3;
					
					if(Speed < 0) bounceX++;
					
					// Splash or flames near the ground.
					if(y <= 50 && sceneryType == 1) spawnSplat(bounceX + 15,15);
					if(y <= 50 && sceneryType != 1) spawnHazard(bounceX + 15,15);
					
				}
				
				// Locate jumper correctly if going too fast...
				if(y < minRopeY) y = minRopeY;
				
				if(y == minRopeY)
				{
					// The second low point ends the jump. Only a low point of exactly 40 counts as
					// perfect; any higher one breaks the streak.
					JumpMode = 4;
					Speed = 0;
					bounceX = standX;
							
					// Reset perfect counter.
					if(y > 40)
					perfectJumps[player - 1] = 0;
					
					// Perfect ?
					if(y == 40 && sceneryType == 1)
					{
						spawnSplat(bounceX - 5,15);
						spawnSplat(bounceX + 25,15);
						
						grounded = 1;
						
						if(perfectJumps[player - 1] < 10)
						{
							// Increase perfect bounce multiplier.
							perfectJumps[player - 1]++;
						}
						
						// Three perfects in a row earn the helmet, which stops the next life loss.
						if(perfectJumps[player - 1] >= 3)
						{
							// Enable the player bonus flag.
							bonusPacks[player - 1] = 1;
						}
						
						// Messages come in groups of three per streak length: streak n picks
						// (n-1)*3 + 0..2, so streak 2 gives 3..5. Streaks from 6 would pass index
						// 15, so the clamp shows the last message.
						perfectMessage = (perfectJumps[player - 1] - 1) * 3 + (MobileBungee.random.nextInt() & 268435455) % 3;
						
						if(perfectMessage >= perfectMessages.length)perfectMessage = perfectMessages.length - 1;
						
					}
					if(y == 40 && sceneryType != 1)
					{
						spawnHazard(bounceX - 5,15);
						spawnHazard(bounceX + 25,15);
						
						grounded = 1;
						
						if(perfectJumps[player - 1] < 10)
						{
							// Increase perfect bounce multiplier.
							perfectJumps[player - 1]++;
						}
						
						if(perfectJumps[player - 1] >= 3)
						{
							// Enable the player bonus flag.
							bonusPacks[player - 1] = 1;
						}
						
						perfectMessage = (perfectJumps[player - 1] - 1) * 3 + (MobileBungee.random.nextInt() & 268435455) % 3;
						
						if(perfectMessage >= perfectMessages.length)perfectMessage = perfectMessages.length - 1;
						
					}
					
					finishJump();
				}
			}
			else
			// Recoil...
			if(JumpMode == 2)
			{
				y -= Speed;
				
				// Apply gravity.
				Speed++;
				
				if(Speed > -1)
				{
					poseIndex = 4;
					
					if(bounceX < standX) bounceX++;
				}
				else
				{
					poseIndex = 5;
					
					bounceX-=2;
				}
				
				// Locate jumper correctly if going too fast...
				if(y < minRopeY) y = minRopeY;
				
				if(y == minRopeY)
				{					
					JumpMode = 3;
					// The second bounce starts slower (-4) than the first recoil (-8).
					Speed = -4;
					bounceX = standX;
					
					if(y == 40 && sceneryType == 1) spawnSplat(bounceX + 10,15);
					else
					if(y == 40 && sceneryType != 1) spawnHazard(bounceX + 10,15);
				}
			}
			else
			// Jumper falls to a depth and stops (or hits the deck!). 
			if(JumpMode == 1)
			{
				// Moves only while above the low point, and the clamp stops y from passing
				// minRopeY.
				if(y > minRopeY)
				{
				y -= Speed;
					
				// Don't go past the end of the rope.
				if(y < minRopeY) y = minRopeY;
				}
				// Over the first four frames the pose advances to 4 and the jumper drifts 1px
				// right per frame.
				if(poseIndex < 4){poseIndex++;bounceX++;}
				
				if(Speed < 15) Speed++;

				// Once the jumper is below the unstretched rope length the rope is taut, and fall
				// speed is held at 10.
				if(y < calcH - ropeLength)
				{
					Speed = 10;
				}
				if(y == minRopeY)
				{
					
					JumpMode = 2;
					Speed = -8;
					
					if(y == 40 && sceneryType == 1) spawnSplat(bounceX + 10,15);
					else
					if(y == 40 && sceneryType != 1) spawnHazard(bounceX + 10,15);
					
				}
				
				// Hit the ground.
				if(y < 30){
					// Below 30ft is the ground: a crash, drawn at 25ft, which ends the perfect
					// streak.
					JumpMode = 5;
					perfectJumps[player - 1] = 0;
					
					y = 25;
					
					poseIndex = 6;
					
					if(sceneryType != 1)
					{
						spawnHazard(bounceX + 7,15);
						spawnHazard(bounceX + 12,15);
					}
					else
					{
						spawnSplat(bounceX + 7,15);
						spawnSplat(bounceX + 12,15);
					}
					
					loseLife();
				}
			}
			
			
			// Update current score.
			updateScore();
			updateScale();
			
			}
			
			// Slide point of the rope.
			slideLimitY = groundY - (ropeLength / 2) - slideOffset;
			
			// While falling with the jumper's mark (y - 15) above the slide point, the point drops
			// 4 more each frame. Otherwise it returns to half the rope length below the anchor.
			if(y - 15 > slideLimitY && JumpMode == 1)
			{
					slideOffset += 4;
			}
			else
			{
				slideOffset = 0;
			}
			
			// Start the fall once the rope length is set.
			if(gameMode == 0 && powerState == 2){ gameMode = 1;JumpMode = 1;}
			
			// Follow the jumper.
			if(gameMode == 1)
			{
				MobileBungee.camera.scrollTo(0,y - 15);
			}
			
			// Results are dismissed only after a rope has been set.
			if(FireKey == 2 && powerState == 2)
			{
				// Wait for fire to be released.
				while(FireKey == 1)Thread.yield();
				FireKey = 0;
				
				// Game over: back to the main menu.
				if(gameMode == 5)
				{
					gameOver = true;
					MobileBungee.gameState = 1;
				}
				
				if(gameMode == 2)
				{
					
				// Check for end of game condition ( no lives left )
				boolean noLivesLeft = true;
				// Players not in the game were given 0 lives, so only real players affect this
				// check.
				for(int i = 0;i < plyrLives.length;i++)
				{
					if(plyrLives[i] != 0)
					{
						noLivesLeft = false;
						break;
					}
				}
				
				if(noLivesLeft)
				{
					gameMode = 5;
				}
				else
				{
					
					// A crash removes the helmet bonus.
					if(JumpMode == 5  && bonusPacks[player - 1] == 1)bonusPacks[player - 1] = 0;
					
					jump++;
					
					// A turn is three jumps, or ends early once the player has no lives left.
					if(jump > 3 || plyrLives[player - 1] == 0)
					{
						jump = 1;
						
						// Reset jump scores for summary screen.
						for(int i = 0;i < jumpScore.length;i++)jumpScore[i] = 0;
						
						// Find next player with lives left.
						do
						{
							player++;
							
							// Stops before plyrLives is read past the last player in the game.
							// player then exceeds playerCount, which starts a new round below.
							if(player > MobileBungee.playerCount)break;
							
						}while(plyrLives[player - 1] == 0);
						
						MobileBungee.gameState = 8;
												
						// All players done, start a new round.
						if(player > MobileBungee.playerCount)
						{
							// A new round begins with the first player who still has lives. The
							// last player is taken without checking.
							player = 1;
							
							while (player < MobileBungee.playerCount && plyrLives[player - 1] == 0) player++;

							round++;
							
							// increase max jump height if we're in single mode...
							if(MobileBungee.playerCount == 1)
							{
								maxJump += 25;
							}
							
							// The round limit applies only with several players. Single player
							// goes on until lives run out.
							if(round > MobileBungee.roundsPerGame && MobileBungee.playerCount > 1)
							{
								gameMode = 5;

							}
							else
							{
								
								// A new level is built only at the start of a round. Later jumps
								// in the round reuse it.
								buildLevel();
								
								prepareRound();
							
								updateScale();
							
								// Redrawn into the backbuffer now because paint skips the scene
								// while the power meter is up.
								drawGame(g);
								
								drawPlayerHeader(g);
									
								resetPowerMeter();
								
								gameMode = 0;
								
								MobileBungee.camera.scrollTo(0,0);
								
								MobileBungee.gameState = 7;
								
								
							}	
						}

						else
						{
							prepareRound();
							
							updateScale();
							
							drawGame(g);
							
							drawPlayerHeader(g);
									
							resetPowerMeter();
							
							gameMode = 0;
							
						}
						
					}
					else
					{
						// Next jump for the same player.
						prepareRound();
						
						updateScale();
						
						drawGame(g);
												
						drawPlayerHeader(g);
						
						resetPowerMeter();
						
						gameMode = 0;
					}
				}
				}
			}
		}
		else
		if(MobileBungee.gameState == 6)
		{
			if(FireKey == 2)
			{
				// Wait for fire to be released.
				while(FireKey == 1)Thread.yield();
				FireKey = 0;
				MobileBungee.gameState = 7;
				
			}
		}
		else
		// Round Summary
		if(MobileBungee.gameState == 7)
		{
			// Auto scroll screen demo down.
			MobileBungee.camera.offset.y += scrollDir;
			
			if(MobileBungee.camera.offset.y + MobileBungee.screenHeight >= MobileBungee.camera.worldHeight)
			{
				MobileBungee.camera.offset.y = MobileBungee.camera.worldHeight - MobileBungee.screenHeight;
				
				scrollDir = -2;
				
				
			}
			
			if(MobileBungee.camera.offset.y <= 0)
			{
				MobileBungee.camera.offset.y = 0;
				scrollDir = 2;
				
			}
			
			updateScale();
			
			if(FireKey == 2)
			{
				// Wait for fire to be released.
				while(FireKey == 1)Thread.yield();
				FireKey = 0;
				
				prepareRound();
				
				updateScale();
				
				drawGame(g);
					
				drawPlayerHeader(g);
				
				MobileBungee.gameState = 3;

			}
			
		}
		else
		if(MobileBungee.gameState == 9 && --MobileBungee.frameDelay == 0)
		{
			// The splash screen stays until frameDelay counts down to 0, which happens only in
			// state 9.
			MobileBungee.gameState = 1;
			
			// Always clear key...
			
			FireKey = 0;
		}
		}
		else
		{
			// High scores and credits: auto scroll the top 200ft.
			MobileBungee.camera.offset.y += scrollDir;
			
			// High scores and credits scroll only over the top 200 of the world.
			if(MobileBungee.camera.offset.y + MobileBungee.screenHeight >= 200)
			{
				MobileBungee.camera.offset.y = 200 - MobileBungee.screenHeight;
				
				scrollDir = -2;
				
			}
			
			if(MobileBungee.camera.offset.y <= 0)
			{
				MobileBungee.camera.offset.y = 0;
				scrollDir = 2;
				
			}
			
			updateScale();
			
			// Use fire key to go back.
			if(FireKey == 2)
			{
				MobileBungee.gameState = 1;
				
				while(FireKey == 1)Thread.yield();
				FireKey = 0;
				
			}
		}
		
		// Check if we're waiting to start play...
		if(MobileBungee.gameState == 8 && FireKey == 2)
		{
			while(FireKey == 1)Thread.yield();
			FireKey = 0;
			
			prepareRound();
			
			updateScale();
			
			drawGame(g);
				
			drawPlayerHeader(g);
			
			MobileBungee.gameState = 3;
		}
				
		// Request a repaint and pulse thread to update display list.
		
		repaint();
		
		currentTime = System.currentTimeMillis();		
		
		// frameTime is 100ms after the previous frame ended. The sleep is what remains minus 10ms,
		// but never under 20ms. Example: 30ms spent gives 100 - 30 - 10 = 60ms. On the first frame
		// frameTime is 0, so the sleep is 20ms.
		long delta = (frameTime - currentTime) - 10L;
		
		if(delta < 20L) delta = 20L;

		try
		{
			Thread.sleep(delta);
		}
		catch(Exception e)
		{
		}
		
		frameTime = System.currentTimeMillis() + 100L;
		
		frame++;
		
		// Restarts the frame count once per second.
		if (fpsTime < System.currentTimeMillis()) {
			fpsTime = System.currentTimeMillis() + 1000L;// revert fps clock
			frame = 0;
		}
		
		Thread.yield();
		
		// Waits for the requested paint to finish so the next update does not run during it.
		serviceRepaints();
	}
	
	/**
	 * Start a new game - reset scores and select a level to play.
	 */
	public final void startGame()
	{
		// Main game variables
		
		round = 1;
		player = 1;
		jump = 1;
	
		// Set player scores depending on current player count...
		
		for(int i = 0;i < playerScores.length;i++)
		{
			playerScores[i] = 0;
			
			// Set lives if player in this game
			
			if(i <= MobileBungee.playerCount - 1)
			{
				
				if(MobileBungee.playerCount == 1)
				{
					// Single player always gets 5 lives, and the lives setting is ignored.
					plyrLives[i] = 5;
				}
				else
				{
					plyrLives[i] = MobileBungee.livesCount;
				}
			}
			else
			{
				// Player not in this game.
				
				plyrLives[i] = 0;
			}
			
			perfectJumps[i] = 0;
		}
		
		// Reset jump scores...
		
		for(int i = 0;i < jumpScore.length;i++)jumpScore[i] = 0;
		
		// Single player starts with drops under 700, and the limit grows by 25 each round.
		if(MobileBungee.playerCount == 1) maxJump = 700;
		else
		// Set max jump height of the game on start.
		maxJump = MobileBungee.maxJumpHeight;
		
		bonusPacks[0] = 0;
		bonusPacks[1] = 0;
		bonusPacks[2] = 0;
		bonusPacks[3] = 0;
		
		buildLevel();
		
		prepareRound();
		
		resetPowerMeter();
		
		// Set mode.
		
		gameMode = 0;
		
		// Reset world view.
		
		MobileBungee.camera.scrollTo(0,0);
		
		MobileBungee.gameState = 6;
		
		// Reset restore game flag.
		
		MobileBungee.resumeFlag = 0;
	
	}
	
	// Constructs a random height level.
	private void buildLevel()
	{
		//Init clouds
		for(int i = 0;i < MobileBungee.smallClouds.length;i++)
		{
			MobileBungee.smallClouds[i].spawn();
		}
		
		for(int i = 0;i < MobileBungee.mediumClouds.length;i++)
		{
			MobileBungee.mediumClouds[i].spawn();
		}
		
		for(int i = 0;i < MobileBungee.bigClouds.length;i++)
		{
			MobileBungee.bigClouds[i].spawn();
		}
		
		
		// Multiplayer mode - select jump height based on min/max settings.
		if(MobileBungee.playerCount > 1)
		{
			int value = MobileBungee.minJumpHeight;
			
			// Max jump of the game ( user setting )
			int maxHeight = MobileBungee.maxJumpHeight;
			
			calcH = 0;
			
			if(value < 300) value = 300;
			
			// Repeats until the height reaches the user minimum, which is raised to at least 300.
			while(calcH < value)
			{
				generateHeight(maxHeight);
			}
			
			placeScenery();
			
			resetJump();
			
			setupTargets();
			
			computeScale();
			
			updateScore();
			
			return;
		}
		
		// Select the platform type for this round.
		int map = levelGroundTypes[(round - 1) % levelGroundTypes.length];
		
		// Largest possible jump height.
		int value = maxJump;
		
		int b = 1;
		
		while(b != 0)
		{
			
			// generate a random height for this level
			
			generateHeight(value);
			
			// Single player overrides the random type with this round's fixed type and retries
			// heights until one falls in its range. levelGroundTypes repeats every five rounds, so
			// round 6 uses type 0 again.
			groundType = map;
			
			if(maxHeights[groundType] >= calcH && minHeights[groundType] <= calcH) //Check they match...
			{
				b = 0;
				
				// Bridge heights are a multiple of the tile size.
				if(groundType == 2)calcH-=(calcH%16);
				
			}
			
		}
		
		pickLevelParams();
		
		placeScenery();
		
		resetJump();
		
		setupTargets();
		
		computeScale();
		
		updateScore();
		
	}
	
	/**
	 * Move the animating sprites.
	 */
	private static void updateSprites()
	{
		for(int i = 0;i < MobileBungee.smallClouds.length;i++)
		{
			MobileBungee.smallClouds[i].update();
		}
		
		for(int i = 0;i < MobileBungee.mediumClouds.length;i++)
		{
			MobileBungee.mediumClouds[i].update();
		}
		
		for(int i = 0;i < MobileBungee.bigClouds.length;i++)
		{
			MobileBungee.bigClouds[i].update();
		}
	}
	
	/**
	 * Draw the background clouds that are on screen.
	 *
	 * Used by the main game and help screens.
	 */
	private void drawSprites(Graphics g)
	{
		// drawGame reuses this limit for the big clouds, so drawSprites must run before them.
		visibleLimit = MobileBungee.camera.offset.y + MobileBungee.screenHeight + 40;
		
		for(int i = 0;i < MobileBungee.smallClouds.length;i++)
		{
			// skip over sprites that are off-screen.
			
			if(MobileBungee.smallClouds[i].worldY > MobileBungee.camera.offset.y && MobileBungee.smallClouds[i].worldY < visibleLimit)
			{
				MobileBungee.smallClouds[i].draw(g,MobileBungee.camera);
			}
				
		}
		
		for(int i = 0;i < MobileBungee.mediumClouds.length;i++)
		{
			// skip over sprites that are off-screen.
			
			if(MobileBungee.mediumClouds[i].worldY > MobileBungee.camera.offset.y && MobileBungee.mediumClouds[i].worldY < visibleLimit)
			{
				MobileBungee.mediumClouds[i].draw(g,MobileBungee.camera);
			}
		}
			
		
	}
	
	
	/**
	 * Creates a new random level up to 1500ft deep.
	 */
	public final void newRound(int roundNo)
	{
		generateHeight(1500);
		
		placeScenery();
		
		resetJump();
		
		setupTargets();
		
		computeScale();
		
		updateScore();
	}
	
	private void prepareRound()
	{
		// Set up jumper for new jump.
		
		resetJump();
		
		setupTargets();
		
		updateScore();
		
		// Focus on the platform
		
		MobileBungee.camera.scrollTo(0,calcH + 40);
		
		
		System.gc();
		
	}
	
	/**
	 * Calculate the scaling of the height scale.
	 */
	private void computeScale()
	{
		System.gc();
		
		// Fits the whole drop into screen height. Example: calcH 1000 on a 128px screen gives
		// divisor 7, so the 200ft line sits at 128 - 28 = 100.
		scaleDivisor = calcH / MobileBungee.screenHeight;
		if(scaleDivisor < 1) scaleDivisor = 1;
		
		yScaleBar = MobileBungee.screenHeight - (200 / scaleDivisor);
		
		if(yScaleBar < 0) yScaleBar = 0;
		
		yViewBottom = 0;
		yViewTop = 0;
		
		if(yScaleBar > MobileBungee.screenHeight) yScaleBar = MobileBungee.screenHeight;
	}
	
	/**
	 * Update the height scale markers from the camera and jumper position.
	 */
	private void updateScale()
	{
		// Bottom of view
		yViewBottom = MobileBungee.screenHeight - (MobileBungee.camera.offset.y + MobileBungee.screenHeight) / scaleDivisor;
		
		// Top of view
		yViewTop = MobileBungee.screenHeight - MobileBungee.camera.offset.y / scaleDivisor;
		
		// Jumper
		yJumper = MobileBungee.screenHeight - y / scaleDivisor;
		
		// Screen y runs down while heights run up, so each marker is screenHeight minus height /
		// scaleDivisor. The jumper marker is clamped onto the screen.
		if(yJumper < 0) yJumper = 0;
		
		//Clamp it...
		if(yJumper > MobileBungee.screenHeight - 1) yJumper = MobileBungee.screenHeight - 1;

	}
	
	/**
	 * Generate a random jump height of at least 300ft and a matching platform type.
	 */
	private void generateHeight(int maxH)
	{
				calcH = 0;
				
				while(calcH < 300)
				{
					// The mask clears the top bits so the remainder is never negative. The result
					// lies in 300..maxH-1; for example, maxH 700 gives 300..699. maxH must be
					// above 300 for the modulus to be positive.
					calcH = ((MobileBungee.random.nextInt() & 268435455) % (maxH - 300));
					
					calcH += 300;
				}
					
				// 1500 is the top of the highest platform range.
				if(calcH > 1500)calcH = 1500;
				
				int b = 1;
				
				while(b != 0)
				{
					// Pick a random platform type...
					groundType = (MobileBungee.random.nextInt() & 3);
					
					if(maxHeights[groundType] >= calcH && minHeights[groundType] <= calcH) //Check they match...
					{
						// Accepted. A bridge height is then rounded down to a multiple of 16 so
						// its 16px pillar tiles line up; for example, 517 becomes 512.
						b = 0;
						
						// Bridge heights are a multiple of the tile size.
						if(groundType == 2)calcH-=(calcH%16);
					}
				}
					
				// The world is 50 taller than the drop, so there is room above the platform top.
				MobileBungee.camera.worldHeight = calcH + 50;
		
		pickLevelParams();
		
	}
	
	private void pickLevelParams()
	{
		// Mid-air platform.
		if(groundType == 3)
		{
			// platformX is 40..79, and the jumper stands 10 to its right.
			platformX = (MobileBungee.random.nextInt() & 268435455) % 40;
			
			platformX += 40;
			
			standX = platformX + 10;
		}
		
		if(groundType == 1)
		{
			// random offset
			standX = (MobileBungee.random.nextInt() & 268435455) % 30;
			// A type 1 platform puts the jumper at 50..79.
			standX += 50;
		}
		
		if(groundType == 0 || groundType == 2)
		{
			platformX = 40;
			
			standX = 50;
		}
	}
	
	/** 
	 * Choose the ground scenery and place lamps and trees.
	 */
	private void placeScenery()
	{
		if(groundType != 2)
		{
			// sceneryType 1 uses splash effects, and other values use fire. Bridges always use 2.
			sceneryType = MobileBungee.random.nextInt() & 1;
			
			// Hide lamps.
			for(int i1 = 0;i1 < lampX.length;i1++) lampX[i1] = -25;
			
			if(sceneryType == 1)
			{	
				for(int i1 = 0;i1 < treeX.length;i1++) treeX[i1] = (MobileBungee.random.nextInt() & 15) - 5;
			}
			else
			{
				for(int i1 = 0;i1 < treeX.length;i1++) treeX[i1] = (MobileBungee.random.nextInt() & 268435455) % MobileBungee.screenWidth - 10;
			}
		}
		else
		{
			sceneryType = 2;
			
			// Hide trees.
			for(int i1 = 0;i1 < treeX.length;i1++) treeX[i1] = -25;
			
			for(int i1 = 0;i1 < lampX.length;i1++) lampX[i1] = (MobileBungee.random.nextInt() & 268435455) % MobileBungee.screenWidth - 10;
		}
		
	}
	
	/**
	 * Handle the jumper hitting the ground.
	 */
	private void loseLife()
	{
		// Lose a life if possible and no power up...
		if(plyrLives[player - 1] > 0 && bonusPacks[player - 1] == 0)plyrLives[player - 1]--;
		
		// With the helmet, no life is lost, and lives never go below 0.
		finishJump();
	}
	
	/** 
	 * End the jump process and score points.
	 */
	private void finishJump()
	{
		updateScore();
		
		// Crash?
		if(JumpMode != 5)
		{
			// perfectJumps is capped at 10, so it always indexes inside the 11-entry multipliers
			// table. Three perfects in a row multiply by 8.
			jumpScore[jump - 1] = roundScore * multipliers[perfectJumps[player - 1]];
			
			// Add this multiplied score to total.
			playerScores[player - 1] += jumpScore[jump - 1];
		}
		else
		{
			// A crashed jump scores 0 and adds nothing to the total.
			jumpScore[jump - 1] = 0;
		}
		
		// Pick a response message.
		messageIndex = (MobileBungee.random.nextInt() & 3);
		
		// gameMode 2 shows the jump result until fire is released.
		gameMode = 2;
		
	}
	
	/** 
	 * Reset the jump state to the defaults.
	 */
	private void resetJump()
	{
		// The jumper starts 29 above the platform top.
		y = calcH + 29;
		
		bounceX = standX;
		
		Speed = 0;
		
		poseIndex = 0;
		
		JumpMode = 0;
		
		grounded = 0;
		
		
	}
	
	
	/** 
	 * Finish the fall at once at the lowest point of the rope.
	 */
	public final void releaseJump()
	{
		if(gameMode == 1)
		{
			// A rope that ends below 40 crashes at once.
			if(minRopeY < 40)
			{
				// Crashed...
				JumpMode = 5;
				perfectJumps[player - 1] = 0;
				
				y = 25;
				
				poseIndex = 6;		
				loseLife();
				return;
			}
			y = minRopeY;
			JumpMode = 4;		
			poseIndex = 4;
			Speed = 0;
			bounceX = standX;
							// Perfect ?
			if(y == 40)
			{
				grounded = 1;
				if(perfectJumps[player - 1] < 10)
				{
					// Increase perfect bounce multiplier.
					perfectJumps[player - 1]++;
				}
					
				if(perfectJumps[player - 1] >= 3)
				{
					// Enable the player bonus flag.
					bonusPacks[player - 1] = 1;

				}
				perfectMessage = (perfectJumps[player - 1] - 1) * 3 + (MobileBungee.random.nextInt() & 268435455) % 3;
					
				if(perfectMessage >= perfectMessages.length)perfectMessage = perfectMessages.length - 1;
								
			}
			
			finishJump();

		}
		
	}
	
	/**
	 * Work out the rope anchor and slide positions for the current level.
	 */
	private void setupTargets()
	{
		// The rope is anchored 3 below the platform top and 15 right of the standing point.
		groundY = calcH - 3;
		
		slideOffset = 0;
		
		slideLimitY = groundY - 50;
		
		ropeX = standX + 15; 
		
	}
	
	/**
	 * Reset the power meter and set its target ranges.
	 */
	public final void resetPowerMeter()
	{
		powerState = 0;
		
		ropeLength = 0;
		
		stretchLength = 0;
		
		powerStep = 0;
		
		wobbleStep = 0;
		
		power = 0;
		
		// 200 for dangerous jump
		jlower = (calcH - 200) / 10;
		// Rope length is power * 10. With calcH 1000, jlower is 80 and jHigher is 100: green below
		// 80, yellow from 80, red from 100, where the unstretched rope is as long as the drop.
		jHigher = calcH / 10;
		
	}
	
	/** 
	 * Handle user input to set the rope length.
	 */
	private void updatePowerMeter()
	{
		// Fire starts the wobble phase.
		if((FireKey == 1 || FireKey == 2) && powerState == 0)
		{
			// A press or a quick tap freezes the cycling curve value.
			wobbleStep = 0;
			
			powerState = 1;
		}
			
		if(powerState == 0)
		{
			powerStep++;
			
			powerStep %= powerCurve.length;
			
			power = powerCurve[powerStep];
			
			return;
		}
		
		if(powerState == 1)
		{
			// Holding fire wobbles around the frozen value. Releasing sets the rope.
			if(FireKey == 1)
			{
				wobbleStep++;
			
				wobbleStep %= 24;
			
				power = powerCurve[powerStep] + powerWobble[wobbleStep];
				
				return;
			}
			
			// Fire released: set the rope.
			
			ropeLength = power * 10;
			
			// Keeps the rope at least 10ft even when the wobble drives power to zero or below.
			if(ropeLength < 10) ropeLength = 10;
			
			if(MobileBungee.characterIndex == 2)
			{
				// Character 2's rope doubles instead of stretching 1.5x, so 600 becomes 1200.
				stretchLength = ropeLength << 1;
			}
			else
			// Rope stretches by 1.5x.
			stretchLength = ropeLength + (ropeLength / 2);
			
			// Lowest height the jumper reaches is the platform height minus the stretched rope.
			// Example: power 60 gives ropeLength 600 and stretchLength 900, so with calcH 1000
			// minRopeY is 100.
			minRopeY = calcH - stretchLength;
			
			// Snap close jumps to a perfect 40ft.
			if(minRopeY > 24 && minRopeY < 51)
			{
				stretchLength = calcH - 40;
				minRopeY = 40;
				
			}
			
			powerState = 2;
			
			FireKey = 0;
			
		}
		
	}
	
	/**
	 * The meter display top-left.
	 */
	private void drawPowerBar(Graphics g)
	{
	
			g.drawImage(MobileBungee.progressBarImage,0,8,Graphics.TOP | Graphics.LEFT);

			// Show red if to RED zone.
			if(power >= jHigher)
			{
				g.setColor(0xff0000);
			}
			else
			{
				if(power < jlower)
				g.setColor(0x00ff00);
				else
				g.setColor(0xffff00);
			}
			
			
			// Clipping to the bar's inside keeps the fill there even though power plus wobble can
			// reach 110.
			g.setClip(1,9,97,8);
			g.fillRect(1,9,power - 1,8);
			
			// Reset drawing window to full screen...
			
			g.setClip(0,0,MobileBungee.screenWidth,MobileBungee.screenHeight);
		
	}
	
	/**
	 * Work out the score for the current jumper height.
	 */
	private void updateScore()
	{
		// Points count only below the 200ft line, measured from 30ft up: (200 - (y - 30)) * calcH.
		// Example: y 40 on a 1000ft jump gives 190 * 1000 = 190000. At y 230 or above, or before
		// the jump starts (JumpMode 0), the score is 0.
		if(JumpMode != 0 && (y - 30) < 200) 
		roundScore = (200 - ((y - 30))) * calcH;
		else roundScore = 0;
		scoreText = String.valueOf(roundScore);
	}
	
	/**
	 * Blank all active hazards.
	 */
	public final void clearHazards()
	{
		for(int i =0;i < 8;i++)
		{
			hazardActive[i] = 0;
			hazardX[i] = 0;
			hazardY[i] = 0;
			
			
			hazardFrame[i] = 0;
		}
	}
	
	private void spawnHazard(int sX, int sY)
	{
		int found = 0;
		
		// Takes the first free slot. With all eight busy, the effect is dropped.
		for(int i =0;i < 8;i++)
		{
			if(hazardActive[i] == 0)
			{
				hazardX[i] = sX + (MobileBungee.random.nextInt() & 3);
				
				hazardY[i] = 15 + (MobileBungee.random.nextInt() & 3);
				
				// Fire uses frames 3..5 and is removed after frame 5. Splashes use frames 0..2.
				hazardFrame[i] = 3;
				
				hazardActive[i] = 1;
				
				found = 1;
				
			}
			
			if(found != 0)return;
		}
	}
	
	public final void clearSplats()
	{
		for(int i =0;i < 8;i++)
		{
			splatActive[i] = 0;
			splatX[i] = 0;
			splatY[i] = 0;
			splatFrame[i] = 0;
		}
	}
	
	private void spawnSplat(int sX, int sY)
	{
		int found = 0;
		
		for(int i =0;i < 8;i++)
		{
			if(splatActive[i] == 0)
			{
				splatX[i] = sX + (MobileBungee.random.nextInt() & 3);
				
				splatY[i] = 15 + (MobileBungee.random.nextInt() & 3);
				
				splatFrame[i] = 0;
				
				splatActive[i] = 1;
				
				found = 1;
				
			}
			
			if(found != 0)return;
		}
	}
}
