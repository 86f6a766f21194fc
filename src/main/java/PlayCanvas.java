/*
 * Runs the game screen: a timer task fires every 83 ms, advances elapsedTicks and the level,
 * spawns enemies, calls sprites.update and asks for a repaint, while paint draws the sprite layer,
 * the HUD, the level-10 energy bar, status messages and the soft-key bar. Game state sits in
 * static fields shared with other classes, such as score, lives, level, gameOver and
 * scanRequested, and the flags menuDirty and repaintHud limit what paint redraws. Key handlers
 * only set hero velocity, frame and fire requests, or switch screens. loadResources has to run
 * before startGame, which needs the hero image and sound player, and startGame before the first
 * paint, which needs sprites and hero.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;


public class PlayCanvas extends FullCanvas {
    
    private Image lifeImage;
    private Image softKeyBar;
    private Graphics softKeyGraphics;
    
    public static SpriteLayer sprites;
    
    public Timer gameTimer;
    /**
     * 1000 / 12 is 83 ms after integer division, about 12 timer ticks a second.
     */
    private int timerPeriod = 1000 / 12;
    
    public static int score;
    public static int lives;
    public static int level = 1;
    public static int shotsLeft = 1;
    public static int bossEnergy = 0;
    public static int bossSpawns = 0;
    public int[] levelTable;
    public int cursorSize = 5;
    public int pauseFlag = 5;
    public int enemySpeed = 1;
    public int screenWidth, screenHeight;
    public MainMidlet midlet;
    public boolean paused = false;
    public static boolean gameOver = false;
    public static boolean scanRequested = false;
    public static boolean menuDirty = true;
    /**
     * When false, paint clips away the top 12 rows, so nothing is drawn over the score, high score
     * and lives strip.
     */
    public static boolean repaintHud = true;
    public static SoundPlayer soundPlayer;
    public ToneData toneData;
    public int hiScore;
    public int ticksUnused = 0;
    /**
     * Read as a timeline: 10..29 shows the level banner, over 30 accepts movement keys, 975..999
     * shows Level Completed, and 1000 or more ends the level or, after game over, holds the end
     * screen.
     */
    public static long elapsedTicks = 0;
    
    public static Hero hero;
    public Ghost enemyTemplate = new Ghost();
    public static Boss boss = new Boss();

    public PlayCanvas(MainMidlet midlet) {
        super();
        this.midlet = midlet;
        this.screenWidth = midlet.screenWidth;
        // The bottom 15 rows are kept for the soft-key bar, which is drawn from softKeyBar at y =
        // screenHeight.
        this.screenHeight = midlet.screenHeight - 15;
        if (softKeyGraphics == null) {
            softKeyBar = Image.createImage(screenWidth, 15);
            softKeyGraphics = softKeyBar.getGraphics();
        }
    }

    public void paint(Graphics g) {
        int j;

        if (!repaintHud) {
            g.setClip(0, 12, this.getWidth(), this.getHeight() - 12);
        } else {
            g.setClip(0, 0, this.getWidth(), this.getHeight());
        }
        if (midlet.logo != null) {
            g.drawImage(midlet.logo, screenWidth / 2, 0, Graphics.HCENTER | Graphics.TOP);
        }


        sprites.paint(g);
        g.setClip(0, 0, this.getWidth(), this.getHeight());

        if (repaintHud) {
            TextUtil.setColor(255, 255, 255);
            TextUtil.drawString(g, String.valueOf(score), 2, 2, 2, 0);
            TextUtil.drawString(g, "H:" + hiScore, screenWidth - 2, 2, 2, 2);

            // Up to three lives show as icons spaced 2 pixels apart from x 38; four or more show
            // one icon, an x and the count.
            if (lives <= 3) {
                for (j = 0; j < lives; j++) {
                    g.drawImage(lifeImage, 38 + j * (lifeImage.getWidth() + 2), 2, Graphics.TOP | Graphics.LEFT);
                }
            } else {
                g.drawImage(lifeImage, 37, 2, Graphics.TOP | Graphics.LEFT);
                TextUtil.setColor(255, 255, 255);
                TextUtil.drawString(g, "x", 38 + lifeImage.getWidth(), 4, 1, 0);
                TextUtil.drawString(g, "" + lives, 38 + lifeImage.getWidth() + 6, 2, 2, 0);
            }
            repaintHud = false;
        }
        g.setClip(0, 0, this.getWidth(), this.getHeight());

        if (level == 10) {
            for (int i = 0; i < bossEnergy; i++) {
                // The division only runs inside the loop, so bossEnergy is at least 1 here; with
                // 50 the green step is 5, shading 0 to 245 across the bar.
                g.setColor(255, i * (255 / bossEnergy), 0);
                // One pixel column per unit of bossEnergy, so the bar is bossEnergy pixels
                // wide starting at x = 70.
                g.fillRect(70 + i, 5, 1, 8);
            }
            if (bossEnergy > 0) {
                g.setColor(0, 0, 0);
                g.drawRect(69, 4, bossEnergy, 9);
            }
        }

        // Losing the last life sets gameOver here in paint; once it is set the timer holds
        // elapsedTicks at 1000, so this test keeps failing and the end screen stays.
        if ((lives > 0) && ((gameOver == false) || (elapsedTicks < 1000))) {
            if (paused) {
                TextUtil.setColor(255, 255, 0);
                TextUtil.drawString(g, "PAUSE", screenWidth / 2, screenHeight / 2 + 2, 3, 1);
            }
        } else {
            gameOver = true;
            // A win needs level 10 reached with lives left; the high score is compared and saved
            // on every end-screen paint, and after a save repaintHud makes the HUD show the new
            // value.
            if ((level >= 10) && (lives > 0)) {
                paused = false;
                hiScore = MainMidlet.scoreStore.getHighScore();
                if (score > hiScore) {
                    MainMidlet.scoreStore.saveScore(score);
                    hiScore = MainMidlet.scoreStore.getHighScore();
                    repaintHud = true;
                }
                TextUtil.setColor(255, 255, 0);
                TextUtil.drawString(g, "Congratulation!!!", screenWidth / 2, screenHeight / 2 - 16, 3, 1);
                TextUtil.setColor(0, 255, 255);
                TextUtil.drawString(g, "You have won.", screenWidth / 2, screenHeight / 2 - 6, 2, 1);
                TextUtil.setColor(255, 255, 255);
                TextUtil.drawString(g, "Score " + score, screenWidth / 2, screenHeight / 2 + 8, 2, 1);
                TextUtil.setColor(0, 255, 255);
                TextUtil.drawString(g, "(Hi: " + hiScore + ")", screenWidth / 2, screenHeight / 2 + 18, 1, 1);
            } else {
                paused = false;
                hiScore = MainMidlet.scoreStore.getHighScore();
                if (score > hiScore) {
                    MainMidlet.scoreStore.saveScore(score);
                    hiScore = MainMidlet.scoreStore.getHighScore();
                    repaintHud = true;
                }
                TextUtil.setColor(255, 255, 0);
                TextUtil.drawString(g, "Game Over", screenWidth / 2, screenHeight / 2 - 14, 3, 1);
                TextUtil.setColor(255, 255, 255);
                TextUtil.drawString(g, "Your score " + score, screenWidth / 2, screenHeight / 2 + 6, 2, 1);
                TextUtil.setColor(0, 255, 255);
                TextUtil.drawString(g, "(Hi: " + hiScore + ")", screenWidth / 2, screenHeight / 2 + 16, 2, 1);
            }
        }

        if ((lives > 0) && (gameOver == false)) {
            // Banners show only while running and unpaused: the level number, or the level-10
            // title, during ticks 10..29 and Level Completed during 975..999.
            if ((paused == false) && ((elapsedTicks >= 10) && (elapsedTicks < 30))) {
                TextUtil.setColor(255, 255, 255);
                if (level < 10) {
                    TextUtil.drawString(g, "Level " + level, screenWidth / 2, screenHeight / 2 + 2, 3, 1);
                } else {
                    TextUtil.drawString(g, "Vampire!!!", screenWidth / 2, screenHeight / 2 + 2, 3, 1);
                }
            } else if ((paused == false) && ((elapsedTicks >= 975) && (elapsedTicks < 1000))) {
                TextUtil.setColor(255, 255, 255);
                TextUtil.drawString(g, "Level Completed", screenWidth / 2, screenHeight / 2 + 2, 3, 1);
            }
        }

        g.setClip(0, 0, this.getWidth(), this.getHeight());

        // The bar is built in the off-screen softKeyBar image and drawn at y = screenHeight only
        // when menuDirty is set, as startGame and the -6 key here do; the left label follows
        // paused.
        if (menuDirty) {
            softKeyGraphics.setColor(255, 255, 255);
            softKeyGraphics.fillRect(0, 0, screenWidth, 15);
            softKeyGraphics.setColor(0, 0, 0);
            softKeyGraphics.drawLine(0, 0, screenWidth, 0);
            TextUtil.setColor(255, 255, 255);
            TextUtil.drawString(softKeyGraphics, "Exit", screenWidth - 2, 3, 2, 2);
            if (!paused) {
                TextUtil.drawString(softKeyGraphics, "Options", 2, 3, 2, 0);
            } else {
                TextUtil.drawString(softKeyGraphics, "Resume", 2, 3, 2, 0);
            }
            g.drawImage(softKeyBar, 0, screenHeight, 0);
            g.setClip(0, 0, this.getWidth(), this.getHeight());
            g.setColor(255, 255, 255);
            // Same white margins and outside border as the game frame, with height screenHeight +
            // 15 so the bar is inside.
            g.fillRect(screenWidth, 0, 100, this.getHeight());
            g.fillRect(0, screenHeight + 15, this.getWidth(), 100);
            g.setColor(0, 0, 0);
            g.drawRect(-1, -1, screenWidth + 1, screenHeight + 15 + 1);
            menuDirty = false;
        }
    }

    public void loadResources() {
        soundPlayer = createSoundPlayer();
        toneData = new ToneData();
        try {
            // A failing sound load is swallowed and loading goes on with the level table and
            // images.
            soundPlayer.load(ToneData.sounds);
        } catch (Exception e) {
        }
        levelTable = new int[] { 
            0, 0, 0, 0, 0, 0, 
            1, 1, 1, 0, 0, 1, 
            1, 1, 0, 0, 1, 1, 
            1, 0, 0, 0, 0, 0, 
            0 
        };
        try {
            // All images load in one try, so the first failure skips the rest and only prints a
            // message.
            lifeImage = Image.createImage("/SmLive.png");
            Hero.loadImage();
            Shot.loadImage();
            VampireSprite.loadImage();
            Boss.loadImage();
            Bat.loadImage();
        } catch (IOException e) {
            System.err.println("Failed loading images!");
        }
    }

    public void showNotify() {
        // Showing the canvas again does not clear paused; play waits for the -6 key.
        repaint();
    }

    public void hideNotify() {
        // Showing the pause menu or any other screen hides this canvas and sets paused, so the
        // timer task skips every update.
        paused = true;
        repaint();
    }

    public void keyPressed(int keyCode) {
        int gameAction = this.getGameAction(keyCode);

        // -7 ends play through the info canvas farewell page, whose first paint starts the quit
        // countdown.
        if (keyCode == -7) {
            midlet.infoCanvas.setMode(2);
            midlet.display.setCurrent(midlet.infoCanvas);
        } else if (keyCode == -6) {
            // -6 resumes only a paused game still running; otherwise, during play or on the end
            // screen, it shows the pause menu with its first entry selected, and the hide that
            // follows pauses the game.
            if (paused && (gameOver == false) && (lives > 0)) {
                paused = false;
            } else {
                midlet.pauseMenu.setSelectedIndex(0, true);
                midlet.display.setCurrent(midlet.pauseMenu);
            }
            menuDirty = true;
            repaintHud = true;
        }

        // Movement and fire keys count only after the tick-30 intro and while the game runs; FIRE
        // only raises a request for the hero to read.
        if ((elapsedTicks > 30) && (gameOver == false) && (lives > 0)) {
            if (gameAction == Canvas.LEFT) {
                hero.setVelocity(-10, 0);
                hero.setFrame(1);
            } else if (gameAction == Canvas.RIGHT) {
                hero.setVelocity(10, 0);
                hero.setFrame(3);
            } else if (gameAction == Canvas.FIRE) {
                hero.fireRequested = true;
            }
        }
    }

    /**
     * Repeats act like the first press, so holding a key keeps the velocity and keeps asking to
     * fire.
     */
    public void keyRepeated(int keyCode) {
        int gameAction = this.getGameAction(keyCode);

        if ((elapsedTicks > 30) && (gameOver == false) && (lives > 0)) {
            if (gameAction == Canvas.LEFT) {
                hero.setVelocity(-10, 0);
                hero.setFrame(1);
            } else if (gameAction == Canvas.RIGHT) {
                hero.setVelocity(10, 0);
                hero.setFrame(3);
            } else if (gameAction == Canvas.FIRE) {
                hero.fireRequested = true;
            }
        }
    }
    
    /**
     * Releasing FIRE changes nothing; releasing LEFT or RIGHT stops the hero on frame 0.
     */
    public void keyReleased(int keyCode) {
        int gameAction = this.getGameAction(keyCode);

        if ((elapsedTicks > 30) && (gameOver == false) && (lives > 0)) {
            if (gameAction == Canvas.LEFT) {
                hero.setVelocity(0, 0);
                hero.setFrame(0);
            } else if (gameAction == Canvas.RIGHT) {
                hero.setVelocity(0, 0);
                hero.setFrame(0);
            }
        }
    }

    /**
     * Resets the shared state to level 1 with 3 lives and a new sprite layer holding the hero and
     * 30 ghosts, but creates the timer only on the first call, so a restart keeps the running
     * task, which reads the freshly reset static fields.
     */
    public void startGame() {
        menuDirty = true;
        repaintHud = true;
        lives = 3;
        score = 0;
        ticksUnused = 0;
        paused = false;
        elapsedTicks = 0;
        level = 1;
        enemySpeed = 1;
        gameOver = false;
        shotsLeft = 1;
        scanRequested = false;
        // bossEnergy starts at 50, the width in pixels of the level-10 bar.
        bossEnergy = 50;
        bossSpawns = 0;
        hiScore = MainMidlet.scoreStore.getHighScore();
        sprites = new SpriteLayer(new Point(screenWidth, screenHeight));

        // With a 90-pixel-wide hero image and a width of 176, x = 88 - 90/18 = 83; y leaves 2
        // pixels below the hero.
        hero = new Hero((screenWidth / 2) - (Hero.heroImage.getWidth() / 18),
                (screenHeight - Hero.heroImage.getHeight() - 2), screenWidth, screenHeight, 9);
        sprites.insertSorted(hero);
        // The boss is built now but joins the sprite layer only when level 10 begins.
        boss = new Boss(73, 20, 9, 160, screenHeight, 8, 6);
        Ghost.loadGhostImage(1);
        // 5 rows by 6 columns, 26 pixels apart across and 17 down: on a 176-pixel width the
        // columns start at x 15, 41, 67, 93, 119 and 145 and the rows at y 28 to 96.
        for (int j = 0; j < 5; j++) {
            for (int i = 0; i < 6; i++) {
            sprites.insertSorted(new Ghost((screenWidth / 2) - 78 + i * 26 + 5, 28 + j * 17, 
                                    screenWidth, screenHeight, 4, 0, 1, 3, 1));
            }        
        }

        if (gameTimer == null) {
            gameTimer = new Timer();
            gameTimer.schedule(new TimerTask() {
                private final PlayCanvas canvas = PlayCanvas.this;

                public void run() {
                    // While paused nothing advances, not even elapsedTicks.
                    if (!canvas.paused) {
                        elapsedTicks++;
                        Random rnd;
                        int pos;

                        if ((lives > 0) && (!gameOver)) {
                            if ((elapsedTicks > 30) && (elapsedTicks <= 970)) {
                                // Below level 10 a vampire comes in at ticks 200, 400, 600 and 800
                                // from a random side: on the left it starts off screen at minus an
                                // eighth of the image width, moving right at enemySpeed on frame
                                // 0; on the right it starts at screenWidth, moving left on frame
                                // 4.
                                if ((elapsedTicks % 200) == 0 && (level < 10)) {
                                    rnd = new Random();
                                    pos = Math.abs(rnd.nextInt()) % 2;
                                    sprites.insertSorted(new VampireSprite((pos == 0) ? -VampireSprite.vampireImage.getWidth() / 8 : canvas.screenWidth, 15, 
                                        canvas.screenWidth, canvas.screenHeight, 8, (pos == 0) ? canvas.enemySpeed : -canvas.enemySpeed, (pos == 0) ? 0 : 4));
                                }
                                // Every 20th tick on level 10 counts a spawn step; the first 6, at
                                // ticks 40 to 140, turn the boss and add 3 bats 35 pixels apart
                                // from boss x - 29, and the 8th, at tick 180, sets chasing.
                                if ((level == 10) && (elapsedTicks % 20) == 0) {
                                    if (bossSpawns < 6) {
                                        boss.turnRequested = true;
                                        for (int i = 0; i < 3; i++)
                                            sprites.insertSorted(new Bat(boss.getX() + 6 - 35 + i * 35, 25, 
                                                canvas.screenWidth, canvas.screenHeight, 4, 5, 0));
                                    }
                                    bossSpawns++;
                                }
                                if (bossSpawns == 8) boss.chasing = true;
                            }  
                            // Keep the level running until the last wave is cleared
                            if (elapsedTicks == 970) {
                                elapsedTicks = 30;
                            }
                            // On level 10 this ends the game; below it the counter restarts at 0,
                            // level, enemySpeed and lives each rise by 1, and a new grid of 30
                            // ghosts is added.
                            if (elapsedTicks >= 1000) {
                                System.gc();                                
                                if (level >= 10)
                                    gameOver = true; 
                                else {
                                    elapsedTicks = 0;
                                    level++;
                                    canvas.enemySpeed++;                                    
                                    lives++;
                                    if (level < 10) {
                                        // Here level is at least 2, so the type cycles: 2, 5 and 8
                                        // give type 2, 3, 6 and 9 give type 3, and 4 and 7 give
                                        // type 1.
                                        int ghostType = 1;
                                        if ((level == 1) || (level == 4) || (level == 7))
                                            ghostType = 1;
                                        else if ((level == 2) || (level == 5) || (level == 8))
                                            ghostType = 2;
                                        else if ((level == 3) || (level == 6) || (level == 9))
                                            ghostType = 3;
                                        for (int j = 0; j < 5; j++) {
                                            for (int i = 0; i < 6; i++) {
                                                Ghost.loadGhostImage(ghostType);
                                                sprites.insertSorted(new Ghost((canvas.screenWidth / 2) - 78 + i * 26 + 5, 28 + j * 17, 
                                                                        canvas.screenWidth, canvas.screenHeight, 4, 0, 1, 3, ghostType));
                                            }        
                                        } 
                                    } else if (level == 10) {
                                        // Level 10 gets the boss instead of a ghost grid, and the
                                        // vampire spawns above stop there.
                                        sprites.insertSorted(boss);
                                    }
                                }
                            }
                        } 
                        if (gameOver) {
                            // Holding the count at 1000 keeps paint on the end screen.
                            elapsedTicks = 1000;
                        }
                        // Turn the ghost row around, drop it a step and send one idle ghost towards the hero
                        if (scanRequested) {
                            // Ghosts are matched by exact class against enemyTemplate, so
                            // subclasses are skipped; their indices are kept as strings and all
                            // are gathered before the one lookup.
                            Vector ghosts = new Vector();
                            Sprite enemy;
                            for (int i = sprites.size() - 1; i >= 0; i--) {
                                enemy = (Sprite) sprites.elementAt(i);
                                if (enemy.getClass() == canvas.enemyTemplate.getClass()) {
                                    enemy.setVelocity(-enemy.getDx(), enemy.getDy());
                                    enemy.setPosition(enemy.getX(), enemy.getY() + 1);
                                    // dy 0 marks a ghost still in formation; ghosts already diving
                                    // are not picked again.
                                    if (enemy.getDy() == 0)
                                        ghosts.addElement(i + "");
                                }
                            }
                            if (ghosts.size() > 0) {
                                rnd = new Random();
                                pos = Math.abs(rnd.nextInt()) % ghosts.size();
                                enemy = (Sprite) sprites.elementAt(Integer.parseInt((String) ghosts.elementAt(pos)));
                                if (enemy.getClass() == canvas.enemyTemplate.getClass()) {                                    
                                    // dx closes one eighth of the gap between the hero and ghost
                                    // reference points, minus 1, with dy 2: a gap of 48 gives 48/8
                                    // - 1 = 5 and a gap of -48 gives -7.
                                    enemy.setVelocity(((hero.getX() + Hero.heroImage.getWidth() / 18) -
                                                            (enemy.getX() + enemy.getWidth() / 8)) / 8 - 1, 2);
                                }
                            }
                            scanRequested = false;
                        }
                        // Runs after this tick's spawns and scan, then a repaint is requested.
                        sprites.update();
                        canvas.repaint();
                    }
                }
            }, 0L, timerPeriod);
        }
        // Stops sound 1, the tune of a lost last life, should it still play.
        soundPlayer.stop(1, 0);
        System.gc();
    }

    // Uses NokiaSoundPlayer when the Nokia sound API is available
    private static SoundPlayer createSoundPlayer() {
        try {
            // The probe throws when the Nokia sound class is absent; NokiaSoundPlayer is named
            // only as a string, so it is created only after the probe passes, and any failure
            // gives the base SoundPlayer.
            Class.forName("com.nokia.mid.sound.Sound");
            return (SoundPlayer) Class.forName("NokiaSoundPlayer").newInstance();
        } catch (Exception e) {
            return new SoundPlayer();
        }
    }
}
